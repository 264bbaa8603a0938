/*
 * Shows each saved reply message as a row with a remove control and a copy control. The list
 * passed to the constructor is the one the rows are built from and the one edited on remove.
 * onBindViewHolder fills the row text and wires both clicks. Remove deletes the database row by
 * the item's id and then drops the entry from that same list, so getItemCount shrinks with it.
 * Copy writes the row's shown text to the "MyPrefs" store under "CopiedMessage".
 */
package com.sms.khatriman.autocallreply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyMsgListAdapter extends RecyclerView.Adapter<MyMsgListAdapter.MyHolder> {

    /**
     * The call receiver uses this same preference file name, so both read and write one store.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    Context context;
    List<SavedMessagesData> msgList;
    DatabaseHelper databaseHelper;
    SharedPreferences sharedPreferences;


    public MyMsgListAdapter(Context context, List<SavedMessagesData> msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.saved_msg_list, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder,@SuppressLint("RecyclerView") final int i) {
        // The helper is rebuilt on every bind, and the delete listener below reads this field when
        // it is clicked.
        databaseHelper = new DatabaseHelper(context);
        myHolder.savedMsg.setText(msgList.get(i).getSavedMessage());
        myHolder.remove_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The database row goes first, then the list entry at the bound position. The list
                // is the caller's own reference, so the caller's list shrinks as well.
                databaseHelper.deleteSavedMsg(msgList.get(i).getIds());
                msgList.remove(i);
                notifyItemRemoved(i);
                // A full refresh follows the removal notice, so every visible row is rebound with
                // positions that match the shorter list.
                notifyDataSetChanged();

                Toast.makeText(context, "Message Deleted!", Toast.LENGTH_SHORT).show();
            }
        });
        myHolder.copy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // Takes the text shown in the row rather than the list entry, which is whatever
                // setText last put there.
                String copiedMsg = myHolder.savedMsg.getText().toString();

                editor.putString("CopiedMessage" ,copiedMsg);
                // commit() writes synchronously, so the value is stored before the toast appears.
                editor.commit();
                Toast.makeText(context, "Message Copied!"+copiedMsg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so later binds reuse them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView savedMsg , copy_btn;
        ImageView remove_msg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            savedMsg = itemView.findViewById(R.id.msg_in_list);
            remove_msg = itemView.findViewById(R.id.cancle_msg_btn);
            copy_btn = itemView.findViewById(R.id.button);


        }
    }
}

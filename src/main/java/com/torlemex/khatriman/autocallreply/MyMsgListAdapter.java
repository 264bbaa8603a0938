/*
 * Lists saved reply messages, with a delete button and a copy button on each row. Delete removes
 * the row from the saved-message table by its ids value, then removes it from the list given to
 * the constructor, and refreshes the RecyclerView. Copy writes the row's text into the "MyPrefs"
 * preferences under the key "CopiedMessage". That is the same file MainActivity uses for its
 * drawer header, and this class only writes the key.
 */
package com.torlemex.khatriman.autocallreply;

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

    Context context;
    List<SavedMessagesData> msgList;
    DatabaseHelper databaseHelper;

    SharedPreferences sharedPreferences;
    /**
     * Has the same value as MainActivity.MyPREFERENCES, so both classes reach a single preferences
     * file.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;



    public MyMsgListAdapter(Context context, List<SavedMessagesData> msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.saved_msg_list, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder,@SuppressLint("RecyclerView") final int position) {

            // deleteSavedMsg opens and closes its own writable database, so this helper holds no
            // connection between clicks.
            databaseHelper = new DatabaseHelper(context);

            myHolder.savedMsg.setText(msgList.get(position).getSavedMessage());

            myHolder.remove_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The table row is picked by the ids value that getAllSavedMsg read from
                    // column 0, not by the row's position in the list.
                    databaseHelper.deleteSavedMsg(msgList.get(position).getIds());
                    msgList.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();

                    Toast.makeText(context, "Message Deleted!", Toast.LENGTH_SHORT).show();
                }
            });
            myHolder.copy_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Preferences are opened at click time from the adapter's context in private
                    // mode, the same way MainActivity opens them.
                    sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The text is read back from the row's TextView, which onBindViewHolder filled
                    // from getSavedMessage, so it equals the stored message.
                    String copiedMsg = myHolder.savedMsg.getText().toString();
                    editor.putString("CopiedMessage", copiedMsg);
                    // commit writes to storage before returning, and any earlier CopiedMessage
                    // value is replaced.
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
     * Looks up the message text and both buttons once per inflated row; the copy control is a
     * TextView acting as a button.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView savedMsg;
        ImageView remove_msg;
        TextView copy_btn;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            savedMsg = itemView.findViewById(R.id.msg_in_list);
            remove_msg = itemView.findViewById(R.id.cancle_msg_btn);
            copy_btn = itemView.findViewById(R.id.button);
        }
    }
}

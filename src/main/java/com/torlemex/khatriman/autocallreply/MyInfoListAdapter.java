/*
 * Binds each call record in a list to a row showing phone number, reply message, time and date,
 * with a button that deletes that record. Deleting calls DatabaseHelper.deleteContact with the
 * record's id, removes the record from the list that CallInfo passed in (the same object), and
 * then refreshes the RecyclerView. The row count always comes from that list's current size.
 */
package com.torlemex.khatriman.autocallreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyInfoListAdapter extends RecyclerView.Adapter<MyInfoListAdapter.MyHolder> {

    Context context;
    List<CallInfoData> infolist;
    DatabaseHelper databaseHelper;

    public MyInfoListAdapter(Context context, List<CallInfoData> infolist) {
        this.context = context;
        this.infolist = infolist;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.info_log_list, parent,  false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
            // deleteContact opens a writable database and closes it after deleting, so this helper
            // keeps no connection open between clicks.
            databaseHelper = new DatabaseHelper(context);

            // Concatenating with "" yields a String even when the column is null, and that null
            // then shows as the text "null".
            holder.phone_number.setText(""+infolist.get(position).getPhone_number());
            holder.call_msg.setText(""+infolist.get(position).getCall_msg());
            holder.call_time.setText(""+infolist.get(position).getCall_time());
            holder.call_date.setText(""+infolist.get(position).getCall_date());

            holder.cancle_call_log_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The database row is chosen by its stored id, which getAllContacts read from
                    // column 0, not by its place in the list.
                    databaseHelper.deleteContact(infolist.get(position).getId());
                    infolist.remove(position);
                    notifyItemRemoved(position);
                    // Both notifications come after the list removal, so getItemCount already
                    // reports the smaller size when the view refreshes.
                    notifyDataSetChanged();

                    Toast.makeText(context, "Call information Deleted!", Toast.LENGTH_SHORT).show();
                }
            });
    }

    @Override
    public int getItemCount() {
        return infolist.size();
    }

    /**
     * Looks up the five row views once per inflated row so that binding does not repeat
     * findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView phone_number;
        TextView call_msg;
        TextView call_time;
        TextView call_date;
        ImageView cancle_call_log_btn;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
           phone_number = itemView.findViewById(R.id.phone_number_of_call_tv);
           call_msg = itemView.findViewById(R.id.msg_of_call_info_tv);
           call_time = itemView.findViewById(R.id.time_of_call_tv);
           call_date = itemView.findViewById(R.id.date_of_call_tv);
           cancle_call_log_btn = itemView.findViewById(R.id.cancle_phone_log_btn);

        }
    }
}

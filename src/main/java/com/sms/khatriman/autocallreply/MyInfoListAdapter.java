/*
 * Binds a list of CallInfoData records to the call-log list, one info_log_list row per record
 * showing phone number, message, time and date. Each row's cancel icon deletes that record from
 * the database by id, removes it from the shared list and refreshes the view.
 */
package com.sms.khatriman.autocallreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlemex.khatriman.autocallreply.CallInfoData;

import java.util.List;

public class MyInfoListAdapter extends RecyclerView.Adapter<MyInfoListAdapter.MyHolder> {
    Context context;
    List<CallInfoData> infolist;
    DatabaseHelper databaseHelper;

    public MyInfoListAdapter(Context c, List<CallInfoData> infoList){

        this.infolist = infoList;
        this.context = c;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.info_log_list,parent, false);

        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        // A new helper is created on each bind; it opens the database only when deleteContact is
        // called.
        databaseHelper = new DatabaseHelper(context);
        // Concatenating with "" makes a null field display as the text null.
        holder.phone_number.setText(""+infolist.get(position).getPhone_number());
        holder.call_msg.setText(""+infolist.get(position).getCall_msg());
        holder.call_time.setText(""+infolist.get(position).getCall_time());
        holder.call_date.setText(""+infolist.get(position).getCall_date());

        //___cancle button for call log list
        holder.cancle_call_log_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the database row first, then the list entry. The list is the one passed
                // in by the caller, so its owner sees the removal too. notifyItemRemoved animates
                // the row out, and notifyDataSetChanged rebinds the remaining rows, so each click
                // listener gets its current position.
                databaseHelper.deleteContact(infolist.get(position).getId());
                infolist.remove(position);
                notifyItemRemoved(position);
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
     * Holds the five row views, found once per inflated row, so binding does not repeat the id
     * lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        TextView phone_number;
        TextView call_msg;
        TextView call_time;
        TextView call_date;
        ImageView cancle_call_log_btn;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            this.phone_number = itemView.findViewById(R.id.phone_number_of_call_tv);
            this.call_msg = itemView.findViewById(R.id.msg_of_call_info_tv);
            this.call_time = itemView.findViewById(R.id.time_of_call_tv);
            this.call_date = itemView.findViewById(R.id.date_of_call_tv);
            this.cancle_call_log_btn = itemView.findViewById(R.id.cancle_phone_log_btn);

        }
    }

}

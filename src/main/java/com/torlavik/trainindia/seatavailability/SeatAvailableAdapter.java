/*
 * Shows seat-availability rows in a RecyclerView, where each list entry is a String array holding
 * a date and a status. onCreateViewHolder inflates the row layout, and the holder looks up its
 * views once. onBindViewHolder then copies the two strings of the entry at the holder's position
 * into those views. The adapter keeps the caller's list itself rather than a copy, so later
 * changes to it appear only after the owner notifies the adapter.
 */
package com.torlavik.trainindia.seatavailability;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavik.trainindia.R;

import java.util.ArrayList;

public class SeatAvailableAdapter extends RecyclerView.Adapter<SeatAvailableAdapter.SeatViewHolder> {

    private ArrayList<String[]> listAvailableSeats;
    private Context mContext;

    public SeatAvailableAdapter(ArrayList<String[]> listAvailableSeats, Context mContext) {
        this.listAvailableSeats = listAvailableSeats;
        this.mContext = mContext;
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_seat_available_list, parent, false);
        SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);
        return mSeatViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        // A failure here is printed and the row keeps its old text. Examples are an entry with
        // fewer than two elements, or getAdapterPosition returning NO_POSITION (-1).
        try{
            String[] seat = listAvailableSeats.get(holder.getAdapterPosition());
            // Index 0 is the date and index 1 the status; any further elements are ignored.
            holder.tvDate.setText(seat[0]);
            holder.tvStatus.setText(seat[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the list must not be null.
        return listAvailableSeats.size();
    }

    public class SeatViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvStatus;
        LinearLayout container;

        public SeatViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llContainer);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }

}

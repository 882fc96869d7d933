/*
 * Feeds a RecyclerView with one row per passenger of a PNR result, each row showing a serial
 * label, the booking status and the current status. The fragment builds it with a ready list. The
 * RecyclerView then asks for the count, creates holders from the row layout and binds each holder
 * from the list entry at its adapter position.
 */
package com.torlavik.trainindia.pnrstatus;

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

public class PNRPassengerAdapter extends RecyclerView.Adapter<PNRPassengerAdapter.SeatViewHolder> {

    /**
     * Stored by reference, not copied, so the row count and contents follow whatever this list
     * holds when the RecyclerView asks.
     */
    private ArrayList<PNRPassengerInfo> listPassengers;
    private Context mContext;

    public class SeatViewHolder extends RecyclerView.ViewHolder {
        TextView tvSrNo, tvCurrentStatus, tvBookingStatus;
        LinearLayout container;

        public SeatViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.llContainer);
            tvSrNo = (TextView) view.findViewById(R.id.tvSrNo);
            tvBookingStatus = (TextView) view.findViewById(R.id.tvBookingStatus);
            tvCurrentStatus = (TextView) view.findViewById(R.id.tvCurrentStatus);

        }
    }

    public PNRPassengerAdapter(ArrayList<PNRPassengerInfo> mPassengers,
                               Context mContext) {
        this.listPassengers = mPassengers;
        this.mContext = mContext;
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, which adds the row itself; the
        // parent is still used to resolve the row's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pnr_passenger_list, parent, false);
        SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);
        return mSeatViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        final PNRPassengerInfo mPassenger = listPassengers.get(holder.getAdapterPosition());

        // A passenger whose number is "3" shows "Passenger 3".
        holder.tvSrNo.setText("Passenger " + mPassenger.getNo());
        holder.tvBookingStatus.setText(mPassenger.getBooking_status());
        holder.tvCurrentStatus.setText(mPassenger.getCurrent_status());
    }

    @Override
    public int getItemCount() {
        return listPassengers.size();
    }
}

/*
 * Shows a list of FareInfo entries in a RecyclerView, one row per entry with the class code, the
 * class name in parentheses and the fare. onCreateViewHolder inflates row_fare_list into a
 * SeatViewHolder, which looks up its views once. onBindViewHolder then fills those cached views
 * from the list entry at the holder's position. The constructor keeps the caller's list by
 * reference, so getItemCount reports that list's current size.
 */
package com.torlavik.trainindia.fareenquiry;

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

public class FareAdapter extends RecyclerView.Adapter<FareAdapter.SeatViewHolder> {
    private ArrayList<FareInfo> listFare;
    private Context mContext;


    public FareAdapter(ArrayList<FareInfo> listFares, Context mContext) {
        this.listFare = listFares;
        this.mContext = mContext;
    }


    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // RecyclerView to add the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fare_list, parent, false);
        SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);
        return mSeatViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        // Reads the entry by the holder's adapter position instead of the position argument.
        final FareInfo mFareInfo = listFare.get(holder.getAdapterPosition());
        // A code of "SL" with the name "Sleeper" shows as "SL(Sleeper)".
        holder.tvClass.setText(mFareInfo.getCode() + "(" + mFareInfo.getName()+")");
        holder.tvFare.setText(mFareInfo.getFare());

    }

    public int getItemCount() {
        return listFare.size();
    }


    /**
     * Holds the row's views so that rebinding a recycled row does not repeat findViewById.
     */
    public class SeatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView tvClass,tvFare;

        public SeatViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.llContainer);
            tvClass = (TextView) itemView.findViewById(R.id.tvClass);
            tvFare = (TextView) itemView.findViewById(R.id.tvFare);

        }
    }

}

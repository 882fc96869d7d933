/*
 * Shows a train's route as a scrolling list with one row per stop, each row inflated from
 * row_routes_list and filled from one TrainRunningStationInfo. The fragment builds the station
 * list and passes it in, and the adapter only reads it, so the row count always follows the list's
 * size.
 */
package com.torlavik.trainindia.trainrouteschedule;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.model.TrainRunningStationInfo;

import java.util.ArrayList;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.SeatViewHolder> {
    private Context mContext;
    /**
     * Stored by reference, so the list the caller passed is the one read on every bind.
     */
    private ArrayList<TrainRunningStationInfo> listStations;

    public RouteAdapter(ArrayList<TrainRunningStationInfo> mStations, Context mContext) {
        this.listStations=mStations;
        this.mContext=mContext;
    }

    /**
     * Caches the five text views of one row so binding does not search the row layout again.
     */
    public class SeatViewHolder extends RecyclerView.ViewHolder {
        TextView tvStation,tvDestination,tvArrival,tvDeparture,tvDay;

        public SeatViewHolder(View itemView) {
            super(itemView);

            tvStation = (TextView) itemView.findViewById(R.id.tvStation);
            tvDestination = (TextView) itemView.findViewById(R.id.tvDestination);
            tvArrival = (TextView) itemView.findViewById(R.id.tvArrival);
            tvDeparture = (TextView) itemView.findViewById(R.id.tvDeparture);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
        }
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row to itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_routes_list, parent, false);

        SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);

        return mSeatViewHolder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        TrainRunningStationInfo mStation = listStations.get(holder.getAdapterPosition());
        // The station cell is the name followed by the code in brackets, for example "Surat (ST)".
        holder.tvStation.setText(mStation.getStationName()+" ("+mStation.getStationCode()+")");
        holder.tvDestination.setText(mStation.getDistance());
        holder.tvArrival.setText(mStation.getScheduleArrival());
        holder.tvDeparture.setText(mStation.getSchedueDepature());
        // Day is an int, and appending an empty string turns it into text; a bare int passed to
        // setText would be read as a resource id.
        holder.tvDay.setText(mStation.getDay()+"");
    }

    @Override
    public int getItemCount() {
        return listStations.size();
    }
}

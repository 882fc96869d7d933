/*
 * Shows trains running between two stations in a RecyclerView, one row per TrainBtwStationInfo.
 * The row shows name, number, endpoints with their codes, departure and arrival times, travel time
 * and running days. onBindViewHolder builds these strings and uses getDaysText for the days line.
 * A tap on a row container hands its train to the OnTrainItemClick callback given to the
 * constructor. The train list belongs to the caller and is read without copying.
 */
package com.torlavik.trainindia.trainbwnstations;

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
import com.torlavik.trainindia.model.TrainBtwStationInfo;

import java.util.ArrayList;

public class TrainBtwStationAdapter extends RecyclerView.Adapter<TrainBtwStationAdapter.SeatViewHolder> {

    private ArrayList<TrainBtwStationInfo> mTrains;
    private Context mContext;
    private OnTrainItemClick mOnTrainItemClickListener;

    public TrainBtwStationAdapter(OnTrainItemClick mOnTrainItemClick, ArrayList<TrainBtwStationInfo> mTrains, Context mContext) {
        this.mOnTrainItemClickListener = mOnTrainItemClick;
        this.mTrains = mTrains;
        this.mContext = mContext;
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_train_btw_stations_list, parent, false);
        SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);
        return mSeatViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        final TrainBtwStationInfo mTrain = mTrains.get(holder.getAdapterPosition());
        holder.tvTrainName.setText(mTrain.getName());
        holder.tvTrainNumber.setText(mTrain.getNumber());
        // This gives a compact route code, such as AGC-NDLS for trains from code AGC to code NDLS.
        holder.tvFromTo.setText(mTrain.getFromCode() + "-" + mTrain.getToCode());
        // Each endpoint shows its full name followed by its code in parentheses.
        holder.tvFrom.setText(mTrain.getFromName() + " (" + mTrain.getFromCode() + ")");
        holder.tvTo.setText(mTrain.getToName() + " (" + mTrain.getToCode() + ")");
        holder.tvDeparture.setText(mTrain.getSrc_departure_time());
        holder.tvArrival.setText(mTrain.getDest_arrival_time());
        holder.tvDuration.setText("Duration : " + mTrain.getTravel_time());

        // The days text is rebuilt from the seven weekday flags on every bind.
        holder.tvDays.setText(getDaysText(mTrain));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, taps are ignored.
                if (mOnTrainItemClickListener != null)
                    mOnTrainItemClickListener.onItemClick(mTrain);
            }
        });
    }

    /**
     * getDaysText appends a three-letter name and a trailing comma for each weekday flag that is
     * true, working from Monday to Sunday, and counts how many it added.
     */
    private String getDaysText(TrainBtwStationInfo mTrain) {
        String days = "Runs : ";
        int count = 0;
        if (mTrain.isRunOnMonday()) {
            days = days + "Mon,";
            count++;
        }
        if (mTrain.isRunOnTuesday()) {
            days = days + "Tue,";
            count++;
        }
        if (mTrain.isRunOnWednesday()) {
            days = days + "Wed,";
            count++;
        }
        if (mTrain.isRunOnThursday()) {
            days = days + "Thu,";
            count++;
        }
        if (mTrain.isRunOnFriday()) {
            days = days + "Fri,";
            count++;
        }
        if (mTrain.isRunOnSaturday()) {
            days = days + "Sat,";
            count++;
        }
        if (mTrain.isRunOnSunday()) {
            days = days + "Sun,";
            count++;
        }

        // When all seven days are set, the list is replaced by "Daily". Otherwise the last comma
        // is cut, so Mon, Wed and Fri give "Runs : Mon,Wed,Fri".
        if (count == 7) {
            days = "Runs : Daily";
        } else {
            // With no days set the text stays "Runs : ". It ends in a space, not a comma, so
            // nothing is cut.
            if (days.endsWith(",")){
                days = days.substring(0,days.length()-1);
            }
        }
        return days;
    }

    @Override
    public int getItemCount() {
        return mTrains.size();
    }

    public class SeatViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrainNumber;
        TextView tvTrainName;
        TextView tvFromTo;
        TextView tvFrom;
        TextView tvTo;
        TextView tvDays;
        TextView tvDeparture;
        TextView tvArrival;
        TextView tvDuration;
        LinearLayout container;

        public SeatViewHolder(View itemView) {
            super(itemView);
            // This layout's container id is "container", not the llContainer used by the other row
            // layouts.
            container = itemView.findViewById(R.id.container);
            tvTrainNumber = itemView.findViewById(R.id.tvTrainNumber);
            tvFromTo = itemView.findViewById(R.id.tvFromTo);
            tvTrainName = itemView.findViewById(R.id.tvTrainName);
            tvFrom = itemView.findViewById(R.id.tvFrom);
            tvTo = itemView.findViewById(R.id.tvTo);
            tvDays = itemView.findViewById(R.id.tvDays);

            tvDeparture = itemView.findViewById(R.id.tvDeparture);
            tvArrival = itemView.findViewById(R.id.tvArrival);
            tvDuration = itemView.findViewById(R.id.tvDuration);
        }
    }

    /**
     * This is the callback through which a tap hands the chosen train's details to the owner of
     * the adapter.
     */
    public interface OnTrainItemClick {
        void onItemClick(TrainBtwStationInfo trainInfo);
    }
}

/*
 * Renders the trains at a station in a RecyclerView, one row per LiveStationTrainInfo, and passes
 * a tapped row's train to an OnTrainItemClick listener. onCreateViewHolder inflates a row, and
 * SeatViewHolder finds its text views once. onBindViewHolder then fills those views from the train
 * at that position and rewires the row's click. The list from the constructor is kept by
 * reference, and its size drives getItemCount.
 */
package com.torlavik.trainindia.livestationstatus;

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
import com.torlavik.trainindia.model.LiveStationTrainInfo;

import java.util.ArrayList;

public class LiveStationAdapter extends RecyclerView.Adapter<LiveStationAdapter.SeatViewHolder> {

    private Context mContext;
    private OnTrainItemClick mOnTrainItemClickListener;
    /**
     * Read directly by getItemCount and onBindViewHolder, so a change to this list shows only
     * after a notify call on the adapter.
     */
    private ArrayList<LiveStationTrainInfo> mTrains;


    public LiveStationAdapter(OnTrainItemClick mOnTrainItemClickListener, ArrayList<LiveStationTrainInfo> mTrains, Context mContext) {
        this.mOnTrainItemClickListener = mOnTrainItemClickListener;
        this.mTrains = mTrains;
        this.mContext = mContext;
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_live_station_trains_list, parent, false);
        final SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);
        return mSeatViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {

        final LiveStationTrainInfo mTrain = mTrains.get(holder.getAdapterPosition());
        holder.tvTrainName.setText(mTrain.getName());
        holder.tvTrainNumber.setText(mTrain.getNumber());

        // A delayarr of "RT" in any letter case, such as "rt", shows "on time". Any other value v
        // shows "delay v", so an empty value shows just "delay ".
        holder.tvArrival.setText(mTrain.getDelayarr().equalsIgnoreCase("RT") ? "on time" : "delay " + mTrain.getDelayarr());
        holder.tvScheduledArrival.setText(mTrain.getScharr());
        holder.tvExpectedArrival.setText(mTrain.getActarr());

        // Departure text follows the same rule, applied to delaydep.
        holder.tvDeparture.setText(mTrain.getDelaydep().equalsIgnoreCase("RT") ? "on time" : "delay " + mTrain.getDelaydep());
        holder.tvScheduledDeparture.setText(mTrain.getSchdep());
        holder.tvExpectedDeparture.setText(mTrain.getActdep());


        // A new listener is set on every bind, so a recycled row reports the train it now shows,
        // not the one it was first bound to. With no listener set, the tap is ignored.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTrainItemClickListener != null) {
                    mOnTrainItemClickListener.onItemClick(mTrain);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mTrains.size();
    }

    public class SeatViewHolder extends RecyclerView.ViewHolder {

        TextView tvTrainNumber;
        TextView tvTrainName,tvArrival,tvScheduledArrival,tvExpectedArrival,tvDeparture,tvScheduledDeparture,tvExpectedDeparture;
        LinearLayout container;


        /**
         * Views are looked up once per inflated row and reused each time the holder is rebound.
         */
        public SeatViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.container);
            tvTrainNumber = (TextView) itemView.findViewById(R.id.tvTrainNumber);
            tvTrainName= (TextView) itemView.findViewById(R.id.tvTrainName);
            tvArrival= (TextView) itemView.findViewById(R.id.tvArrival);
            tvScheduledArrival= (TextView) itemView.findViewById(R.id.tvScheduledArrival);
            tvExpectedArrival= (TextView) itemView.findViewById(R.id.tvExpectedArrival);
            tvDeparture= (TextView) itemView.findViewById(R.id.tvDeparture);
            tvScheduledDeparture= (TextView) itemView.findViewById(R.id.tvScheduledDeparture);
            tvExpectedDeparture= (TextView) itemView.findViewById(R.id.tvExpectedDeparture);
        }
    }

    /**
     * Implemented by LiveStationFragment, which gets the tapped train and offers follow-up screens
     * for it.
     */
    public interface OnTrainItemClick {
        void onItemClick(LiveStationTrainInfo mTrain);
    }

}

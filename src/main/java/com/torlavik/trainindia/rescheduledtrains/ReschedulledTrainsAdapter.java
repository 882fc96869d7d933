/*
 * Binds a list of rescheduled trains to rows of row_reschedulled_trains_list. Each row's holder
 * caches its text views once, and onBindViewHolder fills them from the train at that position. A
 * click on the row container hands that train to the OnTrainItemClick callback given to the
 * constructor. The list is used as passed, and the adapter never changes it.
 */
package com.torlavik.trainindia.rescheduledtrains;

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

public class ReschedulledTrainsAdapter extends RecyclerView.Adapter<ReschedulledTrainsAdapter.SeatViewHolder> {

    /**
     * Used only to read the delayed_by string resource.
     */
    private Context mContext;

    private OnTrainItemClick mOnTrainItemClickListener;
    private ArrayList<ReschedulledTrainInfo> mTrains;

    public ReschedulledTrainsAdapter(OnTrainItemClick mOnTrainItemClick, ArrayList<ReschedulledTrainInfo> mTrains, Context mContext) {
        this.mOnTrainItemClickListener = mOnTrainItemClick;
        this.mTrains = mTrains;
        this.mContext = mContext;
    }


    /**
     * Implemented by the fragment; it receives the whole train object, not just its position.
     */
    public interface OnTrainItemClick {
        void onItemClick(ReschedulledTrainInfo mStation);
    }


    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reschedulled_trains_list, parent, false);
        SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);

        return mSeatViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {

        final ReschedulledTrainInfo mTrain = mTrains.get(holder.getAdapterPosition());

        holder.tvTrainName.setText(mTrain.getName());
        holder.tvTrainNumber.setText(mTrain.getNumber());
        // The short route label joins the two codes, so from code A and to code B give "A-B"; the
        // full lines add each station's name with its code in brackets.
        holder.tvFromTo.setText(mTrain.getFromCode() + "-" + mTrain.getToCode());
        holder.tvFrom.setText(mTrain.getFromName() + " (" + mTrain.getFromCode() + ")");
        holder.tvTo.setText(mTrain.getToName() + " (" + mTrain.getToCode() + ")");
        // Shows the delayed_by text, a space, the raw time_diff string and a fixed " Hrs" suffix.
        holder.tvDelay.setText(mContext.getString(R.string.delayed_by) + " " + mTrain.getTimeDiff() + " Hrs");
        holder.tvReschedulledTimeOld.setText(mTrain.getOldDateTime());
        // The new time is the rescheduled date and time joined by a space; the old one comes
        // ready-made from the train object.
        holder.tvReschedulledTimeNew.setText(mTrain.getRescheduledDate() + " " + mTrain.getRescheduledTime());

        // A new listener is set on every bind, so a recycled row always reports the train it
        // currently shows; a null callback makes taps do nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnTrainItemClickListener != null)
                    mOnTrainItemClickListener.onItemClick(mTrain);
            }
        });
    }

    @Override
    public int getItemCount() {

        return mTrains.size();
    }

    /**
     * Looks each view up once per inflated row, so rebinding a recycled row skips findViewById.
     */
    public class SeatViewHolder extends RecyclerView.ViewHolder {

        TextView tvTrainNumber;
        TextView tvFromTo;
        TextView tvTrainName;
        TextView tvFrom;
        TextView tvTo;
        TextView tvDelay;
        TextView tvReschedulledTimeOld;
        TextView tvReschedulledTimeNew;

        LinearLayout container;


        public SeatViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.container);
            tvTrainNumber = (TextView) itemView.findViewById(R.id.tvTrainNumber);
            tvFromTo = (TextView) itemView.findViewById(R.id.tvFromTo);
            tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            tvFrom = (TextView) itemView.findViewById(R.id.tvFrom);
            tvTo = (TextView) itemView.findViewById(R.id.tvTo);
            tvDelay = (TextView) itemView.findViewById(R.id.tvDelay);
            tvReschedulledTimeOld = (TextView) itemView.findViewById(R.id.tvReschedulledTimeOld);
            tvReschedulledTimeNew = (TextView) itemView.findViewById(R.id.tvReschedulledTimeNew);


        }
    }
}

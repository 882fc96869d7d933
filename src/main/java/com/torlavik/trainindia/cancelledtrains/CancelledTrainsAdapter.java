/*
 * Turns a list of CancelledTrainInfo into rows of the cancelled trains list and forwards row taps
 * to a listener. The holder caches each row's views once, onBindViewHolder fills them from the
 * train at the holder's position, and a tap on the row container hands that train to
 * OnTrainItemClick, which CancelledTrainsFragment implements.
 */
package com.torlavik.trainindia.cancelledtrains;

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

public class CancelledTrainsAdapter extends RecyclerView.Adapter<CancelledTrainsAdapter.SeatViewHolder> {


    private OnTrainItemClick mOnTrainItemClickListener;
    /**
     * Holds the list given to the constructor; getItemCount and onBindViewHolder both read it, so
     * its contents decide the rows shown.
     */
    private ArrayList<CancelledTrainInfo> mTrains;
    private Context mContext;

    public class SeatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView tvTrainNumber, tvFromTo, tvFromToName, tvTrainName, tvStartDate, tvTrainType;

        public SeatViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            tvTrainNumber = (TextView) itemView.findViewById(R.id.tvTrainNumber);
            tvFromTo = (TextView) itemView.findViewById(R.id.tvFromTo);
            tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            tvFromToName = (TextView) itemView.findViewById(R.id.tvFromToName);
            tvStartDate = (TextView) itemView.findViewById(R.id.tvStartDate);
            tvTrainType = (TextView) itemView.findViewById(R.id.tvTrainType);
        }
    }


    public CancelledTrainsAdapter(OnTrainItemClick mOnTrainItemClick, ArrayList<CancelledTrainInfo> mTrains, Context mContext) {
        this.mOnTrainItemClickListener = mOnTrainItemClick;
        this.mTrains = mTrains;
        this.mContext = mContext;
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cancelled_train_list, parent, false);
        SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);

        return mSeatViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final SeatViewHolder holder, int position) {
        // The holder's adapter position selects the train, and the click listener below captures
        // that same object, so a tap reports the train bound at this moment.
        final CancelledTrainInfo mTrain = mTrains.get(holder.getAdapterPosition());
        holder.tvTrainName.setText(mTrain.getName());
        holder.tvTrainNumber.setText(mTrain.getNumber());
        // Codes are joined as SOURCE-DEST and names with an arrow; the start date line below
        // combines the translated label, the date label set by the fragment and the train's start
        // time.
        holder.tvFromTo.setText(mTrain.getSourceCode() + "-" + mTrain.getDestCode());
        holder.tvFromToName.setText(mTrain.getSourceName() + " --> " + mTrain.getDestName());

        holder.tvStartDate.setText(mContext.getString(R.string.start_date) + " " +mTrain.getDate() + " " + mTrain.getStartTime());
        holder.tvTrainType.setText(mContext.getString(R.string.type) + " " + mTrain.getType());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps do nothing.
                if(mOnTrainItemClickListener!=null){
                    mOnTrainItemClickListener.onItemClick(mTrain);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTrains.size();
    }


    /**
     * Callback for a tapped row, receiving the whole train record.
     */
    public interface OnTrainItemClick {
        void onItemClick(CancelledTrainInfo train);
    }
}

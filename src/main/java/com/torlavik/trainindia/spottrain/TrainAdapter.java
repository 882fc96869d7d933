/*
 * Lists trains as Station objects in a RecyclerView, with one row per entry showing its name and
 * number. onCreateViewHolder inflates the row and the holder finds its views. onBindViewHolder
 * fills them in and attaches a click listener to the row container. A tap passes that row's
 * Station to the OnTrainItemClick callback given to the constructor, then asks the adapter to
 * rebind every row. The Station list belongs to the caller and is used without copying.
 */
package com.torlavik.trainindia.spottrain;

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
import com.torlavik.trainindia.model.Station;

import java.util.ArrayList;

public class TrainAdapter extends RecyclerView.Adapter<TrainAdapter.SeatViewHolder> {

    private ArrayList<Station> listStations;
    private Context mContext;
    private OnTrainItemClick mOnTrainItemClickListener;

    public TrainAdapter(OnTrainItemClick mOnTrainItemClick, ArrayList<Station> mStations, Context mContext) {
        this.mOnTrainItemClickListener = mOnTrainItemClick;
        this.listStations = mStations;
        this.mContext = mContext;
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_trains_list, parent, false);
        SeatViewHolder mSeatViewHolder = new SeatViewHolder(itemView);

        return mSeatViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        // The Station is read once at bind time and kept final, so the click handler reports the
        // item that was bound to this row.
        final Station mStation = listStations.get(holder.getAdapterPosition());
        holder.tvTrainName.setText(mStation.getName());
        holder.tvTrainNumber.setText(mStation.getNumber());

        // A fresh listener replaces the old one on each bind, so a recycled row never reports its
        // earlier item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback a tap does nothing but still triggers the full rebind below.
                if (mOnTrainItemClickListener != null) mOnTrainItemClickListener.onItemClick(mStation);
                // This rebinds all rows, not just the tapped one.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return listStations.size();
    }

    public class SeatViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrainNumber;
        TextView tvTrainName;
        LinearLayout container;

        public SeatViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llContainer);
            tvTrainNumber = itemView.findViewById(R.id.tvTrainNumber);
            tvTrainName = itemView.findViewById(R.id.tvTrainName);
        }
    }

    /**
     * This is the callback through which a tap hands the chosen Station to the owner of the
     * adapter.
     */
    public interface OnTrainItemClick {
        void onItemClick(Station mStation);
    }
}

/*
 * Feeds a Spinner with train-running stations held in the caller's list. The closed spinner gets a
 * plain black TextView holding the station name. The open drop-down inflates a row layout and adds
 * the station code in parentheses. Count, items and ids are all read from that same list, and the
 * id of each row is simply its position.
 */
package com.torlavik.trainindia.spottrain;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.model.TrainRunningStationInfo;

import java.util.ArrayList;

public class StationAdapter extends ArrayAdapter<TrainRunningStationInfo> {
    private ArrayList<TrainRunningStationInfo> listStations;
    private Context mContext;

    public StationAdapter(Context context, int textViewResourceId, ArrayList<TrainRunningStationInfo> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        listStations = objects;
    }

    @Override
    public int getCount() {
        return listStations.size();
    }

    @Override
    public TrainRunningStationInfo getItem(int position) {
        return listStations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    // This is for the "passive" state of the spinner
    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is never reused.
        TextView label = new TextView(mContext);
        label.setTextColor(Color.BLACK);
        label.setText(listStations.get(position).getStationName());

        // And finally return your dynamic (or custom) view for each spinner item
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_station_list, parent, false);
        TrainRunningStationInfo mTrainRunningStationInfo = listStations.get(position);
        TextView tvStation = itemView.findViewById(R.id.tvStation);
        // Position 0 shows the name alone, and every other row adds its code. For example, a
        // station named Agra with code AGC at position 2 reads "Agra (AGC)".
        tvStation.setText(mTrainRunningStationInfo.getStationName() + (position == 0 ? "" : " (" + mTrainRunningStationInfo.getStationCode() + ")"));
        return itemView;
    }
}

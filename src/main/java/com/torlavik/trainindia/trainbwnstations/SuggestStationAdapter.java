/*
 * Supplies station-name suggestions whose filter never narrows the list: every query returns the
 * full caller-supplied list with its size. publishResults only notifies the adapter, so a
 * Filterable consumer such as an AutoCompleteTextView shows all names whatever is typed.
 */
package com.torlavik.trainindia.trainbwnstations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

public class SuggestStationAdapter extends ArrayAdapter<String> {
    private ArrayList<String> listStations;
    private Filter mFilter = new NoFilter();

    public SuggestStationAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        listStations = objects;
    }


    @NonNull
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class NoFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // The constraint is ignored here; the results are the whole list.
            result.values = listStations;
            result.count = listStations.size();
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            SuggestStationAdapter.this.notifyDataSetChanged();
        }
    }
}

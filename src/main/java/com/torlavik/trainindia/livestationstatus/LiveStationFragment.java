/*
 * Lets the user find a station by name and then lists the trains reported for it. Each small edit
 * to the text box looks up name suggestions, first in a local store and then over the network. The
 * results fill listStations with "fullname - code" entries for the dropdown. Choosing an entry
 * cuts out the code, requests that station's arrivals, parses them into LiveStationTrainInfo
 * objects and binds them to a RecyclerView. Tapping a train opens a menu that launches route,
 * spotting, seat availability or fare screens with the train's number, and suggestions and
 * arrivals travel on separate Volley queues, both stopped in onDestroy.
 */
package com.torlavik.trainindia.livestationstatus;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.torlavik.trainindia.R;
import com.torlavik.trainindia.fareenquiry.FareEnquiryActivity;
import com.torlavik.trainindia.model.LiveStationTrainInfo;
import com.torlavik.trainindia.seatavailability.SeatAvailabilityActivity;
import com.torlavik.trainindia.spottrain.SpotTrainActivity;
import com.torlavik.trainindia.trainbwnstations.SuggestStationAdapter;
import com.torlavik.trainindia.trainrouteschedule.TrainRouteActivity;
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DatabaseUtils;
import com.torlavik.trainindia.utils.DialogUtility;
import com.torlavik.trainindia.utils.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveStationFragment
        extends Fragment
        implements LiveStationAdapter.OnTrainItemClick {
    private AutoCompleteTextView tvLiveStation;
    private RecyclerView rvLiveStations;
    private ArrayAdapter<String> adapter;
    /**
     * Backs the suggestion dropdown. parseSearchkeyResponse clears and refills it, and the item
     * click listener indexes into it with the dropdown position, so the two must stay in step.
     */
    private ArrayList<String> listStations = new ArrayList<>();
    /**
     * Suggestion queue, created on the first network lookup in onKeySearchOccur and null until
     * then, which is why onDestroy checks it.
     */
    private RequestQueue                    mRequestQueue;
    private AdUtils                         mAdUtils;
    private RequestQueue mTrainsQueue;


    /**
     * The station number is stored under Constants.KEY_STATION_NUMBER, the same key the activity
     * uses.
     */
    public static LiveStationFragment newInstance(String strStationNumber) {
        LiveStationFragment fragment = new LiveStationFragment();
        Bundle args = new Bundle();
        args.putString(Constants.KEY_STATION_NUMBER, strStationNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dropdown adapter is built before any view exists, from listStations while it is
        // still empty; onCreateView attaches it to the text box.
        adapter = new SuggestStationAdapter(getActivity(), android.R.layout.select_dialog_item, listStations);
        mAdUtils = new AdUtils();
        mAdUtils.loadFullScreenAd(getActivity());
        // One queue serves the train lookups; onDestroy cancels them and stops its threads, and
        // those of the suggestions' queue.
        mTrainsQueue = Volley.newRequestQueue(getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner ad follows the fragment's lifecycle: it is paused here, resumed in onResume
        // and destroyed in onDestroy.
        mAdUtils.pauseBannerAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdUtils.resumeBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdUtils.destroyBannerAd();
        Helper.stopRequestQueue(mTrainsQueue);
        if (mRequestQueue != null) {
            Helper.stopRequestQueue(mRequestQueue);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_live_station, container, false);
        // If wiring the views fails, the error is printed and the inflated view is still returned,
        // possibly without its listeners.
        try {
            tvLiveStation = (AutoCompleteTextView) mView.findViewById(R.id.tvLiveStation);
            rvLiveStations = (RecyclerView) mView.findViewById(R.id.rvLiveStations);
            tvLiveStation.setAdapter(adapter);
            tvLiveStation.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Lookups run only for non-empty text that grew by fewer than two characters.
                    // Typing one letter gives count 1 and before 0, and 1 < 2, so a lookup runs.
                    // Deleting one gives 0 - 1 = -1, which also runs. Pasting "abc" into an empty
                    // box gives 3 - 0 = 3, so it is skipped.
                    if (s.length() > 0 && ((count - before) < 2)) {
                        onKeySearchOccur(tvLiveStation);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            tvLiveStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // this method is called on item selection.
                    try {
                        String strselected = listStations.get(position);
                        // The code is what follows the last "-" and the space after it. For "Alpha
                        // Town - ABC" the dash is at index 11, so the substring starts at 13 and
                        // yields "ABC".
                        String strStationCode = strselected.substring(strselected.lastIndexOf("-") + 2);
                        findTrainsForStation(strStationCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            mAdUtils.showBannerAd((AdView) mView.findViewById(R.id.adView));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mView;
    }

    private void findTrainsForStation(String strStationCode) {
        try {
            if (Helper.isNetworkAvailable(getActivity())) {
                // The progress dialog is dismissed in both the success and the error listener.
                // With no network, nothing is shown or requested.
                DialogUtility.showProgressDialog(getActivity());
                // Builds the arrivals request from URL_BASE, the station code and a fixed hours
                // segment of 4.
                String url = Constants.URL_BASE + "arrivals/station/" + strStationCode + "/hours/" + "4" + "/apikey/" + "YOUR_API_KEY" + "/";
                JsonObjectRequest trainsRequest = new JsonObjectRequest(Request.Method.GET,
                        url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DialogUtility.dismissProgressDialog();
                        parseLiveTrainsResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Something went wrong!");
                        error.printStackTrace();
                        DialogUtility.dismissProgressDialog();
                        // On a failed request the user sees the server-down alert, and the list
                        // already shown stays in place.
                        DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));
                    }
                });

                // Lookups use their own queue, so the cancelAll used for suggestions never affects
                // them.
                mTrainsQueue.add(trainsRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseLiveTrainsResponse(JSONObject response) {
        Log.i("response: ", response.toString());
        // The body's response_code decides success, not the HTTP status. Anything other than
        // "200", including a missing code that optString reads as "", shows the generic error and
        // keeps the current list.
        if (!response.optString("response_code").equalsIgnoreCase("200")) {
            DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.some_error));
        } else {
            // The keyboard is hidden only on a successful reply, before the list is bound.
            Helper.hideSoftKeyboard(getActivity());

            ArrayList<LiveStationTrainInfo> mLiveStationTrainInfos = new ArrayList<>();
            JSONArray trains = response.optJSONArray("train");
            // A missing or empty train array still reaches bindRecyclerView as an empty list,
            // which clears the rows of an earlier station.
            if (trains != null && (trains.length() > 0)) {
                for (int i = 0; i < trains.length(); i++) {
                    LiveStationTrainInfo mLiveStationTrainInfo = new LiveStationTrainInfo();
                    JSONObject jsonObject = trains.optJSONObject(i);
                    // optString turns a missing field into "", so every setter gets a non-null
                    // string; the adapter's equalsIgnoreCase delay checks depend on this.
                    mLiveStationTrainInfo.setScharr(jsonObject.optString("scharr"));
                    mLiveStationTrainInfo.setDelayarr(jsonObject.optString("delayarr"));
                    mLiveStationTrainInfo.setSchdep(jsonObject.optString("schdep"));
                    mLiveStationTrainInfo.setName(jsonObject.optString("name"));
                    mLiveStationTrainInfo.setActdep(jsonObject.optString("actdep"));
                    mLiveStationTrainInfo.setDelaydep(jsonObject.optString("delaydep"));
                    mLiveStationTrainInfo.setActarr(jsonObject.optString("actarr"));
                    mLiveStationTrainInfo.setNumber(jsonObject.optString("number"));
                    mLiveStationTrainInfos.add(mLiveStationTrainInfo);
                }
            }
            bindRecyclerView(mLiveStationTrainInfos);
        }
    }

    private void bindRecyclerView(ArrayList<LiveStationTrainInfo> mLiveStationTrainInfos) {
        try {
            // Each successful reply builds a fresh adapter and layout manager rather than updating
            // the old list, and this fragment is passed as the row-click listener.
            LiveStationAdapter mLiveStationAdapter = new LiveStationAdapter(this, mLiveStationTrainInfos, getActivity());
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
            rvLiveStations.setLayoutManager(recyclerViewLayoutManager);
            rvLiveStations.setAdapter(mLiveStationAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onKeySearchOccur(final AutoCompleteTextView mAutoCompleteTextView) {
        try {
            // The local store is checked first, keyed by the trimmed text that a reply is saved
            // under. A non-empty hit is shown with no network call.
            String databaseData = DatabaseUtils.getDataByKey(getActivity(), mAutoCompleteTextView.getText().toString().trim());
            // A cached hit bypasses the network and the suggestion queue, so a request still
            // pending there is not cancelled on this path.
            if (databaseData.length() > 0) {
                // A stored string that is not valid JSON throws JSONException, which the catch at
                // the end of this method takes, and the suggestions stay as they were.
                parseSearchkeyResponse(new JSONObject(databaseData), mAutoCompleteTextView);
            } else {
                try {
                    if (Helper.isNetworkAvailable(getActivity())) {
                        // The key is fixed at this point, so the reply is saved under the text
                        // that was searched, even if the box has changed by the time the reply
                        // arrives.
                        final String searchKey = mAutoCompleteTextView.getText().toString().trim();
                        // Uri.encode escapes spaces and other reserved characters in the typed
                        // name so that it fits in one path segment.
                        String url = Constants.URL_BASE + "suggest_station/name/" + Uri.encode(searchKey) + "/apikey/" + "YOUR_API_KEY" + "/";
                        JsonObjectRequest stationsRequest = new JsonObjectRequest(Request.Method.GET,
                                url, null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (response.optString("response_code").equalsIgnoreCase("200")) {
                                    // Only replies with response_code "200" are stored, so a
                                    // failed lookup is tried again next time. The reply is parsed
                                    // either way, and a non-200 reply empties the list.
                                    DatabaseUtils.saveData(getActivity(), searchKey, response.toString());
                                }
                                parseSearchkeyResponse(response, mAutoCompleteTextView);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                System.out.println("Something went wrong!");
                                error.printStackTrace();
                                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));
                            }
                        });

                        // Drop any pending suggestion request before queuing the new one
                        if (mRequestQueue == null) {
                            mRequestQueue = Volley.newRequestQueue(getActivity());
                        } else {
                            // The filter accepts every request, so all pending suggestion lookups
                            // are cancelled and a late reply to older text cannot overwrite the
                            // dropdown. Each dropped URL is logged.
                            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                                @Override
                                public boolean apply(Request<?> request) {
                                    Log.i("RequestClear", request.getUrl());
                                    return true;
                                }
                            });
                        }

                        mRequestQueue.add(stationsRequest);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseSearchkeyResponse(JSONObject response, AutoCompleteTextView mAutoCompleteTextView) {
        Log.i("Response", response.toString());
        try {
            // Clearing first means a reply without code "200" leaves the dropdown empty.
            listStations.clear();
            if (response.optString("response_code").equalsIgnoreCase("200")) {
                JSONArray stations = response.optJSONArray("station");
                for (int i = 0; i < stations.length(); i++) {
                    JSONObject jsonObject = stations.optJSONObject(i);
                    // Entries take the form "fullname - code", which the item click listener
                    // splits at the last dash.
                    listStations.add(jsonObject.optString("fullname") + " - " + jsonObject.optString("code"));
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(final LiveStationTrainInfo mStation) {
        // The order of this array sets the menu indices: 0 is route, 1 is spot, 2 is availability
        // and 3 is fare enquiry, matching the which checks below.
        String[] arr = {getString(R.string.train_route), getString(R.string.spot_your_train_cap), getString(R.string.availability), getString(R.string.fare_enquiry)};
        ListAdapter mListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arr);

        TextView labelTitle = new TextView(getActivity());
        labelTitle.setText(mStation.getName());
        labelTitle.setTextColor(Color.WHITE);
        labelTitle.setPadding(25,25,25,25);
        labelTitle.setGravity(Gravity.CENTER);
        labelTitle.setTypeface(Typeface.DEFAULT_BOLD);
        labelTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        new AlertDialog.Builder(getActivity()).setCustomTitle(labelTitle).setAdapter(mListAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index in mListAdapter, and each branch launches its
                // screen with the train's number.
                if (which == 0) {
                    TrainRouteActivity.startActivity(getActivity(), mStation.getNumber());

                } else if (which == 1) {
                    SpotTrainActivity.startActivity(getActivity(), mStation.getNumber());

                } else if (which == 2) {
                    SeatAvailabilityActivity.startActivity(getActivity(), mStation.getNumber());
                } else if (which == 3) {

                    FareEnquiryActivity.startActivity(getActivity(), mStation.getNumber());

                }
            }

        }).show();
    }

}

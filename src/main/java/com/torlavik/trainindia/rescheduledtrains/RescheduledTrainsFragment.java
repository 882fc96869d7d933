/*
 * Lists trains rescheduled on a date chosen from a five-day spinner. Choosing a date builds a GET
 * URL for that day, cancels any request still pending on the fragment's single Volley queue, and
 * sends the new one behind a progress dialog. The reply is parsed into ReschedulledTrainInfo
 * objects and bound to the RecyclerView through a fresh adapter. Tapping a row opens a dialog that
 * passes the train number to one of four other screens. Banner ad calls follow the fragment's
 * pause, resume and destroy, and the queue is stopped on destroy.
 */
package com.torlavik.trainindia.rescheduledtrains;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Spinner;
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
import com.torlavik.trainindia.seatavailability.SeatAvailabilityActivity;
import com.torlavik.trainindia.spottrain.SpotTrainActivity;
import com.torlavik.trainindia.trainrouteschedule.TrainRouteActivity;
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DialogUtility;
import com.torlavik.trainindia.utils.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the spinner's selection listener and the adapter's row-click callback, so both
 * kinds of event land here.
 */
public class RescheduledTrainsFragment extends Fragment implements AdapterView.OnItemSelectedListener, ReschedulledTrainsAdapter.OnTrainItemClick {

    private static final String RAIL_API_KEY = "YOUR_API_KEY";

    private Spinner spStartDate;
    private RecyclerView rvTrains;
    /**
     * Holds the spinner labels, from index 0 (tomorrow) to index 4 (three days ago);
     * findReschedulledTrainsForDate rebuilds the date from the same index.
     */
    private ArrayList<String> listDates = new ArrayList<>();
    private AdUtils mAdUtils;
    private RequestQueue mRequestQueue;

    /**
     * Gives the fragment an empty argument bundle; nothing in this fragment reads arguments.
     */
    public static RescheduledTrainsFragment newInstance() {
        RescheduledTrainsFragment fragment = new RescheduledTrainsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //load ads
        mAdUtils = new AdUtils();
        // The full-screen ad is requested once each time the fragment is created, separately from
        // the banner shown in onCreateView.
        mAdUtils.loadFullScreenAd(getActivity());
        // One queue serves this screen's requests; onDestroy cancels them and stops its threads.
        mRequestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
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
        Helper.stopRequestQueue(mRequestQueue);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_rescheduled_trains, container, false);

        // Any failure while wiring up views is printed and swallowed, so the inflated view is
        // still returned.
        try {


            //views init
            spStartDate = (Spinner) mView.findViewById(R.id.spStartDate);
            rvTrains = (RecyclerView) mView.findViewById(R.id.rvTrains);

            bindDateSpinner();
            // Every date the spinner reports as selected starts a new request through
            // onItemSelected.
            spStartDate.setOnItemSelectedListener(this);
            mAdUtils.showBannerAd((AdView) mView.findViewById(R.id.adView));



        } catch (Exception e) {
            e.printStackTrace();
        }

        return mView;
    }

    private void bindDateSpinner() {

        try {

            // Clearing first keeps the list at exactly five entries if this method runs again.
            listDates.clear();
            // Starts one day ahead (86,400,000 ms) and steps back one day per pass, so the entries
            // are tomorrow, today, yesterday, two days ago and three days ago.
            long date = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
            for (int i = 0; i < 5; i++) {
                listDates.add(Helper.getFormattedDate("dd-MMM", date));
                date = date - (24 * 60 * 60 * 1000);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, listDates);
            spStartDate.setAdapter(adapter);
            // Index 1 is today, which makes today the default date.
            spStartDate.setSelection(1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The spinner position also serves as the day offset for the request.
            findReschedulledTrainsForDate(position);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void findReschedulledTrainsForDate(final int position) {
        try {
            // With no network, nothing is sent and no dialog is shown, so the current list stays
            // on screen.
            if (Helper.isNetworkAvailable(getActivity())) {
                DialogUtility.showProgressDialog(getActivity());

                // Uses the same offset as the spinner labels: now plus one day, minus position
                // days. For position 2 that is now minus one day (yesterday), formatted as
                // dd-MM-yyyy. The int product stays in range for positions 0 to 4, reaching at
                // most 345,600,000.
                String dateDDMMYYYY = Helper.getFormattedDate("dd-MM-yyyy", System.currentTimeMillis() + (24 * 60 * 60 * 1000) - (position * (24 * 60 * 60 * 1000)));
                // The date and the key go into path segments, each followed by a slash.
                String url = Constants.URL_BASE + "rescheduled/date/" + dateDDMMYYYY + "/apikey/" + RAIL_API_KEY + "/";

                JsonObjectRequest trainsRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {


                                // The dialog is dismissed first, whether parsing then binds a list
                                // or shows an alert.
                                DialogUtility.dismissProgressDialog();
                                Log.i("response", response.toString());
                                parseRescheduledTrainsResponse(response, listDates.get(position));

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Something went wrong!");
                        error.printStackTrace();
                        DialogUtility.dismissProgressDialog();
                        // Network and HTTP failures end with the same server-down alert as a
                        // response_code other than 200.
                        DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));

                    }
                });

                // the api key is masked before logging
                Log.i("url = ", url.replace(RAIL_API_KEY, "****"));
                // A reply still pending for an earlier date is dropped, so it cannot replace this
                // date's list.
                Helper.cancelAllRequests(mRequestQueue);
                mRequestQueue.add(trainsRequest);

            }


        } catch (Exception e) {
            // Dismissing here closes the dialog when a failure happens after it was shown but
            // before any callback could close it.
            DialogUtility.dismissProgressDialog();
            e.printStackTrace();
        }

    }

    private void parseRescheduledTrainsResponse(JSONObject response, String date) {


        // response_code is read as text, so a missing field gives an empty string and takes the
        // error branch; only "200", in any letter case, counts as success.
        if (!response.optString("response_code").equalsIgnoreCase("200")) {

            DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));

        } else {

            ArrayList<ReschedulledTrainInfo> mReschedulledTrainInfos = new ArrayList<>();
            JSONArray trains = response.optJSONArray("trains");

            // A missing or empty array binds an empty list, which clears the previous date's
            // trains.
            if (trains != null && trains.length() != 0) {

                for (int i = 0; i < trains.length(); i++) {

                    ReschedulledTrainInfo mReschedulledTrainInfo = new ReschedulledTrainInfo();

                    // Each train's from and to objects supply the station codes and names; every
                    // other field is copied as a string.
                    JSONObject jsonObject = trains.optJSONObject(i);
                    mReschedulledTrainInfo.setNumber(jsonObject.optString("number"));
                    mReschedulledTrainInfo.setName(jsonObject.optString("name"));
                    mReschedulledTrainInfo.setRescheduledDate(jsonObject.optString("rescheduled_date"));
                    mReschedulledTrainInfo.setRescheduledTime(jsonObject.optString("rescheduled_time"));
                    mReschedulledTrainInfo.setTimeDiff(jsonObject.optString("time_diff"));

                    JSONObject to = jsonObject.optJSONObject("to");
                    mReschedulledTrainInfo.setToCode(to.optString("code"));
                    mReschedulledTrainInfo.setToName(to.optString("name"));

                    JSONObject from = jsonObject.optJSONObject("from");
                    mReschedulledTrainInfo.setFromCode(from.optString("code"));
                    mReschedulledTrainInfo.setFromName(from.optString("name"));


                    mReschedulledTrainInfos.add(mReschedulledTrainInfo);

                }

            }
            bindTrainRecyclerView(mReschedulledTrainInfos);
        }
    }


    /**
     * Nothing is cleared when the selection goes away, so the last list stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds a new adapter and layout manager on every call, so each load replaces the previous
     * list instead of adding to it.
     */
    private void bindTrainRecyclerView(ArrayList<ReschedulledTrainInfo> mReschedulledTrainInfos) {

        // This fragment is passed as the click callback, so row taps come back to onItemClick.
        ReschedulledTrainsAdapter mReschedulledTrainsAdapter = new ReschedulledTrainsAdapter(this, mReschedulledTrainInfos, getActivity());

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());

        rvTrains.setLayoutManager(recyclerViewLayoutManager);
        rvTrains.setAdapter(mReschedulledTrainsAdapter);

    }

    /**
     * Shows a dialog titled with the train's name that offers four actions; the tapped index picks
     * the screen, and each screen is started with the train number.
     */
    @Override
    public void onItemClick(final ReschedulledTrainInfo mStation) {
        // The array order fixes the index mapping below: 0 route, 1 spot, 2 availability, 3 fare.
        String arr[] = {getString(R.string.train_route), getString(R.string.spot_your_train_cap), getString(R.string.availability), getString(R.string.fare_enquiry)};

        ListAdapter mListAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, arr);

        // A custom title view, bold white text on the primary colour, replaces the dialog's
        // default title.
        TextView labelTitle = new TextView(getActivity());
        labelTitle.setText(mStation.getName());
        labelTitle.setTextColor(Color.WHITE);
        labelTitle.setPadding(25, 25, 25, 25);
        labelTitle.setGravity(Gravity.CENTER);
        labelTitle.setTypeface(Typeface.DEFAULT_BOLD);
        labelTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        new AlertDialog.Builder(getActivity()).setCustomTitle(labelTitle).setAdapter(mListAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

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

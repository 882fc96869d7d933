/*
 * Searches trains by number or by words of the name and lists the matches. When one is tapped, a
 * dialog offers four follow-up screens for that train's number. A click on the find button hides
 * the old list and checks the input length. It then reads a cached reply keyed by the request URL,
 * or fetches one with Volley. Both paths reach parseAllTrainsResponse, which fills the
 * RecyclerView with a TrainAdapter that calls back into onItemClick. The request queue and ad
 * helper are created in onCreate and released in onDestroy, and onPause and onResume pause and
 * resume the banner.
 */
package com.torlavik.trainindia.trainsearch;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.torlavik.trainindia.model.Station;
import com.torlavik.trainindia.seatavailability.SeatAvailabilityActivity;
import com.torlavik.trainindia.spottrain.SpotTrainActivity;
import com.torlavik.trainindia.spottrain.TrainAdapter;
import com.torlavik.trainindia.trainrouteschedule.TrainRouteActivity;
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DatabaseUtils;
import com.torlavik.trainindia.utils.DialogUtility;
import com.torlavik.trainindia.utils.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainSearchFragment extends Fragment implements View.OnClickListener, TrainAdapter.OnTrainItemClick {


    private EditText etTrainNumber;
    private Button btnFindTrain;
    /**
     * Stays hidden until a query passes validation, so a failed search leaves no stale results on
     * screen.
     */
    private LinearLayout llAllTrains;
    private RecyclerView rvTrains;
    private AdUtils mAdUtils;
    private RequestQueue mRequestQueue;

    /**
     * The bundle is empty; the fragment reads no arguments.
     */
    public static TrainSearchFragment newInstance() {
        TrainSearchFragment fragment = new TrainSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdUtils = new AdUtils();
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_train_search, container, false);

        // Any failure while finding views is only printed, and the view is still returned.
        try {

            etTrainNumber = (EditText) mView.findViewById(R.id.etTrainNumber);
            btnFindTrain = (Button) mView.findViewById(R.id.btnFindTrain);
            llAllTrains = (LinearLayout) mView.findViewById(R.id.llAllTrains);
            llAllTrains.setVisibility(View.GONE);

            rvTrains = (RecyclerView) mView.findViewById(R.id.rvTrains);

            btnFindTrain.setOnClickListener(this);
            mAdUtils.showBannerAd((AdView) mView.findViewById(R.id.adView));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }


    @Override
    public void onClick(View v) {
        try {
            if (v == btnFindTrain) {
                Helper.hideSoftKeyboard(getActivity());
                // The old list is hidden before validation, so a rejected query shows only the
                // alert.
                hideAllLayout();
                actionFindClick();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionFindClick() {
        try {
            // The input is trimmed before counting, so "  12 " becomes "12" and is rejected, while
            // "123" is accepted.
            if (etTrainNumber.getText().toString().trim().length() < 3) {
                DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.alert_empty_train_no));

            } else {
                llAllTrains.setVisibility(View.VISIBLE);
                searchAllTrainByText();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void searchAllTrainByText() {
        try {
            // For the input "Rajdhani Exp", Uri.encode turns the space into %20, giving URL_BASE +
            // "suggest_train/trains/Rajdhani%20Exp/" + API_KEY. The whole URL also serves as the
            // cache key.
            final String url = Constants.URL_BASE + Constants.SUGGEST_TRAIN + Constants.TRAINS + Uri.encode(etTrainNumber.getText().toString().trim()) + "/" + Constants.API_KEY;
            //For fetching data from local DB
            if (DatabaseUtils.getDataByKey(getActivity(), url).length() == 0) {
                // Without a network no request is made and no message is shown; the list stays
                // visible but unchanged.
                if (Helper.isNetworkAvailable(getActivity())) {
                    // Both the success and error listeners dismiss this dialog, so every path that
                    // adds a request also closes it.
                    DialogUtility.showProgressDialog(getActivity());
                    JsonObjectRequest trainRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    DialogUtility.dismissProgressDialog();
                                    System.out.println(response.toString());
                                    // Only replies with code "200" are cached, so failed replies
                                    // are fetched again next time. The reply is parsed either way,
                                    // so a non-200 reply reaches the "no train found" alert.
                                    if (response.optString("response_code").equalsIgnoreCase("200")) {
                                        DatabaseUtils.saveData(getActivity(), url, response.toString());
                                    }
                                    parseAllTrainsResponse(response);
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println("Something went wrong!");
                            error.printStackTrace();
                            DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));
                        }
                    });
                    mRequestQueue.add(trainRequest);
                }
            } else {
                // This cached text was stored only from a "200" reply, so it parses the same way
                // as a fresh response.
                parseAllTrainsResponse(new JSONObject(DatabaseUtils.getDataByKey(getActivity(), url)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void parseAllTrainsResponse(JSONObject response) {
        try {
            String responseCode = response.optString("response_code");
            // optJSONArray gives null when "trains" is missing or is not an array, and the check
            // below covers that case.
            JSONArray mJsonArray = response.optJSONArray("trains");
            // The alert appears when the code is not "200" or there are no trains.
            if (!responseCode.equals("200") || mJsonArray == null || mJsonArray.length() == 0) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.no_train_found));
            } else {
                ArrayList<Station> mStationArrayList = new ArrayList<>();
                // Each train maps onto a Station, its name and number taken with optString, which
                // gives "" for a missing field.
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    Station mStation = new Station();
                    mStation.setName(mJsonObject.optString("name"));
                    mStation.setNumber(mJsonObject.optString("number"));
                    mStationArrayList.add(mStation);
                }

                // Each search sets a new layout manager and adapter, which replaces the earlier
                // result list as a whole.
                RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());

                rvTrains.setLayoutManager(recyclerViewLayoutManager);
                // Passing this fragment as the listener routes taps on a row to onItemClick.
                rvTrains.setAdapter(new TrainAdapter(this, mStationArrayList, getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideAllLayout() {
        try {
            llAllTrains.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a list dialog headed by the train name. The order of the entries in arr fixes which
     * screen each index opens.
     */
    @Override
    public void onItemClick(final Station mStation) {
        String[] arr = {getString(R.string.train_route), getString(R.string.spot_your_train_cap), getString(R.string.availability), getString(R.string.fare_enquiry)};

        final ListAdapter mListAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr);


        TextView labelTitle = new TextView(getActivity());
        labelTitle.setText(mStation.getName());
        labelTitle.setTextColor(Color.WHITE);
        labelTitle.setPadding(25, 25, 25, 25);
        labelTitle.setGravity(Gravity.CENTER);
        labelTitle.setTypeface(Typeface.DEFAULT_BOLD);
        labelTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        new AlertDialog.Builder(getActivity()).setCustomTitle(labelTitle)
                .setAdapter(mListAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row's position in arr: 0 route, 1 spot train, 2 seat
                        // availability, 3 fare enquiry. Each screen gets the train number.
                        if (which == 0) {
                            TrainRouteActivity.startActivity(getActivity(),mStation.getNumber());
                        } else if (which == 1) {

                            SpotTrainActivity.startActivity(getActivity(),mStation.getNumber());

                        } else if (which == 2) {
                            SeatAvailabilityActivity.startActivity(getActivity(),mStation.getNumber());


                        } else if (which == 3) {
                            FareEnquiryActivity.startActivity(getActivity(),mStation.getNumber());
                        }
                    }
                })
                .show();
    }

}

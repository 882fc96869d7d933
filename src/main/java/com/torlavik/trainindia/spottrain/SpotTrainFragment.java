/*
 * Shows live running status for a train chosen by number or found by a text search. Input of five
 * digits loads the train's route, cached by request URL, into a station spinner; any other input
 * of three or more characters lists matching trains, and tapping one reruns the lookup with its
 * number. Picking a station, or a day button once a station is picked, requests live status for a
 * start date derived from the station's day and the chosen day. The reply is merged into the route
 * stations by station code and then drives the status texts, distance, next stop and pulsing
 * colours. The shared state (mTrainInfo, selectedStation, btnClicked) requires the route to load
 * before any station can be picked.
 */
package com.torlavik.trainindia.spottrain;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.torlavik.trainindia.model.Station;
import com.torlavik.trainindia.model.TrainRunningInfo;
import com.torlavik.trainindia.model.TrainRunningStationInfo;
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DatabaseUtils;
import com.torlavik.trainindia.utils.DialogUtility;
import com.torlavik.trainindia.utils.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpotTrainFragment extends Fragment implements View.OnClickListener, TrainAdapter.OnTrainItemClick {
    private OnFragmentInteractionListener mListener;

    private EditText etTrainNumber;
    private Button btnFindTrain;
    private RelativeLayout rlJourneyStation;
    private Spinner spStations;
    private LinearLayout llAllTrains;
    private LinearLayout llRequestedTrainInfo;
    private LinearLayout llStatusDetails;
    private LinearLayout llNextStopage;
    private TextView tvTrainNameValue;
    private TextView tvJourneyStationValue;
    private TextView tvJourneyDateValue;
    private TextView tvScheduledArrivalValue;
    private TextView tvExpectedArrival;
    private TextView tvExpectedArrivalValue;
    private TextView tvDelayArrivalValue;
    private TextView tvScheduledDepartureValue;
    private TextView tvExpectedDeparture;
    private TextView tvExpectedDepartureValue;
    private TextView tvDelayDepartureValue;
    private TextView tvExpPlatformNoValue;
    private TextView tvLastLocationValue;
    private TextView tvNextStopageStationValue;
    private RecyclerView rvTrains;
    private Button btnYesterday;
    private Button btnToday;
    private Button btnTommorrow;

    /**
     * Built from the route reply with the name and the route stations, then given live fields by
     * each status reply; the spinner shows its route list.
     */
    private TrainRunningInfo mTrainInfo;
    /**
     * Set only by the spinner listener and cleared on every new find, so findTrain refuses to run
     * until a station is picked for the current route.
     */
    private TrainRunningStationInfo selectedStation;
    private StationAdapter adapterStation;
    /**
     * Train number passed through the arguments; it is emptied after the first automatic lookup in
     * onCreateView.
     */
    private String trainNumber = "";

    private AdUtils mAdUtils;
    private RequestQueue mRequestQueue;

    /**
     * Animators of the current pulse, kept in fields so the next lookup can cancel them; without
     * this the infinite animators of an earlier lookup would keep running.
     */
    private ValueAnimator colorAnim1;
    private ValueAnimator colorAnim2;
    private ValueAnimator colorAnim3;
    private ValueAnimator colorAnim4;
    private ValueAnimator colorAnim5;

    /**
     * Stores the train number under Constants.KEY_TRAIN_NUMBER; onCreate reads it back and
     * onCreateView then starts the lookup by itself.
     */
    public static SpotTrainFragment newInstance(String trainNumber) {
        SpotTrainFragment fragment = new SpotTrainFragment();
        Bundle args = new Bundle();
        args.putString(Constants.KEY_TRAIN_NUMBER, trainNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public SpotTrainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields an empty string, which onCreateView treats as no number passed.
        if (getArguments() != null) {
            trainNumber = getArguments().getString(Constants.KEY_TRAIN_NUMBER, "");
        }
        // The full-screen ad starts loading here, while the banner calls in the pause, resume and
        // destroy callbacks follow the fragment's lifecycle.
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
        // Stopping the queue here means any request still in flight delivers no callback after the
        // fragment is gone.
        Helper.stopRequestQueue(mRequestQueue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = null;
        try {
            // Any failure while binding views is only printed, and the possibly partly built view
            // is still returned.
            mView = inflater.inflate(R.layout.fragment_spot_train, container, false);

            etTrainNumber = (EditText) mView.findViewById(R.id.etTrainNumber);
            btnFindTrain = (Button) mView.findViewById(R.id.btnFindTrain);
            rlJourneyStation = (RelativeLayout) mView.findViewById(R.id.rlJourneyStation);
            spStations = (Spinner) mView.findViewById(R.id.spStations);
            btnYesterday = (Button) mView.findViewById(R.id.btnYesterday);
            btnToday = (Button) mView.findViewById(R.id.btnToday);
            btnTommorrow = (Button) mView.findViewById(R.id.btnTommorrow);

            llAllTrains = (LinearLayout) mView.findViewById(R.id.llAllTrains);
            llRequestedTrainInfo = (LinearLayout) mView.findViewById(R.id.llRequestedTrainInfo);
            llNextStopage = (LinearLayout) mView.findViewById(R.id.llNextStopage);
            rvTrains = (RecyclerView) mView.findViewById(R.id.rvTrains);

            llStatusDetails = (LinearLayout) mView.findViewById(R.id.llStatusDetails);
            tvTrainNameValue = (TextView) mView.findViewById(R.id.tvTrainNameValue);
            tvJourneyStationValue = (TextView) mView.findViewById(R.id.tvJourneyStationValue);
            tvJourneyDateValue = (TextView) mView.findViewById(R.id.tvJourneyDateValue);
            tvScheduledArrivalValue = (TextView) mView.findViewById(R.id.tvScheduledArrivalValue);
            tvExpectedArrival = (TextView) mView.findViewById(R.id.tvExpectedArrival);
            tvExpectedArrivalValue = (TextView) mView.findViewById(R.id.tvExpectedArrivalValue);
            tvDelayArrivalValue = (TextView) mView.findViewById(R.id.tvDelayArrivalValue);
            tvScheduledDepartureValue = (TextView) mView.findViewById(R.id.tvScheduledDepartureValue);
            tvExpectedDeparture = (TextView) mView.findViewById(R.id.tvExpectedDeparture);
            tvExpectedDepartureValue = (TextView) mView.findViewById(R.id.tvExpectedDepartureValue);
            tvDelayDepartureValue = (TextView) mView.findViewById(R.id.tvDelayDepartureValue);
            tvExpPlatformNoValue = (TextView) mView.findViewById(R.id.tvExpPlatformNoValue);
            tvLastLocationValue = (TextView) mView.findViewById(R.id.tvLastLocationValue);
            tvNextStopageStationValue = (TextView) mView.findViewById(R.id.tvNextStopageStationValue);

            btnFindTrain.setOnClickListener(this);
            btnYesterday.setOnClickListener(this);
            btnToday.setOnClickListener(this);
            btnTommorrow.setOnClickListener(this);
            // All result panels start hidden; the find and route paths reveal them as data
            // arrives.
            hideAllLayout();

            // The passed number is written into the field because findRoutes and
            // searchAllTrainByText build their URLs from the field, not from their argument.
            // Clearing trainNumber keeps a recreated view from firing the same lookup again, and
            // performClick runs the same path as a user tap.
            if (trainNumber.length() != 0) {
                etTrainNumber.setText(trainNumber);
                trainNumber = "";
                btnFindTrain.performClick();
            }

            mAdUtils.showBannerAd((AdView) mView.findViewById(R.id.adView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        try {
            // A new find clears the picked station and hides every panel, so results for the
            // previous train do not stay on screen while the new request runs.
            if (v == btnFindTrain) {
                Helper.hideSoftKeyboard(getActivity());
                selectedStation = null;
                hideAllLayout();
                String train = etTrainNumber.getText().toString().trim();
                actionFindClick(train);
            } else if (v == btnYesterday) {
                // btnClicked is set before findTrain because the start date is computed from it.
                // The highlight moves even when findTrain only shows the select-station alert, and
                // the choice is kept for the next station pick.
                btnClicked=0;
                findTrain();
                btnYesterday.setBackgroundResource(R.drawable.btn_selected_round_bg);
                btnYesterday.setTextColor(Color.WHITE);
                btnToday.setBackgroundResource(R.drawable.btn_round_bg);
                btnToday.setTextColor(Color.BLACK);
                btnTommorrow.setBackgroundResource(R.drawable.btn_round_bg);
                btnTommorrow.setTextColor(Color.BLACK);
            } else if (v == btnToday) {
                btnClicked=1;
                findTrain();
                btnToday.setBackgroundResource(R.drawable.btn_selected_round_bg);
                btnToday.setTextColor(Color.WHITE);
                btnYesterday.setBackgroundResource(R.drawable.btn_round_bg);
                btnYesterday.setTextColor(Color.BLACK);
                btnTommorrow.setBackgroundResource(R.drawable.btn_round_bg);
                btnTommorrow.setTextColor(Color.BLACK);
            } else if (v == btnTommorrow) {
                btnClicked=2;
                findTrain();
                btnTommorrow.setBackgroundResource(R.drawable.btn_selected_round_bg);
                btnTommorrow.setTextColor(Color.WHITE);
                btnYesterday.setBackgroundResource(R.drawable.btn_round_bg);
                btnYesterday.setTextColor(Color.BLACK);
                btnToday.setBackgroundResource(R.drawable.btn_round_bg);
                btnToday.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Selected day button: 0 = yesterday, 1 = today, 2 = tomorrow
    int btnClicked=1;
    /**
     * Hides the four result containers; the next-stop row inside the status panel is left as it is
     * and set again by setInfoToViews.
     */
    private void hideAllLayout() {
        try {
            llStatusDetails.setVisibility(View.GONE);
            llAllTrains.setVisibility(View.GONE);
            llRequestedTrainInfo.setVisibility(View.GONE);
            rlJourneyStation.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the lookup from the input: under 3 characters shows an alert; exactly 5 characters
     * that pass Helper.isDigit load the route; anything else runs the text search. For example
     * "12951" loads a route, while "1295" and "Raj" both search.
     */
    private void actionFindClick(String train) {
        try {
            if (train.length() < 3) {
                DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.alert_empty_train_no));
            } else if (train.length() == 5 && Helper.isDigit(train)) {
                llAllTrains.setVisibility(View.GONE);
                llRequestedTrainInfo.setVisibility(View.VISIBLE);
                findRoutes();
            } else {
                llAllTrains.setVisibility(View.VISIBLE);
                llRequestedTrainInfo.setVisibility(View.GONE);
                searchAllTrainByText(train);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the route from the local store, keyed by the full URL, before going to the network. An
     * empty stored string means nothing cached. When the network check fails, this method sends no
     * request and shows nothing itself.
     */
    private void findRoutes() {
        try {
            String url = Constants.URL_BASE + "route/train/" + etTrainNumber.getText().toString().trim() + "/apikey/YOUR_API_KEY/";
            if (DatabaseUtils.getDataByKey(getActivity(), url).length() == 0) {
                if (Helper.isNetworkAvailable(getActivity())) {
                    DialogUtility.showProgressDialog(getActivity());
                    JsonObjectRequest routeRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
                            // Only replies whose code is 200 are stored, so a failed reply is
                            // fetched again next time while a good one is reused without a
                            // request.
                            if (response.optString("response_code").equalsIgnoreCase("200")) {
                                DatabaseUtils.saveData(getActivity(), url, response.toString());
                            }
                            parseRouteResponse(response);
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

                    mRequestQueue.add(routeRequest);
                }
            } else {
                // The cached path parses at once on the calling thread, with no progress dialog.
                parseRouteResponse(new JSONObject(DatabaseUtils.getDataByKey(getActivity(), url)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds mTrainInfo from scratch on each route reply, so live data from a previous train is
     * dropped. A missing "train" object or "route" array throws and is only printed, which leaves
     * the spinner unbound.
     */
    private void parseRouteResponse(JSONObject response) {
        try {
            if (!response.optString("response_code").equalsIgnoreCase("200")) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.some_error));
            } else {
                Helper.hideSoftKeyboard(getActivity());
                mTrainInfo = new TrainRunningInfo();
                mTrainInfo.setName(response.optJSONObject("train").optString("name"));
                JSONArray mJsonArray = response.optJSONArray("route");
                ArrayList<TrainRunningStationInfo> mTrainRunningStationInfos = new ArrayList<>();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    TrainRunningStationInfo mTrainRunningStationInfo = new TrainRunningStationInfo();
                    JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    // Each route station keeps its code, full name, coordinates and day number;
                    // the day number later shifts the start date in findTrain, and the code is the
                    // key that merges live data in.
                    mTrainRunningStationInfo.setStationCode(mJsonObject.optString("code"));
                    mTrainRunningStationInfo.setStationName(mJsonObject.optString("fullname"));
                    mTrainRunningStationInfo.setLat(mJsonObject.optString("lat"));
                    mTrainRunningStationInfo.setLng(mJsonObject.optString("lng"));
                    mTrainRunningStationInfo.setDay(mJsonObject.optInt("day"));
                    mTrainRunningStationInfos.add(mTrainRunningStationInfo);
                }
                mTrainInfo.setListRouteInfo(mTrainRunningStationInfos);
                bindStationSpinner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cache-then-network flow as findRoutes, with the URL built from the text field and the
     * train argument unused.
     */
    private void searchAllTrainByText(String train) {
        try {
            String url = Constants.URL_BASE + "suggest_train/trains/" + etTrainNumber.getText().toString().trim() + "/apikey/YOUR_API_KEY/";
            if (DatabaseUtils.getDataByKey(getActivity(), url).length() == 0) {
                if (Helper.isNetworkAvailable(getActivity())) {
                    DialogUtility.showProgressDialog(getActivity());
                    JsonObjectRequest trainRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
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
                parseAllTrainsResponse(new JSONObject(DatabaseUtils.getDataByKey(getActivity(), url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAllTrainsResponse(JSONObject response) {
        try {
            String responseCode = response.optString("response_code");
            JSONArray mJsonArray = response.optJSONArray("trains");
            // The "no train found" alert appears when the code is not 200 or the list is missing
            // or empty.
            if (!responseCode.equals("200") || mJsonArray == null || mJsonArray.length() == 0) {
                DialogUtility.showAlert(getActivity(),
                        getString(R.string.error),
                        getString(R.string.no_train_found));
            } else {
                // Station objects are reused to hold each suggested train's name and number. The
                // adapter receives this fragment as its click callback, which leads to
                // onItemClick.
                ArrayList<Station> mStationArrayList = new ArrayList<>();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    Station mStation = new Station();
                    mStation.setName(mJsonObject.optString("name"));
                    mStation.setNumber(mJsonObject.optString("number"));
                    mStationArrayList.add(mStation);
                }

                RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
                rvTrains.setLayoutManager(recyclerViewLayoutManager);
                rvTrains.setAdapter(new TrainAdapter(this, mStationArrayList, getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The live status is never cached, so every station pick or day tap sends a fresh request.
     */
    private void findTrain() {
        try {
            if (selectedStation == null) {
                DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.alert_select_station));
            } else if (Helper.isNetworkAvailable(getActivity())) {
                DialogUtility.showProgressDialog(getActivity());
                // Start date = now minus (station day minus btnClicked) days. For a station
                // reached on day 2 with today selected (1), one day is subtracted and yesterday's
                // date is sent. For day 1 with tomorrow selected (2), minus one day means one day
                // is added.
                String startDate=Helper.getFormattedDate("yyyyMMdd",System.currentTimeMillis()-(86400000L*(selectedStation.getDay()-btnClicked)));
                String url = Constants.URL_BASE + "live/train/" + etTrainNumber.getText().toString().trim() + "/doj/" + startDate + "/apikey/YOUR_API_KEY/";
                JsonObjectRequest trainRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        DialogUtility.dismissProgressDialog();
                        System.out.println(response.toString());
                        parseTrainResponse(response);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 510 shows the server's own error text, or a date-not-available message when that text
     * is empty. Any other code except 200 shows the server-down alert, and only a 200 reply
     * updates the model and views.
     */
    private void parseTrainResponse(JSONObject response) {
        try {
            if (response.optString("response_code").equalsIgnoreCase("510")) {
                if (!response.optString("error").equalsIgnoreCase("")) {
                    DialogUtility.showAlert(getActivity(), getString(R.string.error), response.optString("error"));
                } else {
                    DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.data_not_available_for_selected_date));
                }

            } else if (!response.optString("response_code").equalsIgnoreCase("200")) {
                DialogUtility.showAlert(getActivity(),
                        getString(R.string.error),
                        getString(R.string.server_Down));

            } else {
                // Creates a holder when no route has been parsed, so the live fields still have
                // somewhere to go.
                if (mTrainInfo == null) {
                    mTrainInfo = new TrainRunningInfo();
                }
                mTrainInfo.setPosition(response.optString("position"));
                mTrainInfo.setStart_date(response.optString("start_date"));
                mTrainInfo.setTrain_number(response.optString("train_number"));
                mTrainInfo.setResponse_code(response.optString("response_code"));
                mTrainInfo.setError(response.optString("error"));
                ArrayList<TrainRunningStationInfo> mTrainRunningStationInfos = new ArrayList<>();
                JSONArray mJsonArray = response.optJSONArray("route");
                if (mJsonArray != null) {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        // Each live route entry is matched to a route station by its station code
                        // and written into that object in place. Entries whose code matches no
                        // route station are skipped.
                        String code = mJsonArray.optJSONObject(i).optJSONObject("station_").optString("code");
                        TrainRunningStationInfo mTrainRunningStationInfo = getStationWithCode(code);
                        if (mTrainRunningStationInfo != null) {
                            parseStation(mJsonArray.optJSONObject(i), mTrainRunningStationInfo);
                        }
                    }
                }
                // The train's current station is parsed into a fresh object kept apart from the
                // route list; setInfoToViews reads its distance and number.
                mTrainInfo.setCurrentStation(parseStation(response.optJSONObject("current_station"), null));

                // selectedStation gets its number only through the in-place merge above. An empty
                // number means no live entry matched it, so the not-a-stoppage message appears
                // instead of the details.
                if (selectedStation.getNumber().length() == 0) {
                    DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.not_a_stoppage));
                } else {
                    setInfoToViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the status panel from selectedStation and mTrainInfo. A non-numeric distance or
     * current-station number throws NumberFormatException, caught at the end, which skips the
     * next-stop row and the animation. Other exceptions reach the caller's catch.
     */
    private void setInfoToViews() {
        try {
            Helper.hideSoftKeyboard(getActivity());
            llStatusDetails.setVisibility(View.VISIBLE);
            tvTrainNameValue.setText(mTrainInfo.getName());
            tvJourneyStationValue.setText(selectedStation.getStationName() + " (" + selectedStation.getStation() + ")");
            tvJourneyDateValue.setText(selectedStation.getActArrivalDate());
            tvScheduledArrivalValue.setText(selectedStation.getScheduleArrival());
            // The labels follow progress: after departure both times are actual; after arrival
            // only, arrival is actual and departure expected; before arrival both are expected.
            if (selectedStation.isHasDeparted()) {
                tvExpectedDeparture.setText(getString(R.string.actual_departure));
                tvExpectedArrival.setText(getString(R.string.actual_arrival));
            } else if (selectedStation.isHasArrived()) {
                tvExpectedArrival.setText(getString(R.string.actual_arrival));
                tvExpectedDeparture.setText(getString(R.string.expected_departure));
            } else {
                tvExpectedDeparture.setText(getString(R.string.expected_departure));
                tvExpectedArrival.setText(getString(R.string.expected_arrival));
            }
            tvExpectedArrivalValue.setText(selectedStation.getActualArrival());
            tvScheduledDepartureValue.setText(selectedStation.getSchedueDepature());
            tvExpectedDepartureValue.setText(selectedStation.getActualDeparture());
            tvDelayDepartureValue.setText(selectedStation.getStatus());

            int distCurrentStation = Integer.parseInt(mTrainInfo.getCurrentStation().getDistance());
            int distSelectedStation = Integer.parseInt(selectedStation.getDistance());
            String aheadDistance = "";
            // Distance text depends on progress. Departed: current minus selected, so 350 and 300
            // give "(50 …)" ahead of the station. Not yet arrived: selected minus current, so 300
            // and 220 give "(80 …)" to arrive. Arrived but not departed adds nothing.
            if (selectedStation.isHasDeparted()) {
                aheadDistance = "(" + (distCurrentStation - distSelectedStation) + " " + getString(R.string.dist_btw_station_ahead) + " " + selectedStation.getStationName() + ")";
            } else if (!selectedStation.isHasArrived()) {
                aheadDistance = "(" + (distSelectedStation - distCurrentStation) + " " + getString(R.string.dist_btw_station_arrive) + " " + selectedStation.getStationName() + ")";
            }
            tvLastLocationValue.setText(mTrainInfo.getPosition() + aheadDistance);

            int currentStationNumber = Integer.parseInt(mTrainInfo.getCurrentStation().getNumber());
            TrainRunningStationInfo nextStation = null;
            ArrayList<TrainRunningStationInfo> listRouteInfo = mTrainInfo.getListRouteInfo();
            // Index 0 holds the spinner placeholder that bindStationSpinner inserted, so the scan
            // starts at 1. The last station is excluded because it has no next entry. With
            // [placeholder, A, B, C], a current number equal to A's gives B, and equal to B's
            // gives C.
            for (int i = 1; i < listRouteInfo.size() - 1; i++) {
                TrainRunningStationInfo trainRunningStationInfo = listRouteInfo.get(i);
                try {
                    // Route stations that got no live data have no numeric number; their parse
                    // error is printed and the scan moves on.
                    if (currentStationNumber == Integer.parseInt(trainRunningStationInfo.getNumber())) {
                        nextStation = listRouteInfo.get(i + 1);
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // The next-stop row is hidden when the current station matches no scanned route
            // station.
            if (nextStation == null) {
                llNextStopage.setVisibility(View.GONE);
            } else {
                llNextStopage.setVisibility(View.VISIBLE);
                tvNextStopageStationValue.setText(nextStation.getStationName() + " (" + nextStation.getStationCode() + ")");
            }

            startColorAnimation();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void startColorAnimation() {
        try {
            // A positive late-minute value pulses red and blue; zero or negative pulses green and
            // blue. A non-numeric value throws and leaves the colours as they were. Once the train
            // has departed the pulsing stops and only the delay text keeps a fixed colour. The
            // animators of an earlier lookup are stopped first, before new ones replace them.
            cancelAllAnimation();
            if (Integer.parseInt(selectedStation.getLateMinute()) > 0) {
                if (!selectedStation.isHasDeparted()) {
                    // Each animator swings the label's text colour from the first colour to blue
                    // over 600 ms and back, with no end. ArgbEvaluator blends the colour channels
                    // separately rather than interpolating the packed int.
                    colorAnim1 = ObjectAnimator.ofInt(tvExpectedDeparture, "textColor", Color.RED, Color.BLUE);
                    colorAnim1.setDuration(600);
                    colorAnim1.setEvaluator(new ArgbEvaluator());
                    colorAnim1.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim1.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim1.start();
                    colorAnim2 = ObjectAnimator.ofInt(tvExpectedArrival, "textColor", Color.RED, Color.BLUE);
                    colorAnim2.setDuration(600);
                    colorAnim2.setEvaluator(new ArgbEvaluator());
                    colorAnim2.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim2.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim2.start();
                    colorAnim3 = ObjectAnimator.ofInt(tvExpectedArrivalValue, "textColor", Color.RED, Color.BLUE);
                    colorAnim3.setDuration(600);
                    colorAnim3.setEvaluator(new ArgbEvaluator());
                    colorAnim3.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim3.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim3.start();
                    colorAnim4 = ObjectAnimator.ofInt(tvExpectedDepartureValue, "textColor", Color.RED, Color.BLUE);
                    colorAnim4.setDuration(600);
                    colorAnim4.setEvaluator(new ArgbEvaluator());
                    colorAnim4.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim4.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim4.start();
                    colorAnim5 = ObjectAnimator.ofInt(tvDelayDepartureValue, "textColor", Color.RED, Color.BLUE);
                    colorAnim5.setDuration(600);
                    colorAnim5.setEvaluator(new ArgbEvaluator());
                    colorAnim5.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim5.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim5.start();
                } else {
                    // Puts the four status labels back to black. The delay text, which
                    // cancelAllAnimation leaves untouched, gets a fixed colour right after.
                    cancelAllAnimation();
                    tvDelayDepartureValue.setTextColor(Color.RED);
                }
            } else {
                if (!selectedStation.isHasDeparted()) {
                    colorAnim1 = ObjectAnimator.ofInt(tvExpectedDeparture, "textColor", 0xff00b100, Color.BLUE);
                    colorAnim1.setDuration(600);
                    colorAnim1.setEvaluator(new ArgbEvaluator());
                    colorAnim1.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim1.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim1.start();
                    colorAnim2 = ObjectAnimator.ofInt(tvExpectedArrival, "textColor", 0xff00b100, Color.BLUE);
                    colorAnim2.setDuration(600);
                    colorAnim2.setEvaluator(new ArgbEvaluator());
                    colorAnim2.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim2.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim2.start();
                    colorAnim3 = ObjectAnimator.ofInt(tvExpectedArrivalValue, "textColor", 0xff00b100, Color.BLUE);
                    colorAnim3.setDuration(600);
                    colorAnim3.setEvaluator(new ArgbEvaluator());
                    colorAnim3.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim3.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim3.start();
                    colorAnim4 = ObjectAnimator.ofInt(tvExpectedDepartureValue, "textColor", 0xff00b100, Color.BLUE);
                    colorAnim4.setDuration(600);
                    colorAnim4.setEvaluator(new ArgbEvaluator());
                    colorAnim4.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim4.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim4.start();
                    colorAnim5 = ObjectAnimator.ofInt(tvDelayDepartureValue, "textColor", 0xff00b100, Color.BLUE);
                    colorAnim5.setDuration(600);
                    colorAnim5.setEvaluator(new ArgbEvaluator());
                    colorAnim5.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim5.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim5.start();
                } else {
                    cancelAllAnimation();
                    tvDelayDepartureValue.setTextColor(0xff00b100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only animators that exist and are running, then resets four labels to black. The
     * delay value text is not reset here, so each caller colours it itself.
     */
    private void cancelAllAnimation() {
        try {
            if (colorAnim1 != null && colorAnim1.isRunning()) colorAnim1.cancel();
            if (colorAnim2 != null && colorAnim2.isRunning()) colorAnim2.cancel();
            if (colorAnim3 != null && colorAnim3.isRunning()) colorAnim3.cancel();
            if (colorAnim4 != null && colorAnim4.isRunning()) colorAnim4.cancel();
            if (colorAnim5 != null && colorAnim5.isRunning()) colorAnim5.cancel();
            tvExpectedDeparture.setTextColor(Color.BLACK);
            tvExpectedArrival.setTextColor(Color.BLACK);
            tvExpectedArrivalValue.setTextColor(Color.BLACK);
            tvExpectedDepartureValue.setTextColor(Color.BLACK);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the route list, matching codes without regard to case; returns the first
     * match or null when none matches.
     */
    private TrainRunningStationInfo getStationWithCode(String code) {
        ArrayList<TrainRunningStationInfo> mTrainRunningStationInfos = mTrainInfo.getListRouteInfo();
        for (int i = 0; i < mTrainRunningStationInfos.size(); i++) {
            if (mTrainRunningStationInfos.get(i).getStationCode().equalsIgnoreCase(code)) {
                return mTrainRunningStationInfos.get(i);
            }
        }

        return null;
    }

    private void bindStationSpinner() {
        try {
            rlJourneyStation.setVisibility(View.VISIBLE);
            // The three day buttons are labelled with yesterday, today and tomorrow, in the order
            // that btnClicked values 0, 1 and 2 select in findTrain.
            btnYesterday.setText(Helper.getFormattedDate("dd MMM",System.currentTimeMillis()-(86400000L)));
            btnToday.setText(Helper.getFormattedDate("dd MMM", System.currentTimeMillis()));
            btnTommorrow.setText(Helper.getFormattedDate("dd MMM", System.currentTimeMillis() + 86400000L));
            TrainRunningStationInfo temp = new TrainRunningStationInfo();
            temp.setStationName("-Select Station-");
            // The placeholder is inserted into the route list itself, not into a copy, which
            // shifts every route station up by one index. The next-stop scan in setInfoToViews
            // depends on this shift.
            mTrainInfo.getListRouteInfo().add(0, temp);
            adapterStation = new StationAdapter(getActivity(), android.R.layout.simple_spinner_item, mTrainInfo.getListRouteInfo());
            spStations.setAdapter(adapterStation);
            spStations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 0 is the placeholder and is ignored, so the initial spinner
                    // selection starts no lookup. Any real pick runs findTrain with the day
                    // currently selected.
                    if (position != 0) {
                        selectedStation = adapterStation.getItem(position);
                        findTrain();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the given route station in place, or a new object when null is passed, and returns it.
     * Missing keys give empty strings and false. A missing "station_" object or a null input
     * throws and is only printed, so the returned object keeps only the fields set before that
     * point.
     */
    private TrainRunningStationInfo parseStation(JSONObject mJsonObject, TrainRunningStationInfo mTrainRunningStationInfo) {
        if (mTrainRunningStationInfo == null) {
            mTrainRunningStationInfo = new TrainRunningStationInfo();
        }
        try {
            mTrainRunningStationInfo.setHasArrived(mJsonObject.optBoolean("has_arrived"));
            mTrainRunningStationInfo.setActualDeparture(mJsonObject.optString("actdep"));
            mTrainRunningStationInfo.setActArrivalDate(mJsonObject.optString("actarr_date"));
            mTrainRunningStationInfo.setSchedueDepature(mJsonObject.optString("schdep"));
            mTrainRunningStationInfo.setStation(mJsonObject.optString("station"));
            mTrainRunningStationInfo.setScheduleArrival(mJsonObject.optString("scharr"));
            mTrainRunningStationInfo.setStatus(mJsonObject.optString("status"));
            mTrainRunningStationInfo.setDistance(mJsonObject.optString("distance"));
            mTrainRunningStationInfo.setNumber(mJsonObject.optString("no"));
            mTrainRunningStationInfo.setActualArrival(mJsonObject.optString("actarr"));
            mTrainRunningStationInfo.setHasDeparted(mJsonObject.optBoolean("has_departed"));
            mTrainRunningStationInfo.setScheduleArrivalDate(mJsonObject.optString("scharr_date"));
            mTrainRunningStationInfo.setLateMinute(mJsonObject.optString("latemin"));

            JSONObject mJsonObjectStation = mJsonObject.optJSONObject("station_");
            mTrainRunningStationInfo.setStationName(mJsonObjectStation.optString("name"));
            mTrainRunningStationInfo.setStationCode(mJsonObjectStation.optString("code"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTrainRunningStationInfo;
    }

    @Override
    public void onItemClick(Station mStation) {
        // The field is set first because the route and search URLs are built from the field's
        // text, not from the number passed along.
        etTrainNumber.setText(mStation.getNumber());
        actionFindClick(mStation.getNumber());
    }

    /**
     * Callback for activities that host this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

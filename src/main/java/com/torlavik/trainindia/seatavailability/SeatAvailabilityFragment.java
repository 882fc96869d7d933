/*
 * A fragment screen that finds a train, lets the user choose boarding and destination stations, a
 * class, a quota and a date, then shows seat availability fetched over HTTP with Volley. The Find
 * button goes through actionFindClick to either a route lookup or a text search. Picking a search
 * result comes back through onItemClick and runs the same routing. A route response fills
 * mTrainInfo, and bindAllSpinner then builds the spinners whose listeners set the selected
 * stations, class and quota. The availability button checks those selections before building the
 * request URL. Route and search responses with code 200 are cached under their URL. All requests
 * share one queue created in onCreate and stopped in onDestroy.
 */
package com.torlavik.trainindia.seatavailability;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torlavik.trainindia.R;
import com.torlavik.trainindia.model.Station;
import com.torlavik.trainindia.model.TrainRunningInfo;
import com.torlavik.trainindia.model.TrainRunningStationInfo;
import com.torlavik.trainindia.spottrain.StationAdapter;
import com.torlavik.trainindia.spottrain.TrainAdapter;
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DatabaseUtils;
import com.torlavik.trainindia.utils.DatePickerDialogFragment;
import com.torlavik.trainindia.utils.DialogUtility;
import com.torlavik.trainindia.utils.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeatAvailabilityFragment extends Fragment implements View.OnClickListener, TrainAdapter.OnTrainItemClick, DatePickerDialogFragment.OnDateSelected {

    /**
     * Starts as the code for position 0 of listQuota, so a request made before the quota spinner
     * reports a choice still sends the general quota.
     */
    private String selectedQuota = "GN";
    /**
     * Stays empty until bindAllSpinner sets it to the first available class of the looked-up
     * train.
     */
    private String selectedClass = "";

    private Button btnFindTrain, btnGetAvailability;
    private RecyclerView rvTrains, rvAvailableSeats;
    private EditText etTrainNumber, etDate;
    private LinearLayout llAllTrains, llRequestedTrainInfo, llAvailableSeats;
    private Spinner spStationsFrom;
    private Spinner spStationsTo;
    private Spinner spQuota;
    private Spinner spStationsClass;
    private TrainRunningInfo mTrainInfo;
    /**
     * Null means "nothing chosen": position 0 of either station spinner sets null, each Find click
     * resets both, and actionGetAvailability sends nothing while either is null.
     */
    private TrainRunningStationInfo selectedStationFrom, selectedStationTo;
    private StationAdapter adapterFrom;
    private StationAdapter adapterTo;
    private ArrayAdapter<String> adapterQuota;
    private ArrayAdapter<String> adapterClass;
    /**
     * Built by calling an instance method during field initialisation; the order of entries must
     * match the position-to-code mapping in the quota spinner listener.
     */
    private ArrayList<String> listQuota = getQuotaList();
    private AdUtils mAdUtils;
    private RequestQueue mRequestQueue;
    /**
     * Holds the number passed to newInstance only until onCreateView uses it for the automatic
     * lookup.
     */
    private String trainNumber = "";

    /**
     * Puts the train number into the arguments bundle, which onCreate reads back into trainNumber.
     */
    public static SeatAvailabilityFragment newInstance(String trainNumber) {
        SeatAvailabilityFragment fragment = new SeatAvailabilityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_TRAIN_NUMBER, trainNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SeatAvailabilityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "" default means a fragment created without a number skips the automatic lookup
            // in onCreateView.
            trainNumber = getArguments().getString(Constants.KEY_TRAIN_NUMBER, "");
        }
        mAdUtils = new AdUtils();
        // The full-screen ad is requested once per fragment instance, not on each view creation.
        mAdUtils.loadFullScreenAd(getActivity());
        // One queue serves this screen's requests; onDestroy cancels them and stops its threads.
        mRequestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the banner ad is paused here.
        mAdUtils.pauseBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue here means no Volley callback runs against this fragment after it is
        // destroyed.
        Helper.stopRequestQueue(mRequestQueue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_seat_availability, container, false);
        try {
            etTrainNumber = (EditText) mView.findViewById(R.id.etTrainNumber);
            btnFindTrain = (Button) mView.findViewById(R.id.btnFindTrain);
            btnGetAvailability = (Button) mView.findViewById(R.id.btnGetAvailability);
            llAllTrains = (LinearLayout) mView.findViewById(R.id.llAllTrains);
            llRequestedTrainInfo = (LinearLayout) mView.findViewById(R.id.llRequestedTrainInfo);
            llAvailableSeats = (LinearLayout) mView.findViewById(R.id.llAvailableSeats);
            // All three result sections start hidden and are shown only when a search, route or
            // availability result comes in.
            llAllTrains.setVisibility(View.GONE);
            llRequestedTrainInfo.setVisibility(View.GONE);
            llAvailableSeats.setVisibility(View.GONE);
            rvTrains = (RecyclerView) mView.findViewById(R.id.rvTrains);
            rvAvailableSeats = (RecyclerView) mView.findViewById(R.id.rvAvailableSeats);
            spStationsFrom = (Spinner) mView.findViewById(R.id.spStationsFrom);
            spStationsTo = (Spinner) mView.findViewById(R.id.spStationsTo);
            spStationsClass = (Spinner) mView.findViewById(R.id.spStationsClass);
            spQuota = (Spinner) mView.findViewById(R.id.spQuota);
            etDate = (EditText) mView.findViewById(R.id.etDate);
            etDate.setOnClickListener(this);
            // Focus also opens the picker, because a tap that first gives an EditText focus does
            // not also deliver a click.
            etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showDatePickerDialog();
                    }
                }
            });
            btnFindTrain.setOnClickListener(this);
            btnGetAvailability.setOnClickListener(this);
            // A number from the arguments fills the field and triggers the same path as pressing
            // Find. Clearing trainNumber first means a later onCreateView on this instance, such
            // as after returning from the back stack, doesn't repeat the lookup.
            if (trainNumber.length() != 0) {
                etTrainNumber.setText(trainNumber);
                trainNumber = "";
                btnFindTrain.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        try {
            // Views are matched by reference against the stored fields.
            if (v == btnFindTrain) {
                Helper.hideSoftKeyboard(getActivity());
                // Selections from a previous train are cleared and all results hidden, so stale
                // stations can't be sent with a new train number.
                selectedStationFrom = null;
                selectedStationTo = null;
                hideAllLayout();
                String train = etTrainNumber.getText().toString().trim();
                actionFindClick(train);
            } else if (v == btnGetAvailability) {
                // The old availability list is hidden before the new request, so a failed request
                // leaves no earlier results on screen.
                llAvailableSeats.setVisibility(View.GONE);
                actionGetAvailability();
            }
            // A separate if rather than else-if; etDate is neither button, so only one branch can
            // run for any view.
            if (v == etDate) {
                showDatePickerDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: from station, to station, then date. The first one missing shows its
     * alert and nothing is sent. Class and quota are not checked here.
     */
    private void actionGetAvailability() {
        try {
            if (selectedStationFrom == null) {
                DialogUtility.showAlert(getContext(), getString(R.string.message), getString(R.string.alert_from_station));
            } else if (selectedStationTo == null) {
                DialogUtility.showAlert(getContext(), getString(R.string.message), getString(R.string.alert_to_station));
            } else if (etDate.getText().toString().trim().length() == 0) {
                DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.alert_pick_date));

            } else {
                findSeatAvailabilityDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findSeatAvailabilityDetails() {
        try {
            // Without a network connection the method returns without an alert or a request.
            if (Helper.isNetworkAvailable(getActivity())) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // The field's text is parsed as dd/MM/yyyy and rewritten as dd-MM-yyyy for the URL
                // path. Text in any other form makes parse throw, the catch below ends the method,
                // and no request or progress dialog appears.
                String dateRequested = Helper.getFormattedDate("dd-MM-yyyy", sdf.parse(etDate.getText().toString()).getTime());
                // The path holds the train number from the field, the two station codes, the date,
                // the class and the quota in that fixed order.
                String url = Constants.URL_BASE + "check_seat/train/" + etTrainNumber.getText().toString().trim() + "/source/" + selectedStationFrom.getStationCode() + "/dest/" + selectedStationTo.getStationCode() + "/date/" + dateRequested + "/class/" + selectedClass + "/quota/" + selectedQuota + "/apikey/YOUR_API_KEY/";
                // The dialog is shown before the request is queued, and the success and error
                // callbacks both dismiss it.
                DialogUtility.showProgressDialog(getActivity());
                JsonObjectRequest availableSeatRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DialogUtility.dismissProgressDialog();
                        System.out.println(response.toString());
                        parseAvailableSeatsResponse(response);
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
                Request<JSONObject> request = mRequestQueue.add(availableSeatRequest);
                // 30000 ms timeout, one retry and backoff multiplier 1.0. Volley grows the timeout
                // by timeout times multiplier, so the retry waits 30000 + 30000 × 1.0 = 60000 ms.
                // The other requests on this screen keep the queue's default policy.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any response_code other than "200", ignoring case, gets a generic error alert. Otherwise
     * each availability entry becomes a {date, status} pair, kept in the response's order.
     */
    private void parseAvailableSeatsResponse(JSONObject response) {
        try {
            if (!response.optString("response_code").equalsIgnoreCase("200")) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.some_error));
            } else {
                ArrayList<String[]> listSeats = new ArrayList<>();
                JSONArray availability = response.optJSONArray("availability");
                for (int i = 0; i < availability.length(); i++) {
                    JSONObject jsonObject = availability.optJSONObject(i);
                    String date = jsonObject.optString("date");
                    String status = jsonObject.optString("status");
                    // Index 0 of each pair is the date and index 1 the status;
                    // SeatAvailableAdapter receives them in that layout.
                    listSeats.add(new String[]{date, status});
                }
                bindAvailableSeatsRecyclerView(listSeats);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new layout manager and adapter are set on every call, replacing any earlier list rather
     * than adding to it.
     */
    private void bindAvailableSeatsRecyclerView(ArrayList<String[]> listSeats) {
        try {
            llAvailableSeats.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
            rvAvailableSeats.setLayoutManager(recyclerViewLayoutManager);
            rvAvailableSeats.setAdapter(new SeatAvailableAdapter(listSeats, getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is attached right after show. The picker reports the chosen text through
     * onDateSelected, which writes it into etDate.
     */
    private void showDatePickerDialog() {
        DatePickerDialogFragment newFragment = new DatePickerDialogFragment();
        newFragment.show(getFragmentManager(), "datePicker");
        newFragment.setDateSelectListener(this);
    }

    /**
     * Input under 3 characters gets an alert. Exactly 5 digits is treated as a train number and
     * goes to the route lookup. Anything else becomes a text search. For example "12" alerts,
     * "12345" looks up the route, and "Raj" lists matching trains.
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
     * The URL doubles as the cache key: stored data is parsed at once with no network or progress
     * dialog. Only responses with code 200 are stored, so an error reply is requested again next
     * time.
     */
    private void findRoutes() {
        try {
            // The train number comes from the field, not a parameter, so callers must set
            // etTrainNumber first.
            String url = Constants.URL_BASE + "route/train/" + etTrainNumber.getText().toString().trim() + "/apikey/YOUR_API_KEY/";
            if (DatabaseUtils.getDataByKey(getActivity(), url).length() == 0) {
                if (Helper.isNetworkAvailable(getActivity())) {
                    DialogUtility.showProgressDialog(getActivity());
                    JsonObjectRequest routeRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
                            if (response.optString("response_code").equalsIgnoreCase("200")) {
                                // Saved before parsing, so the cache holds the raw response even
                                // if parsing then fails.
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
                // The stored string goes through the same parser as a live response, so both paths
                // give the same spinner state.
                parseRouteResponse(new JSONObject(DatabaseUtils.getDataByKey(getActivity(), url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh mTrainInfo from the route response. The stations are kept in route order, and
     * only classes whose "available" flag is "y", ignoring case, are kept. The spinners are then
     * rebuilt from this data.
     */
    private void parseRouteResponse(JSONObject response) {
        try {
            if (!response.optString("response_code").equalsIgnoreCase("200")) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.some_error));
            } else {
                Helper.hideSoftKeyboard(getActivity());
                // Replacing mTrainInfo discards the previous train's route and classes, which the
                // spinner adapters read through this field.
                mTrainInfo = new TrainRunningInfo();
                mTrainInfo.setName(response.optJSONObject("train").optString("name"));
                TrainRunningStationInfo mTrainRunningStationInfo;
                JSONArray mJsonArray = response.optJSONArray("route");
                ArrayList<TrainRunningStationInfo> mTrainRunningStationInfos = new ArrayList<>();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    mTrainRunningStationInfo = new TrainRunningStationInfo();
                    JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    mTrainRunningStationInfo.setStationCode(mJsonObject.optString("code"));
                    mTrainRunningStationInfo.setStationName(mJsonObject.optString("fullname"));
                    mTrainRunningStationInfo.setLat(mJsonObject.optString("lat"));
                    mTrainRunningStationInfo.setLng(mJsonObject.optString("lng"));
                    mTrainRunningStationInfo.setDay(mJsonObject.optInt("day"));
                    mTrainRunningStationInfos.add(mTrainRunningStationInfo);
                }
                mTrainInfo.setListRouteInfo(mTrainRunningStationInfos);

                // Clearing first means the class list holds only this response's available
                // classes.
                mTrainInfo.getListClasses().clear();
                JSONArray mJsonArrayClasses = response.optJSONObject("train").optJSONArray("classes");
                for (int i = 0; i < mJsonArrayClasses.length(); i++) {
                    JSONObject jsonObject = mJsonArrayClasses.optJSONObject(i);
                    if (jsonObject.optString("available").equalsIgnoreCase("y")) {
                        mTrainInfo.addClass(jsonObject.optString("class-code"));
                    }
                }
                bindAllSpinner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a placeholder at index 0 of the route list, which both station spinners share, so
     * position 0 in either means "no station". For example, a route A, B, C becomes placeholder,
     * A, B, C, and picking position 2 in From selects B. The quota and class spinners have no
     * placeholder.
     */
    private void bindAllSpinner() {
        try {
            TrainRunningStationInfo temp = new TrainRunningStationInfo();
            temp.setStationName("-Select Station-");

            // The insert changes mTrainInfo's own list. That works once per parse because
            // parseRouteResponse builds a new list each time.
            mTrainInfo.getListRouteInfo().add(0, temp);
            adapterFrom = new StationAdapter(getActivity(), android.R.layout.simple_spinner_item, mTrainInfo.getListRouteInfo());
            spStationsFrom.setAdapter(adapterFrom);
            spStationsFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position == 0) {
                        selectedStationFrom = null;
                    } else {
                        selectedStationFrom = adapterFrom.getItem(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });

            // adapterTo wraps the same list object as adapterFrom, so both spinners show identical
            // entries and positions.
            adapterTo = new StationAdapter(getActivity(), android.R.layout.simple_spinner_item, mTrainInfo.getListRouteInfo());
            spStationsTo.setAdapter(adapterTo);
            spStationsTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position == 0) {
                        selectedStationTo = null;
                    } else {
                        selectedStationTo = adapterTo.getItem(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });


            // The closed spinner shows a plain black TextView, and the open list uses the
            // row_station_list layout. convertView is ignored, so every row is built new.
            adapterQuota = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listQuota) {
                @NonNull
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    TextView label = new TextView(parent.getContext());
                    label.setTextColor(Color.BLACK);
                    label.setText(listQuota.get(position));
                    return label;

                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_station_list, parent, false);
                    TextView tvStation = (TextView) itemView.findViewById(R.id.tvStation);
                    tvStation.setText(listQuota.get(position));
                    return itemView;
                }
            };
            spQuota.setAdapter(adapterQuota);
            spQuota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Positions follow listQuota's order, so position 2 ("PT-PREMIUM TATKAL")
                    // gives "PT". Any position outside 0 to 5 falls back to "GN".
                    if (position == 0) {
                        selectedQuota = "GN";
                    } else if (position == 1) {
                        selectedQuota = "CK";
                    } else if (position == 2) {
                        selectedQuota = "PT";
                    } else if (position == 3) {
                        selectedQuota = "LD";
                    } else if (position == 4) {
                        selectedQuota = "LB";
                    } else if (position == 5) {
                        selectedQuota = "HP";
                    } else {
                        selectedQuota = "GN";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });

            // Backed directly by mTrainInfo's class list, and each label is prefixed with "Class "
            // while the raw code is what gets sent.
            adapterClass = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mTrainInfo.getListClasses()) {
                @NonNull
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView label = new TextView(parent.getContext());
                    label.setTextColor(Color.BLACK);
                    label.setText("Class " + mTrainInfo.getListClasses().get(position));
                    return label;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_station_list, parent, false);
                    TextView tvStation = (TextView) itemView.findViewById(R.id.tvStation);
                    tvStation.setText("Class " + mTrainInfo.getListClasses().get(position));
                    return itemView;
                }
            };
            spStationsClass.setAdapter(adapterClass);
            // Set straight away to the first class so a request has a class even before the
            // spinner listener reports a selection.
            selectedClass = mTrainInfo.getListClasses().get(0);
            spStationsClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Reads through mTrainInfo, so the index always refers to the list this
                    // adapter was built on.
                    selectedClass = mTrainInfo.getListClasses().get(position);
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
     * Uses the same cache-or-fetch pattern as findRoutes, keyed by the suggest-train URL built
     * from the field's text.
     */
    private void searchAllTrainByText(String train) {
        try {
            String url = Constants.URL_BASE + "suggest_train/trains/" + etTrainNumber.getText().toString().trim() + "/apikey/YOUR_API_KEY/";
            if (DatabaseUtils.getDataByKey(getActivity(), url).length() == 0) {
                if (Helper.isNetworkAvailable(getActivity())) {
                    DialogUtility.showProgressDialog(getActivity());
                    JsonObjectRequest trainRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
                            if (response.optString("response_code").equalsIgnoreCase("200")) {
                                DatabaseUtils.saveData(getActivity(), url, response.toString());
                            }
                            parseAllTrainsResponse(response);
                        }
                    }, new Response.ErrorListener() {
                        // A failed search gets the same server-down alert as a failed route lookup.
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

    /**
     * Needs exactly "200" and a non-empty "trains" array; otherwise it shows the no-train-found
     * alert. Each entry becomes a Station holding the train's name and number, and the adapter
     * gets this fragment as its click callback, which leads back to onItemClick.
     */
    private void parseAllTrainsResponse(JSONObject response) {
        try {
            String responseCode = response.optString("response_code");
            JSONArray mJsonArray = response.optJSONArray("trains");
            if (!responseCode.equals("200") || mJsonArray == null || mJsonArray.length() == 0) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.no_train_found));
            } else {
                ArrayList<Station> mStationArrayList = new ArrayList<>();
                Station mStation;
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    mStation = new Station();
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
     * Hides the three result sections, the same starting state that onCreateView sets.
     */
    private void hideAllLayout() {
        try {
            llAllTrains.setVisibility(View.GONE);
            llRequestedTrainInfo.setVisibility(View.GONE);
            llAvailableSeats.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the number into the field before routing, because findRoutes builds its URL from
     * etTrainNumber rather than from its argument. A 5-digit number then goes straight to the
     * route lookup.
     */
    @Override
    public void onItemClick(Station mStation) {
        try {
            etTrainNumber.setText(mStation.getNumber());
            actionFindClick(mStation.getNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry starts with the two-letter code that the quota listener maps by position. Adding
     * or reordering entries means changing that mapping to match.
     */
    public ArrayList<String> getQuotaList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("GN-GENERAL");
        list.add("CK-TATKAL");
        list.add("PT-PREMIUM TATKAL");
        list.add("LD-LADIES");
        list.add("LB-LOWER BERTH");
        list.add("HP-HANDICAPPED");
        return list;
    }

    /**
     * The picked text is stored as is; findSeatAvailabilityDetails later parses it as dd/MM/yyyy.
     */
    @Override
    public void onDateSelected(String formatDate) {
        etDate.setText(formatDate);
    }
}

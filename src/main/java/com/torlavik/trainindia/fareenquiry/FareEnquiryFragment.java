/*
 * Runs a fare lookup screen in three network steps driven by the user. A train number or name text
 * either loads that train's route, for 5-digit numeric input, or lists matching trains to pick
 * from. The route fills the From and To station spinners and the quota spinner. Get Fare then
 * requests fares for the chosen stations, quota and date, and shows them in a list. Route and
 * suggestion responses are cached through DatabaseUtils under their request URL, while fare
 * responses are always fetched. All requests go through the one Volley queue this fragment owns.
 */
package com.torlavik.trainindia.fareenquiry;

import android.graphics.Color;
import android.net.Uri;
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
import com.google.android.gms.ads.AdView;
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

public class FareEnquiryFragment extends Fragment implements View.OnClickListener, TrainAdapter.OnTrainItemClick, DatePickerDialogFragment.OnDateSelected {
    private EditText etTrainNumber;
    private Button btnFindTrain, btnGetFare;
    private LinearLayout llAllTrains, llRequestedTrainInfo, llFareDetails;
    private TrainRunningInfo mTrainInfo;
    private Spinner spStationsFrom, spStationsTo, spQuota;
    private EditText etDate;
    private RecyclerView rvTrains, rvFare;
    private StationAdapter adapterFrom, adapterTo;
    private ArrayAdapter<String> adapterQuota;
    /**
     * Quota code sent in the fare URL; it stays "GN" until the quota spinner reports a selection.
     */
    private String selectedQuota = "GN";
    /**
     * A null value means the spinner is on its "-Select Station-" placeholder or no route has been
     * bound yet; actionGetFare refuses to request fares while either is null.
     */
    private TrainRunningStationInfo selectedStationFrom, selectedStationTo;
    /**
     * Entry order matters: the quota listener maps positions 0, 1 and 2 to the codes "GN", "CK"
     * and "PT" by index, not by parsing these labels.
     */
    private String[] arrQuota = {"GN-GENERAL", "CK-TATKAL", "PT-PREMIUM TATKAL"};
    /**
     * Holds the train number passed through newInstance until onCreateView uses it once for an
     * automatic search; an empty string means no automatic search.
     */
    private String trainNumber = "";
    private AdUtils mAdUtils;
    private RequestQueue mRequestQueue;

    /**
     * Stores the train number in the arguments bundle so it survives fragment re-creation;
     * onCreate reads it back with an empty-string default.
     */
    public static FareEnquiryFragment newInstance(final String trainNumber) {
        FareEnquiryFragment mFareEnquiryFragment = new FareEnquiryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_TRAIN_NUMBER, trainNumber);
        mFareEnquiryFragment.setArguments(bundle);
        return mFareEnquiryFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trainNumber = getArguments().getString(Constants.KEY_TRAIN_NUMBER, "");
        }
        // The ad helper is created here because onPause, onResume, onDestroy and onCreateView all
        // call it.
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
        View mView = inflater.inflate(R.layout.fragment_fare_enquiry, container, false);
        try {
            etTrainNumber = (EditText) mView.findViewById(R.id.etTrainNumber);
            btnFindTrain = (Button) mView.findViewById(R.id.btnFindTrain);
            btnGetFare = (Button) mView.findViewById(R.id.btnGetFare);
            llAllTrains = (LinearLayout) mView.findViewById(R.id.llAllTrains);
            llRequestedTrainInfo = (LinearLayout) mView.findViewById(R.id.llRequestedTrainInfo);
            llFareDetails = (LinearLayout) mView.findViewById(R.id.llFareDetails);
            // All three result panels start hidden, and each search step reveals only the panel it
            // fills.
            llAllTrains.setVisibility(View.GONE);
            llRequestedTrainInfo.setVisibility(View.GONE);
            llFareDetails.setVisibility(View.GONE);
            rvTrains = (RecyclerView) mView.findViewById(R.id.rvTrains);
            rvFare = (RecyclerView) mView.findViewById(R.id.rvFare);
            spStationsFrom = (Spinner) mView.findViewById(R.id.spStationsFrom);
            spStationsTo = (Spinner) mView.findViewById(R.id.spStationsTo);
            spQuota = (Spinner) mView.findViewById(R.id.spQuota);
            etDate = (EditText) mView.findViewById(R.id.etDate);
            btnFindTrain.setOnClickListener(this);
            btnGetFare.setOnClickListener(this);
            etDate.setOnClickListener(this);
            // The picker opens on focus as well as on click, since a tap on an unfocused EditText
            // usually gives it focus without delivering a click.
            etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showDatePickerDialog();
                    }
                }
            });
            // Clearing trainNumber before the simulated click means a later view re-creation in
            // the same fragment instance does not repeat the search. performClick sends the input
            // through onClick, so the keyboard hiding, state reset and validation match a manual
            // tap.
            if (trainNumber.length() != 0) {
                etTrainNumber.setText(trainNumber);
                trainNumber = "";
                btnFindTrain.performClick();
            }
            mAdUtils.showBannerAd((AdView) mView.findViewById(R.id.adView));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    @Override
    public void onClick(final View v) {
        try {
            // Views are matched by identity against the stored fields, so a view this fragment did
            // not register falls through with no action.
            if (v == btnFindTrain) {
                Helper.hideSoftKeyboard(getActivity());
                // Station selections are dropped before a new search so stations from the previous
                // train's route cannot end up in the next fare URL.
                selectedStationFrom = null;
                selectedStationTo = null;
                hideAllLayout();
                final String train = etTrainNumber.getText().toString().trim();
                actionFindClick(train);
            } else if (v == btnGetFare) {
                actionGetFare();
            } else if (v == etDate) {
                showDatePickerDialog();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void actionGetFare() {
        try {
            // The old fare list is hidden first, so a failed validation or request does not leave
            // earlier fares on screen.
            llFareDetails.setVisibility(View.GONE);
            // Checks run in a fixed order, From, then To, then date, and only the first missing
            // value is reported.
            if (selectedStationFrom == null) {
                DialogUtility.showAlert(getContext(), getString(R.string.message), getString(R.string.alert_from_station));
            } else if (selectedStationTo == null) {
                DialogUtility.showAlert(getContext(), getString(R.string.message), getString(R.string.alert_to_station));
            } else if (etDate.getText().toString().trim().length() == 0) {
                DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.alert_pick_date));
            } else {
                findFareDetails();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens, with no progress dialog or alert, when Helper.isNetworkAvailable reports no
     * connection.
     */
    private void findFareDetails() {
        try {
            if (Helper.isNetworkAvailable(getActivity())) {
                // The date field text is parsed as dd/MM/yyyy and rewritten as dd-MM-yyyy, keeping
                // day-month-year order but replacing slashes with dashes for the URL path. A date
                // text in any other layout makes parse throw, and the catch below ends the method
                // before a request is sent.
                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                final String dateRequested = Helper.getFormattedDate("dd-MM-yyyy", sdf.parse(etDate.getText().toString()).getTime());
                // Train and station codes are URI-encoded because they come from user input or
                // server data. The age segment is always 25, and the quota comes from
                // selectedQuota.
                final String url = Constants.URL_BASE + "fare/train/" + Uri.encode(etTrainNumber.getText().toString().trim()) + "/source/" + Uri.encode(selectedStationFrom.getStationCode()) + "/dest/" + Uri.encode(selectedStationTo.getStationCode()) + "/age/25/quota/" + selectedQuota + "/doj/" + dateRequested + "/apikey/YOUR_API_KEY/";
                DialogUtility.showProgressDialog(getActivity());
                final JsonObjectRequest fareRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both callbacks dismiss the progress dialog first, so it closes whether
                        // the request succeeds or fails.
                        DialogUtility.dismissProgressDialog();
                        System.out.println(response.toString());
                        parseFareResponse(response);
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
                final Request<JSONObject> request = mRequestQueue.add(fareRequest);
                // The policy gives a 30-second timeout with one retry. A backoff multiplier of 1.0
                // keeps the retry's timeout at 30 seconds, so one attempt can wait up to about 60
                // seconds in total.
                request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void parseFareResponse(final JSONObject response) {
        try {
            // The server's status is read from the JSON body as a string and compared with "200"
            // without regard to case. An HTTP-level failure reaches the error listener instead.
            if (!response.optString("response_code").equalsIgnoreCase("200")) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.some_error));
            } else {
                Helper.hideSoftKeyboard(getActivity());
                // Train, station and quota details are collected into FareEnquiryInfo, but only
                // its fare list is passed on for display.
                final FareEnquiryInfo mFareEnquiryInfo = new FareEnquiryInfo();
                mFareEnquiryInfo.setFailure_rate(response.optString("failure_rate"));
                final JSONObject train = response.optJSONObject("train");
                mFareEnquiryInfo.setTrainName(train.optString("name"));
                mFareEnquiryInfo.setTrainNumber(train.optString("number"));
                final JSONObject from = response.optJSONObject("from");
                mFareEnquiryInfo.setFromCode(from.optString("code"));
                mFareEnquiryInfo.setFromName(from.optString("name"));
                final JSONObject quota = response.optJSONObject("quota");
                mFareEnquiryInfo.setQuotaCode(quota.optString("code"));
                mFareEnquiryInfo.setQuotaName(quota.optString("name"));
                final JSONObject to = response.optJSONObject("to");
                mFareEnquiryInfo.setToCode(to.optString("code"));
                mFareEnquiryInfo.setToName(to.optString("name"));
                final JSONArray fare = response.optJSONArray("fare");
                // Each element of the "fare" array becomes one FareInfo row, and array order
                // becomes list order.
                for (int i = 0; i < fare.length(); i++) {
                    final JSONObject jsonObject = fare.getJSONObject(i);
                    final FareInfo mFareInfo = new FareInfo();
                    mFareInfo.setCode(jsonObject.optString("code"));
                    mFareInfo.setName(jsonObject.optString("name"));
                    mFareInfo.setFare(jsonObject.optString("fare"));
                    mFareEnquiryInfo.addFareInfo(mFareInfo);
                }
                bindFareRecyclerView(mFareEnquiryInfo.getFareInfos());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A new adapter and layout manager are set on every call, so the list shows only the latest
     * response.
     */
    private void bindFareRecyclerView(final ArrayList<FareInfo> fareInfos) {
        try {
            llFareDetails.setVisibility(View.VISIBLE);
            final RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
            rvFare.setLayoutManager(recyclerViewLayoutManager);
            rvFare.setAdapter(new FareAdapter(fareInfos, getActivity()));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void showDatePickerDialog() {
        // show() commits a fragment transaction, so the listener set on the next line is in place
        // before the dialog can report a date back through onDateSelected.
        final DatePickerDialogFragment newFragment = new DatePickerDialogFragment();
        newFragment.show(getFragmentManager(), "datePicker");
        newFragment.setDateSelectListener(this);
    }

    private void actionFindClick(final String train) {
        try {
            // The input is routed by shape. Fewer than 3 characters, such as "12", gives an alert.
            // Exactly 5 characters that Helper.isDigit accepts, such as "12951", go to the route
            // lookup. Anything else of 3 or more characters, such as "raj", goes to the train-name
            // suggestion search.
            if (train.length() < 3) {
                DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.alert_empty_train_no));
            } else {
                if (train.length() == 5 && Helper.isDigit(train)) {
                    llAllTrains.setVisibility(View.GONE);
                    llRequestedTrainInfo.setVisibility(View.VISIBLE);
                    findRoutes();
                } else {
                    llAllTrains.setVisibility(View.VISIBLE);
                    llRequestedTrainInfo.setVisibility(View.GONE);
                    searchAllTrainByText(train);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cache first, with the full request URL as the key, so each train number has its
     * own entry. An empty cached string means a miss and leads to a network fetch.
     */
    private void findRoutes() {
        try {
            final String url = Constants.URL_BASE + "route/train/" + Uri.encode(etTrainNumber.getText().toString().trim()) + "/apikey/YOUR_API_KEY/";
            if (DatabaseUtils.getDataByKey(getActivity(), url).length() == 0) {
                if (Helper.isNetworkAvailable(getActivity())) {
                    DialogUtility.showProgressDialog(getActivity());
                    final JsonObjectRequest routeRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
                            // Only bodies reporting "200" are cached, so a failed lookup is tried
                            // again over the network next time rather than being replayed from
                            // storage.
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
                // A cache hit skips the network and the progress dialog and parses the stored JSON
                // text directly.
                parseRouteResponse(new JSONObject(DatabaseUtils.getDataByKey(getActivity(), url)));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    private void parseRouteResponse(final JSONObject response) {
        try {
            if (!response.optString("response_code").equalsIgnoreCase("200")) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.some_error));
            } else {
                Helper.hideSoftKeyboard(getActivity());
                // A fresh TrainRunningInfo and station list are built on every parse. Because of
                // this, the placeholder that bindAllSpinner inserts at index 0 appears once per
                // route, not once per call.
                mTrainInfo = new TrainRunningInfo();
                mTrainInfo.setName(response.optJSONObject("train").optString("name"));
                final JSONArray mJsonArray = response.optJSONArray("route");
                final ArrayList<TrainRunningStationInfo> mTrainRunningStationInfos = new ArrayList<>();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    final TrainRunningStationInfo mTrainRunningStationInfo = new TrainRunningStationInfo();
                    final JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    mTrainRunningStationInfo.setStationCode(mJsonObject.optString("code"));
                    mTrainRunningStationInfo.setStationName(mJsonObject.optString("fullname"));
                    mTrainRunningStationInfo.setLat(mJsonObject.optString("lat"));
                    mTrainRunningStationInfo.setLng(mJsonObject.optString("lng"));
                    // The day field is read as an int; optInt gives 0 when it is missing or not
                    // numeric.
                    mTrainRunningStationInfo.setDay(mJsonObject.optInt("day"));
                    mTrainRunningStationInfos.add(mTrainRunningStationInfo);
                }
                mTrainInfo.setListRouteInfo(mTrainRunningStationInfos);
                bindAllSpinner();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAllSpinner() {
        try {
            // A placeholder with only a name is put at index 0 of the route list, so position 0 in
            // either spinner means "nothing chosen". The listeners below map that position to
            // null.
            final TrainRunningStationInfo temp = new TrainRunningStationInfo();
            temp.setStationName("-Select Station-");
            mTrainInfo.getListRouteInfo().add(0, temp);
            // From and To adapters share the same list object, so both spinners show the same
            // stations, including the placeholder, in the same order.
            adapterFrom = new StationAdapter(getActivity(), android.R.layout.simple_spinner_item, mTrainInfo.getListRouteInfo());
            spStationsFrom.setAdapter(adapterFrom);
            spStationsFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    if (position == 0) {
                        selectedStationFrom = null;
                    } else {
                        selectedStationFrom = adapterFrom.getItem(position);
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> adapter) {

                }
            });
            adapterTo = new StationAdapter(getActivity(), android.R.layout.simple_spinner_item, mTrainInfo.getListRouteInfo());
            spStationsTo.setAdapter(adapterTo);
            spStationsTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    if (position == 0) {
                        selectedStationTo = null;
                    } else {
                        selectedStationTo = adapterTo.getItem(position);
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> adapter) {

                }
            });
            // Both overrides build each row from arrQuota by position instead of the adapter's
            // stored items. The closed spinner shows a plain black TextView, while the drop-down
            // reuses the station row layout.
            adapterQuota = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrQuota) {
                @NonNull
                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    final TextView label = new TextView(parent.getContext());
                    label.setTextColor(Color.BLACK);
                    label.setText(arrQuota[position]);
                    return label;
                }

                @Override
                public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                    final LayoutInflater inflate = LayoutInflater.from(parent.getContext());
                    final View itemView = inflate.inflate(R.layout.row_station_list, parent, false);

                    final TextView tvStation = (TextView) itemView.findViewById(R.id.tvStation);
                    tvStation.setText(arrQuota[position]);

                    return itemView;
                }
            };
            spQuota.setAdapter(adapterQuota);
            spQuota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    // Positions follow arrQuota order, for example position 2 ("PT-PREMIUM
                    // TATKAL") gives "PT". Any other position falls back to "GN".
                    if (position == 0) {
                        selectedQuota = "GN";
                    } else if (position == 1) {
                        selectedQuota = "CK";
                    } else if (position == 2) {
                        selectedQuota = "PT";
                    } else {
                        selectedQuota = "GN";
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> adapter) {

                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same cache-then-network pattern as findRoutes, keyed by the suggestion URL built
     * from the field's current text. The train parameter is not used in the URL.
     */
    private void searchAllTrainByText(final String train) {
        try {
            final String url = Constants.URL_BASE + "suggest_train/trains/" + Uri.encode(etTrainNumber.getText().toString().trim()) + "/apikey/YOUR_API_KEY/";
            if (DatabaseUtils.getDataByKey(getActivity(), url).length() == 0) {
                if (Helper.isNetworkAvailable(getActivity())) {
                    DialogUtility.showProgressDialog(getActivity());
                    final JsonObjectRequest trainRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
                            // As with routes, only responses whose body reports "200" are stored
                            // for reuse.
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

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAllTrainsResponse(final JSONObject response) {
        try {
            // The status check here uses equals, so only an exact "200" passes. A missing or empty
            // "trains" array is reported as no train found, like a non-200 code.
            final String responseCode = response.optString("response_code");
            final JSONArray mJsonArray = response.optJSONArray("trains");
            if (!responseCode.equals("200") || mJsonArray == null || mJsonArray.length() == 0) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.no_train_found));
            } else {
                // Each suggested train is held in a Station object, using only its name and
                // number, because that is the item type TrainAdapter takes.
                final ArrayList<Station> mStationArrayList = new ArrayList<>();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    final JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    final Station mStation = new Station();
                    mStation.setName(mJsonObject.optString("name"));
                    mStation.setNumber(mJsonObject.optString("number"));
                    mStationArrayList.add(mStation);
                }
                final RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
                rvTrains.setLayoutManager(recyclerViewLayoutManager);
                // The fragment is passed as the click listener, so choosing a row calls
                // onItemClick below.
                rvTrains.setAdapter(new TrainAdapter(this, mStationArrayList, getActivity()));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used before each new search so panels from the previous search do not stay visible while the
     * new one loads.
     */
    private void hideAllLayout() {
        try {
            llAllTrains.setVisibility(View.GONE);
            llRequestedTrainInfo.setVisibility(View.GONE);
            llFareDetails.setVisibility(View.GONE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(final Station mStation) {
        try {
            // The chosen number is written to the field before searching, because findRoutes and
            // searchAllTrainByText build their URLs from the field text, not from the argument. A
            // 5-digit numeric number therefore goes on to the route lookup.
            etTrainNumber.setText(mStation.getNumber());
            actionFindClick(mStation.getNumber());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSelected(final String formatDate) {
        // The text is stored as given; findFareDetails later expects it in dd/MM/yyyy form.
        etDate.setText(formatDate);
    }
}

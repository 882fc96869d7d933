/*
 * Lets the user pick a source and destination station from autocomplete suggestions and a travel
 * date, then lists the trains running between them. Typing in either station field calls
 * onKeySearchOccur, which fills listFrom or listTo from the local cache or a suggestion request,
 * and tapping a suggestion records selectedFromValue or selectedToValue. The GO button runs
 * actionGo, which checks both picks and the date before findTrains builds a URL from the station
 * codes and date, then reads the cached response or fetches it. parseTrainsResponse turns the
 * "train" array into TrainBtwStationInfo items for the RecyclerView, and tapping a train opens a
 * menu of route, spot, availability and fare screens for its number. Responses with response_code
 * 200 are saved under their search text or URL, so a repeat query skips the network.
 */
package com.torlavik.trainindia.trainbwnstations;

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
import android.widget.Button;
import android.widget.ListAdapter;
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
import com.torlavik.trainindia.fareenquiry.FareEnquiryActivity;
import com.torlavik.trainindia.model.TrainBtwStationInfo;
import com.torlavik.trainindia.seatavailability.SeatAvailabilityActivity;
import com.torlavik.trainindia.spottrain.SpotTrainActivity;
import com.torlavik.trainindia.trainrouteschedule.TrainRouteActivity;
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DatabaseUtils;
import com.torlavik.trainindia.utils.DatePickerDialogFragment;
import com.torlavik.trainindia.utils.DialogUtility;
import com.torlavik.trainindia.utils.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for GO and both date views, the date picker's result callback, and
 * the train adapter's item-click callback.
 */
public class TrainBtwStationsFragment extends Fragment implements View.OnClickListener, DatePickerDialogFragment.OnDateSelected, TrainBtwStationAdapter.OnTrainItemClick {

    private AutoCompleteTextView tvFromStation, tvToStation;
    private Button btnGO;
    private ArrayAdapter<String> adapterFrom, adapterTo;
    /**
     * Both start empty, so actionGo rejects a search until a suggestion has been tapped; once set,
     * each holds a "fullname - code" entry from the suggestion list.
     */
    private String selectedFromValue = "", selectedToValue = "";
    /**
     * These are the adapters' backing lists, created once in onCreate; parseSearchkeyResponse
     * clears and refills them in place, and the adapters show the change after
     * notifyDataSetChanged.
     */
    private ArrayList<String> listFrom = new ArrayList<>(), listTo = new ArrayList<>();
    private TextView tvPickDate, tvDateLabel;
    private RecyclerView rvTrainsBtwStations;
    private AdUtils mAdUtils;
    private RequestQueue mTrainsQueue;
    /**
     * Created lazily on the first suggestion request that goes to the network, so it can still be
     * null in onDestroy.
     */
    private RequestQueue mRequestQueue;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static TrainBtwStationsFragment newInstance() {
        final TrainBtwStationsFragment fragment = new TrainBtwStationsFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are built before any view exists; onCreateView attaches them to the two fields.
        adapterFrom = new SuggestStationAdapter(getActivity(), android.R.layout.select_dialog_item, listFrom);
        adapterTo = new SuggestStationAdapter(getActivity(), android.R.layout.select_dialog_item, listTo);
        mAdUtils = new AdUtils();
        mAdUtils.loadFullScreenAd(getActivity());
        // One queue serves the train lookups; onDestroy cancels them and stops its threads, and
        // those of the suggestions' queue.
        mTrainsQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner ad is paused, resumed and destroyed in step with the fragment's lifecycle.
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
        // The null check is needed because the suggestion queue exists only after a lookup has
        // reached the network.
        if (mRequestQueue != null) {
            Helper.stopRequestQueue(mRequestQueue);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_train_btw_stations, container, false);

        // Any failure while wiring the views is only printed, and the inflated view is still
        // returned, possibly with some listeners missing.
        try {
            tvFromStation = (AutoCompleteTextView) mView.findViewById(R.id.tvFromStation);
            tvToStation = (AutoCompleteTextView) mView.findViewById(R.id.tvToStation);
            tvPickDate = (TextView) mView.findViewById(R.id.tvPickDate);
            tvDateLabel = (TextView) mView.findViewById(R.id.tvDateLabel);
            btnGO = (Button) mView.findViewById(R.id.btnGO);
            rvTrainsBtwStations = (RecyclerView) mView.findViewById(R.id.rvTrainsBtwStations);

            tvFromStation.setAdapter(adapterFrom);
            tvToStation.setAdapter(adapterTo);

            tvFromStation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text starts no lookup, so clearing the field leaves the list as it is.
                    if (s.length() > 0) {
                        // Looks up only when the edit adds at most one character net, or removes
                        // text. Typing one letter gives count 1, before 0, difference 1, so it
                        // searches; pasting "DELHI" into an empty field gives 5 and is skipped; a
                        // suggestion that replaces "del" with a much longer "NAME - CODE" entry
                        // gives a large difference and starts no new lookup.
                        if (count - before < 2) {
                            onKeySearchOccur(tvFromStation);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            tvToStation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        // Same rule as the From field, feeding listTo instead.
                        if (count - before < 2) {
                            onKeySearchOccur(tvToStation);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            tvFromStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes listFrom because it backs adapterFrom; actionGo later
                    // compares this string with the field's text.
                    selectedFromValue = listFrom.get(position);
                }
            });

            tvToStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedToValue = listTo.get(position);
                }
            });

            btnGO.setOnClickListener(this);
            tvPickDate.setOnClickListener(this);
            tvDateLabel.setOnClickListener(this);

            mAdUtils.showBannerAd((AdView) mView.findViewById(R.id.adView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Fills the dropdown for the given field. The cache is tried first, keyed by the trimmed text.
     * Otherwise, if a network is available, a suggestion request is sent.
     */
    private void onKeySearchOccur(final AutoCompleteTextView mAutoCompleteTextView) {
        try {
            // The trimmed text is the cache key; an empty result counts as a miss.
            String databaseData = DatabaseUtils.getDataByKey(getActivity(), mAutoCompleteTextView.getText().toString().trim());
            if (databaseData.length() > 0) {
                // A cached entry that is not valid JSON throws JSONException, caught by the outer
                // handler, and the dropdown is left unchanged.
                parseSearchkeyResponse(new JSONObject(databaseData), mAutoCompleteTextView);
            } else {
                try {
                    if (Helper.isNetworkAvailable(getActivity())) {
                        final String searchKey = mAutoCompleteTextView.getText().toString().trim();
                        // Uri.encode escapes spaces and other reserved characters in the typed
                        // name before it becomes a URL path segment.
                        final String url = Constants.URL_BASE + "suggest_station/name/" + Uri.encode(searchKey) + "/apikey/YOUR_API_KEY/";
                        final JsonObjectRequest stationsRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Only successful responses are cached, but every response is
                                // parsed, so a failing code still clears the current suggestions.
                                if (response.optString("response_code").equalsIgnoreCase("200")) {
                                    DatabaseUtils.saveData(getActivity(), searchKey, response.toString());
                                }
                                parseSearchkeyResponse(response, mAutoCompleteTextView);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                System.out.println("Something went wrong!");
                                error.printStackTrace();
                                // The fragment may have detached before the error arrives, and
                                // getString or the alert would then have no Activity to use.
                                if (getActivity() != null) {
                                    DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));
                                }
                            }
                        });

                        if (mRequestQueue == null) {
                            mRequestQueue = Volley.newRequestQueue(getActivity());
                        } else {
                            // The filter accepts every request, so all pending suggestion lookups
                            // are dropped and only the newest keystroke's reply can refill the
                            // list.
                            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                                @Override
                                public boolean apply(Request<?> request) {
                                    Log.i("RequestClear", "Request cancelled");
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
        ArrayList<String> listStations;
        // The list is chosen by comparing the field reference itself, so any field other than
        // tvFromStation updates the To list.
        if (mAutoCompleteTextView == tvFromStation)
            listStations = listFrom;
        else
            listStations = listTo;
        // Cleared before the code check so stale suggestions disappear even when the reply is not
        // 200.
        listStations.clear();
        if (response.optString("response_code").equalsIgnoreCase("200")) {
            final JSONArray stations = response.optJSONArray("station");
            for (int i = 0; i < stations.length(); i++) {
                final JSONObject jsonObject = stations.optJSONObject(i);
                // Entries take the form "fullname - code"; findTrains depends on this form to
                // recover the code.
                listStations.add(jsonObject.optString("fullname") + " - " + jsonObject.optString("code"));
            }
        }
        if (mAutoCompleteTextView == tvFromStation)
            adapterFrom.notifyDataSetChanged();
        else
            adapterTo.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == btnGO) {
            actionGo();
        } else if (view == tvDateLabel || view == tvPickDate) {
            // Both the label and the date text open the same picker.
            showDatePickerDialog();
        }
    }

    private void showDatePickerDialog() {
        final DatePickerDialogFragment newFragment = new DatePickerDialogFragment();
        newFragment.show(getFragmentManager(), "datePicker");
        // The listener is attached right after show, before the user can choose a date.
        newFragment.setDateSelectListener(this);
    }

    private void actionGo() {
         Helper.hideSoftKeyboard(getActivity());

        // Both station checks ignore case and compare against the last picked suggestion, and
        // fail while none has been picked.
        if (selectedFromValue.length() == 0 || !tvFromStation.getText().toString().equalsIgnoreCase(selectedFromValue))
            DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.invalid_from_station));
        else if (selectedToValue.length() == 0 || !tvToStation.getText().toString().equalsIgnoreCase(selectedToValue))
            DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.invalid_to_station));
        else if (tvPickDate.getText().toString().equalsIgnoreCase(getString(R.string.pick_date)))
            DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.alert_pick_date));
        else
            findTrains();
    }

    private void findTrains() {
        try {
            // For "NEW DELHI - NDLS", lastIndexOf finds the hyphen before " NDLS" and +2 skips it
            // and the space, giving "NDLS"; lastIndexOf keeps names that contain a hyphen working.
            final String codeFrom = selectedFromValue.substring(selectedFromValue.lastIndexOf("-") + 2);
            final String codeTo = selectedToValue.substring(selectedToValue.lastIndexOf("-") + 2);
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // The picker text is parsed as dd/MM/yyyy and reduced to day and month (day 5 of month
            // 3 gives "05-03"), so the year is not sent; text in another format throws
            // ParseException, caught at the end.
            final String dateFormatted = Helper.getFormattedDate("dd-MM", sdf.parse(tvPickDate.getText().toString()).getTime());
            final String url = Constants.URL_BASE + "between/source/" + codeFrom + "/dest/" + codeTo + "/date/" + dateFormatted + "/apikey/YOUR_API_KEY/";

            // The full URL is the cache key, so each source, destination and day-month combination
            // is cached on its own.
            if (DatabaseUtils.getDataByKey(getActivity(), url).length() == 0) {
                if (Helper.isNetworkAvailable(getActivity())) {
                    // The progress dialog appears only when a request is sent; both listeners and
                    // the catch block dismiss it.
                    DialogUtility.showProgressDialog(getActivity());
                    final JsonObjectRequest trainsRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
                            if (response.optString("response_code").equalsIgnoreCase("200")) {
                                DatabaseUtils.saveData(getActivity(), url, response.toString());
                            }
                            parseTrainsResponse(response);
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

                    final Request<JSONObject> request = mTrainsQueue.add(trainsRequest);
                    // Applied to the request add returned: a 30000 ms timeout, one retry, and a
                    // backoff multiplier of 1.0, so the retry keeps the same timeout.
                    request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                }

            } else {
                // Only 200 responses are cached, so this path normally reaches the list-building
                // branch.
                parseTrainsResponse(new JSONObject(DatabaseUtils.getDataByKey(getActivity(), url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtility.dismissProgressDialog();
        }
    }

    private void parseTrainsResponse(JSONObject response) {
        // A failing code shows the server-down alert and leaves the previous results on screen.
        if (!response.optString("response_code").equalsIgnoreCase("200")) {
            DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));
        } else {
            final ArrayList<TrainBtwStationInfo> mTrainBtwStationInfos = new ArrayList<>();
            final JSONArray trainArray = response.optJSONArray("train");
            for (int i = 0; i < trainArray.length(); i++) {
                TrainBtwStationInfo mTrainBtwStationInfo = new TrainBtwStationInfo();

                final JSONObject jsonObject = trainArray.optJSONObject(i);
                mTrainBtwStationInfo.setTravel_time(jsonObject.optString("travel_time"));
                mTrainBtwStationInfo.setNumber(jsonObject.optString("number"));
                mTrainBtwStationInfo.setSrc_departure_time(jsonObject.optString("src_departure_time"));
                mTrainBtwStationInfo.setNo(jsonObject.optString("no"));
                mTrainBtwStationInfo.setName(jsonObject.optString("name"));
                mTrainBtwStationInfo.setDest_arrival_time(jsonObject.optString("dest_arrival_time"));

                // Each train is expected to carry "from" and "to" objects with a name and code.
                mTrainBtwStationInfo.setFromName(jsonObject.optJSONObject("from").optString("name"));
                mTrainBtwStationInfo.setFromCode(jsonObject.optJSONObject("from").optString("code"));
                mTrainBtwStationInfo.setToName(jsonObject.optJSONObject("to").optString("name"));
                mTrainBtwStationInfo.setToCode(jsonObject.optJSONObject("to").optString("code"));

                final JSONArray days = jsonObject.optJSONArray("days");
                // Only days whose "runs" is "Y" set a flag; other days, or unknown day codes,
                // leave the model's default.
                for (int j = 0; j < days.length(); j++) {
                    final JSONObject day = days.optJSONObject(j);
                    final String dayCode = day.optString("day-code");
                    final String isRun = day.optString("runs");
                    if (dayCode.equalsIgnoreCase("MON") && isRun.equalsIgnoreCase("Y")) {
                        mTrainBtwStationInfo.setRunOnMonday(true);
                    } else if (dayCode.equalsIgnoreCase("TUE") && isRun.equalsIgnoreCase("Y")) {
                        mTrainBtwStationInfo.setRunOnTuesday(true);
                    } else if (dayCode.equalsIgnoreCase("WED") && isRun.equalsIgnoreCase("Y")) {
                        mTrainBtwStationInfo.setRunOnWednesday(true);
                    } else if (dayCode.equalsIgnoreCase("THU") && isRun.equalsIgnoreCase("Y")) {
                        mTrainBtwStationInfo.setRunOnThursday(true);
                    } else if (dayCode.equalsIgnoreCase("FRI") && isRun.equalsIgnoreCase("Y")) {
                        mTrainBtwStationInfo.setRunOnFriday(true);
                    } else if (dayCode.equalsIgnoreCase("SAT") && isRun.equalsIgnoreCase("Y")) {
                        mTrainBtwStationInfo.setRunOnSaturday(true);
                    } else if (dayCode.equalsIgnoreCase("SUN") && isRun.equalsIgnoreCase("Y")) {
                        mTrainBtwStationInfo.setRunOnSunday(true);
                    }
                }

                mTrainBtwStationInfos.add(mTrainBtwStationInfo);

            }
            bindRecyclerview(mTrainBtwStationInfos);
        }
    }

    private void bindRecyclerview(ArrayList<TrainBtwStationInfo> mTrainBtwStationInfos) {
        // Each search builds a new adapter and layout manager, replacing the earlier list
        // entirely.
        final TrainBtwStationAdapter mTrainBtwStationAdapter = new TrainBtwStationAdapter(this, mTrainBtwStationInfos, getActivity());
        final RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        rvTrainsBtwStations.setLayoutManager(recyclerViewLayoutManager);
        rvTrainsBtwStations.setAdapter(mTrainBtwStationAdapter);
    }

    @Override
    public void onDateSelected(String formatDate) {
        // This text is what actionGo compares with the placeholder and what findTrains parses as a
        // date.
        tvPickDate.setText(formatDate);
    }

    @Override
    public void onItemClick(final TrainBtwStationInfo mStation) {
        // The menu order here must match the which values 0 to 3 handled below.
        final String[] arr = {getString(R.string.train_route), getString(R.string.spot_your_train_cap), getString(R.string.availability), getString(R.string.fare_enquiry)};
        final ListAdapter mListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arr);

        TextView labelTitle = new TextView(getActivity());
        // The custom title shows the train's name on a primary-colour bar.
        labelTitle.setText(mStation.getName());
        labelTitle.setTextColor(Color.WHITE);
        labelTitle.setPadding(25, 25, 25, 25);
        labelTitle.setGravity(Gravity.CENTER);
        labelTitle.setTypeface(Typeface.DEFAULT_BOLD);
        labelTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        new AlertDialog.Builder(getActivity())
                .setCustomTitle(labelTitle)
                .setAdapter(mListAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Every menu choice passes only the train number to the next screen.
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

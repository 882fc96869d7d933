/*
 * Looks up trains by number or by text, and shows either one train's route or a list of matching
 * trains. A tap on Find, or an automatic tap when the screen opens with a train number, reads the
 * field, clears the old results and picks a branch by the input's shape: exactly five digits fetch
 * the route, and other inputs of three or more characters fetch suggestions. Each fetch first
 * checks a local store keyed by the request URL and goes to the network only on a miss; a
 * successful reply is stored and then parsed into a RecyclerView. Tapping a suggestion puts its
 * number in the field and runs the same branch choice.
 */
package com.torlavik.trainindia.trainrouteschedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.torlavik.trainindia.spottrain.TrainAdapter;
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DatabaseUtils;
import com.torlavik.trainindia.utils.DialogUtility;
import com.torlavik.trainindia.utils.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens both to the Find button and to taps on suggestion rows, and both paths lead into
 * actionFindClick.
 */
public class TrainRouteFragment extends Fragment implements View.OnClickListener, TrainAdapter.OnTrainItemClick {

    private EditText etTrainNumber;
    private LinearLayout llAllTrains,llRequestedTrainInfo;
    private Button btnFindTrain;
    private TextView tvTrainName;
    private RecyclerView rvTrains,rvRoute;
    private TrainRunningInfo mTrainInfo;
    /**
     * Holds the number passed in only until the first view is built; after that it is emptied.
     */
    private String trainNumber="";
    private AdUtils mAdUtils;
    private RequestQueue mRequestQueue;

    public static TrainRouteFragment newInstance(String trainNumber) {
        TrainRouteFragment fragment = new TrainRouteFragment();
        Bundle args = new Bundle();
        args.putString(Constants.KEY_TRAIN_NUMBER, trainNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString with a default also turns a stored null into "", so the length
            // check in onCreateView never sees null.
            trainNumber = getArguments().getString(Constants.KEY_TRAIN_NUMBER, "");
        }
        // The full-screen ad is requested once each time the fragment is created; the banner set
        // up in onCreateView follows onPause, onResume and onDestroy.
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
        View mView=inflater.inflate(R.layout.fragment_train_route, container, false);
        // The try wraps all view setup; any failure is printed and the inflated view is still
        // returned.
        try {
            etTrainNumber=(EditText)mView.findViewById(R.id.etTrainNumber);
            llAllTrains=(LinearLayout)mView.findViewById(R.id.llAllTrains);
            llRequestedTrainInfo=(LinearLayout)mView.findViewById(R.id.llRequestedTrainInfo);
            btnFindTrain=(Button) mView.findViewById(R.id.btnFindTrain);
            tvTrainName = (TextView) mView.findViewById(R.id.tvTrainName);
            rvTrains=(RecyclerView)mView.findViewById(R.id.rvTrains);
            rvRoute=(RecyclerView)mView.findViewById(R.id.rvRoute);

            btnFindTrain.setOnClickListener(this);

            if (trainNumber.length()!=0){
                etTrainNumber.setText(trainNumber);
                // Emptied before the simulated click, so a later onCreateView on this same
                // instance does not repeat the search.
                trainNumber="";
                // performClick runs onClick right away, so the search starts with the field that
                // was just filled in.
                btnFindTrain.performClick();
            }

            // The banner is attached only after the automatic search has started, and if an
            // earlier step throws, no banner is shown.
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
                // Old results are dropped before the branch is chosen, so an input that is too
                // short leaves both sections hidden behind the alert.
                hideAllLayout();
                // Trimmed, so surrounding spaces do not count toward the length rules below.
                String train = etTrainNumber.getText().toString().trim();
                actionFindClick(train);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionFindClick(String train) {
        try {
            // For example, "12" raises the alert; "12951", five characters that Helper.isDigit
            // accepts, fetches that train's route; "RAJ" or "1295" fetch suggestions instead.
            if (train.length() < 3) {
                DialogUtility.showAlert(getActivity(), getString(R.string.message), getString(R.string.alert_empty_train_no));
            } else if (train.length() == 5 && Helper.isDigit(train)) {
                llAllTrains.setVisibility(View.GONE);
                llRequestedTrainInfo.setVisibility(View.VISIBLE);
                findRoutes();
            } else {
                llAllTrains.setVisibility(View.VISIBLE);
                llRequestedTrainInfo.setVisibility(View.GONE);
                searchAllTrainByText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findRoutes() {
        try {
            // The number is read again from the field rather than passed in; both callers set the
            // field first, so the two agree.
            final String url = Constants.URL_BASE + "route/train/" + etTrainNumber.getText().toString().trim() + "/apikey/YOUR_API_KEY/";
            // Responses are cached locally under the request URL
            if (DatabaseUtils.getDataByKey(getActivity(),url).length()==0) {
                // On a cache miss with no network, nothing is requested and no message appears, so
                // the route section stays visible but empty.
                if (Helper.isNetworkAvailable(getActivity())) {
                    // The dialog opened here is dismissed by whichever listener Volley calls,
                    // success or error.
                    DialogUtility.showProgressDialog(getActivity());
                    JsonObjectRequest routeRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
                            // Only replies whose response_code is "200", ignoring case, are
                            // stored, so a failed reply is fetched again next time while a stored
                            // one is served from the store instead of the network.
                            if (response.optString("response_code").equalsIgnoreCase("200")){
                                DatabaseUtils.saveData(getActivity(),url, response.toString());
                            }
                            // Non-200 replies are parsed too, so they reach the error alert there.
                            parseRouteResponse(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println("Something went wrong!");
                            error.printStackTrace();
                            // Volley failures end here with a server-down alert, and the route
                            // section stays visible and empty.
                            DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));
                        }
                    });
                    mRequestQueue.add(routeRequest);
                }
            }else {
                // A stored reply is parsed at once on the calling thread, with no progress dialog.
                parseRouteResponse(new JSONObject(DatabaseUtils.getDataByKey(getActivity(),url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseRouteResponse(JSONObject response) {
        try {
            // Any response_code other than "200" shows a generic error and builds no rows.
            if (!response.optString("response_code").equalsIgnoreCase("200")) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.some_error));
            } else {
                Helper.hideSoftKeyboard(getActivity());
                mTrainInfo = new TrainRunningInfo();

                mTrainInfo.setName(response.optJSONObject("train").optString("name"));

                JSONArray mJsonArray = response.optJSONArray("route");
                ArrayList<TrainRunningStationInfo> mTrainRunningStationInfos = new ArrayList<>();
                // Stops are kept in the reply's order, which is the order the rows appear in.
                for (int i = 0; i < mJsonArray.length(); i++) {
                    TrainRunningStationInfo mTrainRunningStationInfo = new TrainRunningStationInfo();
                    JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    mTrainRunningStationInfo.setStationCode(mJsonObject.optString("code"));
                    mTrainRunningStationInfo.setStationName(mJsonObject.optString("fullname"));
                    mTrainRunningStationInfo.setLat(mJsonObject.optString("lat"));
                    mTrainRunningStationInfo.setLng(mJsonObject.optString("lng"));
                    // Day is read as an int; optInt turns a missing or non-numeric value into 0.
                    mTrainRunningStationInfo.setDay(mJsonObject.optInt("day"));
                    mTrainRunningStationInfo.setDistance(mJsonObject.optString("distance"));
                    mTrainRunningStationInfo.setScheduleArrival(mJsonObject.optString("scharr"));

                    String dep = mJsonObject.optString("schdep");
                    // Any departure text that contains "Destination" marks the last stop and is
                    // shown as "Ends".
                    if (dep.contains("Destination")) {
                        dep = "Ends";
                    }

                    mTrainRunningStationInfo.setSchedueDepature(dep);
                    mTrainRunningStationInfos.add(mTrainRunningStationInfo);
                }
                mTrainInfo.setListRouteInfo(mTrainRunningStationInfos);

                tvTrainName.setText(mTrainInfo.getName());
                bindRouteRecyclerView(mTrainInfo.getListRouteInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindRouteRecyclerView(ArrayList<TrainRunningStationInfo> listRouteInfo) {
        try {
            // A new layout manager and adapter are set on every successful parse, replacing the
            // adapter that hideAllLayout cleared.
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
            rvRoute.setLayoutManager(recyclerViewLayoutManager);
            rvRoute.setAdapter(new RouteAdapter(listRouteInfo,getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchAllTrainByText() {
        try {
            // Follows the same cache-then-network flow as findRoutes, against the suggestion
            // endpoint with the raw field text, so each distinct text gets its own stored entry.
            final String url = Constants.URL_BASE + "suggest_train/trains/" + etTrainNumber.getText().toString().trim() + "/apikey/YOUR_API_KEY/";
            if (DatabaseUtils.getDataByKey(getActivity(),url).length()==0) {
                if (Helper.isNetworkAvailable(getActivity())) {
                    DialogUtility.showProgressDialog(getActivity());
                    JsonObjectRequest trainRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            DialogUtility.dismissProgressDialog();
                            System.out.println(response.toString());
                            // As with routes, only "200" replies are stored, and the parse below
                            // runs either way.
                            if (response.optString("response_code").equalsIgnoreCase("200")){
                                DatabaseUtils.saveData(getActivity(),url, response.toString());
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
            }else {
                parseAllTrainsResponse(new JSONObject(DatabaseUtils.getDataByKey(getActivity(),url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAllTrainsResponse(JSONObject response) {
        try {
            String responseCode = response.optString("response_code");
            JSONArray mJsonArray = response.optJSONArray("trains");
            // The alert is shown when the code is not "200" or the list is absent or empty.
            if (!responseCode.equals("200") || mJsonArray == null || mJsonArray.length() == 0) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.no_train_found));
            } else {
                // Each entry keeps only a name and a number; the number is what onItemClick later
                // feeds back into the search.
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
                // The fragment is passed as the click listener, so a tap on a row calls
                // onItemClick.
                rvTrains.setAdapter(new TrainAdapter(this,mStationArrayList,getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideAllLayout() {
        try {
            // Dropping both adapters empties the lists at once, so old results do not show under a
            // new search while it loads.
            rvTrains.setAdapter(null);
            rvRoute.setAdapter(null);
            llAllTrains.setVisibility(View.GONE);
            llRequestedTrainInfo.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(Station mStation) {
        try {
            // Skips hideAllLayout, so the suggestion list stays bound. A five-digit number then
            // hides that section and shows the route, and any other number starts a new suggestion
            // search.
            etTrainNumber.setText(mStation.getNumber());
            actionFindClick(mStation.getNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

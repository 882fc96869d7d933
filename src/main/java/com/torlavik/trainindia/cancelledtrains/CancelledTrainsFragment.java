/*
 * Lists cancelled trains for one of five days picked from a spinner, and offers follow-up screens
 * for a tapped train. Each spinner selection calls findCancelledTrainsForDate, which sends one GET
 * request through the fragment's Volley queue; the reply goes to parseCancelledTrainsResponse,
 * which builds CancelledTrainInfo records and binds a fresh adapter to the recycler view.
 * listDates is shared by the spinner and the response handler, which labels rows with the spinner
 * text at the requested position. Tapping a row opens a dialog of four actions, each starting
 * another screen with the train number.
 */
package com.torlavik.trainindia.cancelledtrains;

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

public class CancelledTrainsFragment  extends Fragment  implements AdapterView.OnItemSelectedListener, CancelledTrainsAdapter.OnTrainItemClick {

    /**
     * Inserted as a path segment of every request URL and masked before that URL is logged.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    private Spinner spStartDate;
    private RecyclerView rvTrains;

    private AdUtils mAdUtils;
    private RequestQueue mRequestQueue;
    /**
     * Spinner labels, index 0 being tomorrow and index 4 three days ago; the request date for a
     * position uses the same offsets, so the two must stay in step.
     */
    private ArrayList<String> listDates = new ArrayList<>();

    public static CancelledTrainsFragment newInstance() {
        CancelledTrainsFragment fragment = new CancelledTrainsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the ad helper and request queue before onCreateView runs, since that method shows
     * the banner through mAdUtils.
     */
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
    /**
     * Any exception while wiring views is printed and the inflated view is still returned, so the
     * screen can appear without a working spinner or banner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancelled_trains, container, false);
        try {

            spStartDate = (Spinner) view.findViewById(R.id.spStartDate);
            rvTrains = (RecyclerView) view.findViewById(R.id.rvTrains);

            // The listener is attached after the adapter and initial selection are set; the
            // spinner delivers that selection once laid out, which starts the first fetch for
            // today.
            bindDateSpinner();
            spStartDate.setOnItemSelectedListener(this);

            mAdUtils.showBannerAd((AdView) view.findViewById(R.id.adView));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void bindDateSpinner() {
        try {
            listDates.clear();
            // Starts one day ahead; 1000*60*60*24 is 86,400,000 ms, which fits in an int. Each
            // pass steps back a day, giving tomorrow, today and the three days before.
            long date = System.currentTimeMillis() + 1000*60*60*24;

            for (int i=0; i<5; i++) {
                listDates.add(Helper.getFormattedDate("dd-MMM", date));
                date = date - 1000*60*60*24;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, listDates);
            spStartDate.setAdapter(adapter);
            // Index 1 is today, so today is the default date.
            spStartDate.setSelection(1);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void bindTrainRecyclerView(ArrayList<CancelledTrainInfo> mCancelledTrainInfos) {
        CancelledTrainsAdapter mCancelledTrainsAdapter = new CancelledTrainsAdapter(this, mCancelledTrainInfos, getActivity());
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        rvTrains.setLayoutManager(recyclerViewLayoutManager);
        rvTrains.setAdapter(mCancelledTrainsAdapter);
    }

    private void findCancelledTrainsForDate(final int position) {
        try {
            // Without a network nothing is requested and the list already shown stays as it is.
            if (Helper.isNetworkAvailable(getActivity())) {
                DialogUtility.showProgressDialog(getActivity());
                // The offset mirrors bindDateSpinner: position p gives now plus (1 - p) days, e.g.
                // p = 1 is today and p = 4 is three days back; the int product peaks at 4 ×
                // 86,400,000 = 345,600,000.
                String dateDDMMYYYY = Helper.getFormattedDate("dd-MM-yyyy", System.currentTimeMillis() + 1000*60*60*24 - position*1000*60*60*24);

                // The date enters the URL path in dd-MM-yyyy form, followed by the key and a
                // trailing slash.
                String url = Constants.URL_BASE + "cancelled/date/"+ dateDDMMYYYY +"/apikey/" + API_KEY + "/";
                JsonObjectRequest trainsRequest = new JsonObjectRequest(
                        Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DialogUtility.dismissProgressDialog();
                        Log.i("response", response.toString());
                        // Rows are labelled with the spinner text for the requested position, not
                        // with the date sent in the URL.
                        parseCancelledTrainsResponse(response, listDates.get(position));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Something went wrong!");
                        error.printStackTrace();
                        // The progress dialog is closed on failure as on success, so neither path
                        // leaves it showing.
                        DialogUtility.dismissProgressDialog();
                        DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));
                    }
                });

                // The API key is masked so it never reaches the log
                Log.i("url = ", url.replace(API_KEY, "****"));
                // A reply still pending for an earlier date is dropped, so it cannot replace this
                // date's list.
                Helper.cancelAllRequests(mRequestQueue);
                mRequestQueue.add(
                        trainsRequest);

            }
        } catch(Exception e){
            // Closes a progress dialog that may have opened before the exception.
            DialogUtility.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void parseCancelledTrainsResponse(JSONObject response, String date) {
        // response_code is compared as text; an absent key gives an empty string from optString,
        // so a missing or non-200 code shows the server error alert and leaves the list unchanged.
        if (!response.optString("response_code").equalsIgnoreCase("200"))  {
            DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_Down));
        } else {
            ArrayList<CancelledTrainInfo> mCancelledTrainInfos = new ArrayList<>();
            JSONArray trains = response.optJSONArray("trains");
            // With no trains an empty list is bound, which clears the one shown before.
            if (trains != null && trains.length() != 0) {
                for (int i = 0; i < trains.length(); i++) {
                    CancelledTrainInfo mCancelledTrainInfo = new CancelledTrainInfo();
                    JSONObject jsonObject = trains.optJSONObject(i);

                    // Each entry is read as train, dest and source objects whose fields come from
                    // optString, so an absent field becomes an empty string.
                    JSONObject train = jsonObject.optJSONObject("train");
                    mCancelledTrainInfo.setNumber(train.optString("number"));
                    mCancelledTrainInfo.setStartTime(train.optString("start_time"));
                    mCancelledTrainInfo.setName(train.optString("name"));
                    mCancelledTrainInfo.setType(train.optString("type"));

                    JSONObject dest = jsonObject.optJSONObject("dest");
                    mCancelledTrainInfo.setDestCode(dest.optString("code"));
                    mCancelledTrainInfo.setDestName(dest.optString("name"));

                    JSONObject source = jsonObject.optJSONObject("source");
                    mCancelledTrainInfo.setSourceCode(source.optString("code"));
                    mCancelledTrainInfo.setSourceName(source.optString("name"));

                    // Every row gets the same display date, the spinner label passed in.
                    mCancelledTrainInfo.setDate(date);

                    mCancelledTrainInfos.add(mCancelledTrainInfo);
                }
            }
            bindTrainRecyclerView(mCancelledTrainInfos);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            findCancelledTrainsForDate(position);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(final CancelledTrainInfo mStation) {
        // Items are indexed 0 to 3 in the order of arr, and the click handler maps each index to
        // its screen with the tapped train's number; reordering one requires reordering the other.
        String[] arr = {getString(R.string.train_route), getString(R.string.spot_your_train_cap), getString(R.string.availability), getString(R.string.fare_enquiry)};
        ListAdapter mListAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr);

        // A custom title view shows the train name in bold white on the primary colour.
        TextView labelTitle = new TextView(getActivity());
        labelTitle.setText(mStation.getName());
        labelTitle.setTextColor(Color.WHITE);
        labelTitle.setPadding(25,25,25,25);
        labelTitle.setGravity(Gravity.CENTER);
        labelTitle.setTypeface(Typeface.DEFAULT_BOLD);
        labelTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        new AlertDialog.Builder(getActivity())
                .setCustomTitle(labelTitle)
                .setAdapter(mListAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            TrainRouteActivity.startActivity(getActivity(), mStation.getNumber());
                        } else if (which == 1){
                            SpotTrainActivity.startActivity(getActivity(), mStation.getNumber());
                        } else if (which == 2) {
                            SeatAvailabilityActivity.startActivity(getActivity(), mStation.getNumber());
                        } else if (which == 3) {
                            FareEnquiryActivity.startActivity(getActivity(), mStation.getNumber());
                        }
                    }
                })
                .show();
    }

}

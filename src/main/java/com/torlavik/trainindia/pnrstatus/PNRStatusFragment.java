/*
 * Lets the user look up a PNR and shows the booking result. onCreate starts a full-screen ad and a
 * Volley queue, onCreateView binds the form and hides the result block, and a click on the status
 * button validates the input and sends a GET request. A successful reply is parsed into a
 * PNRStatusInfo with its passenger list, then showData reveals the result block, fills the text
 * views and hands the passengers to a PNRPassengerAdapter. The queue serves every lookup from
 * onCreate until onDestroy stops it, and the banner ad follows pause, resume and destroy.
 */
package com.torlavik.trainindia.pnrstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DialogUtility;
import com.torlavik.trainindia.utils.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PNRStatusFragment extends Fragment implements View.OnClickListener {

    private EditText etPNRNumber;
    private TextView tvTrainNumber, tvFromTo, tvTrainName, tvBoardingDate, tvClass,
            tvBoardingPoint, tvReservedUpto, tvChart;

    private Button btnStatus;
    private RecyclerView rvPassengers;
    private LinearLayout llPnrInfo;
    /**
     * Created in onCreate, before onCreateView uses it for the banner, so the lifecycle order
     * keeps it set in every later callback.
     */
    private AdUtils mAdUtils;
    private RequestQueue mRequestQueue;

    public static PNRStatusFragment newInstance() {
        PNRStatusFragment fragment = new PNRStatusFragment();
        // An empty Bundle is attached; this fragment reads no arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdUtils = new AdUtils();
        mAdUtils.loadFullScreenAd(getActivity());
        // One queue serves this screen's requests; onDestroy cancels them and stops its threads.
        mRequestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused while the fragment is not in the foreground and resumed in
        // onResume.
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


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_pnrstatus, container, false);
        // An exception here is logged and the inflated view is still returned; fields after the
        // failing line then stay unset.
        try {
            etPNRNumber = (EditText) mView.findViewById(R.id.etPNRNumber);
            btnStatus = (Button) mView.findViewById(R.id.btnStatus);

            tvTrainNumber = (TextView) mView.findViewById(R.id.tvTrainNumber);
            tvFromTo = (TextView) mView.findViewById(R.id.tvFromTo);
            tvTrainName = (TextView) mView.findViewById(R.id.tvTrainName);
            tvBoardingDate = (TextView) mView.findViewById(R.id.tvBoardingDate);
            tvClass = (TextView) mView.findViewById(R.id.tvClass);
            tvBoardingPoint = (TextView) mView.findViewById(R.id.tvBoardingPoint);
            tvReservedUpto = (TextView) mView.findViewById(R.id.tvReservedUpto);
            tvChart = (TextView) mView.findViewById(R.id.tvChart);

            rvPassengers = (RecyclerView) mView.findViewById(R.id.rvPassengers);
            llPnrInfo = (LinearLayout) mView.findViewById(R.id.llPnrInfo);

            // The result block stays hidden until showData reveals it after a successful reply.
            llPnrInfo.setVisibility(View.GONE);

            btnStatus.setOnClickListener(this);

            mAdUtils.showBannerAd((AdView) mView.findViewById(R.id.adView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the status button is handled; it is the only view given this listener.
            if (v == btnStatus) {
                // Only length is checked, after trimming spaces: "  12345  " trims to 5 characters
                // and shows the alert, while ten or more characters of any kind pass on.
                if (etPNRNumber.getText().toString().trim().length() < 10) {
                    DialogUtility.showAlert(getActivity(), getString(R.string.message),
                            getString(R.string.alert_invalid_pnr));
                    return;
                }

                findPNRStatusForNumber(etPNRNumber.getText().toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findPNRStatusForNumber(String pnr) {
        try {
            // Without a network the method returns quietly, with no dialog, request or alert.
            if (Helper.isNetworkAvailable(getActivity())) {
                // The dialog opened here is closed by whichever listener Volley calls, or by the
                // catch if building the request throws.
                DialogUtility.showProgressDialog(getActivity());

                // The trimmed PNR becomes a path segment of the URL.
                String url = Constants.URL_BASE + "pnr_status/pnr/" + pnr + "/apikey/YOUR_API_KEY/";

                JsonObjectRequest trainsRequest = new JsonObjectRequest(
                        Request.Method.GET,
                        url,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Dismissal comes first so the dialog closes even if parsing
                                // fails; Volley delivers on the main thread, so parsing may update
                                // views directly.
                                DialogUtility.dismissProgressDialog();
                                Log.i("response", response.toString());
                                parsePNRStatusResponse(response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Something went wrong!");
                        error.printStackTrace();
                        DialogUtility.dismissProgressDialog();
                        // A network failure or timeout ends here, after retries, with the same
                        // server-down alert used for a bad response_code.
                        DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.pnr_server_Down));
                    }
                });
                Request<JSONObject> request = mRequestQueue.add(trainsRequest);
                // Sets a 30000 ms timeout per attempt with Volley's default retry count and
                // backoff multiplier on the request that add returned.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
        } catch (Exception e) {
            DialogUtility.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void parsePNRStatusResponse(JSONObject response) {
        try {
            // optString gives "" for a missing key, so a reply without response_code is treated as
            // an error, just like any value other than "200".
            if (!response.optString("response_code").equalsIgnoreCase("200")) {
                DialogUtility.showAlert(getActivity(), getString(R.string.error), getString(R.string.pnr_server_Down));
            } else {
                // The keyboard is hidden only on a successful reply.
                Helper.hideSoftKeyboard(getActivity());
                PNRStatusInfo mPnrStatusInfo = new PNRStatusInfo();
                mPnrStatusInfo.setTrain_name(response.optString("train_name"));
                mPnrStatusInfo.setTrain_num(response.optString("train_num"));
                mPnrStatusInfo.setPnr(response.optString("pnr"));
                mPnrStatusInfo.setFailure_rate(response.optString("failure_rate"));
                mPnrStatusInfo.setDoj(response.optString("doj"));
                mPnrStatusInfo.setChart_prepared(response.optString("chart_prepared"));
                mPnrStatusInfo.setClasss(response.optString("class"));
                mPnrStatusInfo.setTotal_passengers(response.optString("total_passengers"));

                // optJSONObject returns null when a key is missing or not an object, and the next
                // call then throws; the catch at the end logs it and nothing is shown.
                JSONObject train_start_date = response.optJSONObject("train_start_date");
                mPnrStatusInfo.setTrain_start_date_year(train_start_date.optString("year"));
                mPnrStatusInfo.setTrain_start_date_month(train_start_date.optString("month"));
                mPnrStatusInfo.setTrain_start_date_day(train_start_date.optString("day"));

                JSONObject from_station = response.optJSONObject("from_station");
                mPnrStatusInfo.setFrom_station_code(from_station.optString("code"));
                mPnrStatusInfo.setFrom_station_name(from_station.optString("name"));

                JSONObject to_station = response.optJSONObject("to_station");
                mPnrStatusInfo.setTo_station_code(to_station.optString("code"));
                mPnrStatusInfo.setTo_station_name(to_station.optString("name"));

                JSONObject boarding_point = response.optJSONObject("boarding_point");
                mPnrStatusInfo.setBoarding_point_code(boarding_point.optString("code"));
                mPnrStatusInfo.setBoarding_point_name(boarding_point.optString("name"));

                JSONObject reservation_upto = response.optJSONObject("reservation_upto");
                mPnrStatusInfo.setReservation_upto_code(reservation_upto.optString("code"));
                mPnrStatusInfo.setReservation_upto_name(reservation_upto.optString("name"));

                // Passengers are added in array order, which becomes the row order; an empty array
                // gives an empty list, while an absent one ends parsing in the catch.
                JSONArray passengers = response.optJSONArray("passengers");

                for (int i = 0; i < passengers.length(); i++) {
                    // A non-object entry gives null here, which also ends in the catch.
                    JSONObject jsonObject = passengers.optJSONObject(i);
                    PNRPassengerInfo mPnrPassengerInfo = new PNRPassengerInfo();
                    mPnrPassengerInfo.setNo(jsonObject.optString("no"));
                    mPnrPassengerInfo.setBooking_status(jsonObject.optString("booking_status"));
                    mPnrPassengerInfo.setCoach_position(jsonObject.optString("coach_position"));
                    mPnrPassengerInfo.setCurrent_status(jsonObject.optString("current_status"));
                    mPnrStatusInfo.addPassenger(mPnrPassengerInfo);
                }
                // showData runs only after every field and passenger has been read, so a failure
                // anywhere leaves any previous result on screen.
                showData(mPnrStatusInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showData(PNRStatusInfo mPnrStatusInfo) {
        llPnrInfo.setVisibility(View.VISIBLE);

        tvTrainNumber.setText(mPnrStatusInfo.getTrain_num());
        // Codes are joined with a dash: from "ABC" and to "XYZ" gives "ABC-XYZ".
        tvFromTo.setText(mPnrStatusInfo.getFrom_station_code() + "-" + mPnrStatusInfo.getTo_station_code());
        tvTrainName.setText(mPnrStatusInfo.getTrain_name());
        tvBoardingDate.setText("Boarding Date: " + mPnrStatusInfo.getDoj());
        tvClass.setText("Class: " + mPnrStatusInfo.getClasss());
        tvBoardingPoint.setText("Boarding Point: " + mPnrStatusInfo.getBoarding_point_name());
        tvReservedUpto.setText("Reserved Upto: " + mPnrStatusInfo.getReservation_upto_name());
        // Only "y" or "Y" reads as prepared; any other value, including "" for a missing key,
        // shows "Chart Not Prepared".
        tvChart.setText("Charting Status: " + (mPnrStatusInfo.getChart_prepared().equalsIgnoreCase("y") ? "Chart Prepared" : "Chart Not Prepared"));

        bindRecyclerView(mPnrStatusInfo);
    }

    private void bindRecyclerView(PNRStatusInfo mPnrStatusInfo) {
        // A new layout manager and adapter are set on each successful lookup, replacing the
        // previous passenger rows rather than adding to them.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        rvPassengers.setLayoutManager(recyclerViewLayoutManager);
        rvPassengers.setAdapter(new PNRPassengerAdapter(mPnrStatusInfo.getPassengers(), getActivity()));
    }
}

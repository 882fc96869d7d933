/*
 * Home screen that opens each feature screen, runs the ad lifecycle and intercepts the back key.
 * onCreate registers the activity itself as listener on ten buttons, and onClick tells them apart
 * by object identity before calling the target activity's static startActivity. The AdUtils
 * instance made in onCreate is shared by the lifecycle callbacks: the banner follows pause, resume
 * and destroy, and the interstitial loaded in onCreate is offered on each pause. The back key
 * raises a rating dialog whose buttons lead to the store page or close the screen.
 */
package com.torlavik.trainindia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.torlavik.trainindia.cancelledtrains.CancelledTrainsActivity;
import com.torlavik.trainindia.fareenquiry.FareEnquiryActivity;
import com.torlavik.trainindia.livestationstatus.LiveStationActivity;
import com.torlavik.trainindia.pnrstatus.PNRStatusActivity;
import com.torlavik.trainindia.rescheduledtrains.RescheduledTrainsActivity;
import com.torlavik.trainindia.seatavailability.SeatAvailabilityActivity;
import com.torlavik.trainindia.spottrain.SpotTrainActivity;
import com.torlavik.trainindia.trainbwnstations.TrainBtwStationsActivity;
import com.torlavik.trainindia.trainrouteschedule.TrainRouteActivity;
import com.torlavik.trainindia.trainsearch.TrainSearchActivity;
import com.torlavik.trainindia.utils.AdUtils;
import com.torlavik.trainindia.utils.Helper;

/**
 * Acts as the single click listener for all ten buttons, so adding a button needs both a
 * registration in onCreate and a branch in onClick.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnSpotTrain, btnTrainBtwStations, btnTrainRoute, btnLiveStation, btnCancelledTrains,
            btnRescheduledTrains, btnPnrStatus, btnFareEnquiry, btnSeatAvailability, btnTrainSearch;

    /**
     * Created in onCreate and used by onPause, onResume and onDestroy, so those callbacks rely on
     * onCreate having run first.
     */
    private AdUtils mAdUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Every id here must exist in activity_dashboard, because each reference is used below
        // without a null check.
        btnSpotTrain = (Button) findViewById(R.id.btnSpotTrain);
        btnTrainBtwStations = (Button) findViewById(R.id.btnTrainBtwStations);
        btnTrainRoute = (Button) findViewById(R.id.btnTrainRoute);
        btnLiveStation = (Button) findViewById(R.id.btnLiveStation);
        btnCancelledTrains = (Button) findViewById(R.id.btnCancelledTrains);
        btnRescheduledTrains = (Button) findViewById(R.id.btnRescheduledTrains);
        btnPnrStatus = (Button) findViewById(R.id.btnPnrStatus);
        btnFareEnquiry = (Button) findViewById(R.id.btnFareEnquiry);
        btnSeatAvailability = (Button) findViewById(R.id.btnSeatAvailability);
        btnTrainSearch = (Button) findViewById(R.id.btnTrainSearch);

        btnSpotTrain.setOnClickListener(this);
        btnTrainBtwStations.setOnClickListener(this);
        btnTrainRoute.setOnClickListener(this);
        btnLiveStation.setOnClickListener(this);
        btnCancelledTrains.setOnClickListener(this);
        btnRescheduledTrains.setOnClickListener(this);
        btnPnrStatus.setOnClickListener(this);
        btnFareEnquiry.setOnClickListener(this);
        btnSeatAvailability.setOnClickListener(this);
        btnTrainSearch.setOnClickListener(this);


        // The banner goes into the layout's adView, and the full-screen ad is loaded now so it can
        // be ready when onPause asks to show it.
        mAdUtils = new AdUtils();
        mAdUtils.showBannerAd((AdView) findViewById(R.id.adView));
        mAdUtils.loadFullScreenAd(this);
    }

    /**
     * Compares the clicked view with the stored button references; a view matching none of them is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSpotTrain) {
            // An empty string is passed as the second argument; CancelledTrainsFragment fills that
            // argument with a train number when it opens the same screens.
            SpotTrainActivity.startActivity(this, "");
        } else if (v == btnTrainBtwStations) {
            TrainBtwStationsActivity.startActivity(this);
        } else if (v == btnTrainRoute) {
            TrainRouteActivity.startActivity(this, "");
        } else if (v == btnLiveStation) {
            LiveStationActivity.startActivity(this, "");
        } else if (v == btnCancelledTrains) {
            CancelledTrainsActivity.startActivity(this);
        } else if (v == btnRescheduledTrains) {
            RescheduledTrainsActivity.startActivity(this);
        } else if (v == btnPnrStatus) {
            PNRStatusActivity.startActivity(this);
        } else if (v == btnFareEnquiry) {
            FareEnquiryActivity.startActivity(this, "");
        } else if (v == btnSeatAvailability) {
            SeatAvailabilityActivity.startActivity(this, "");
        } else if (v == btnTrainSearch) {
            TrainSearchActivity.startActivity(this);
        }
    }

    /**
     * A back press shows the rating dialog instead of leaving at once: Yes opens the store page
     * and keeps the dashboard, No dismisses the dialog and finishes the activity. The method
     * returns false for every key, back included, so no key is reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.rate_5_star))
                    .setIcon(R.drawable.icon)
                    .setMessage(getString(R.string.rate_5_star_des))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            Helper.openAppOnPlayStore(DashboardActivity.this);
                            dialog.dismiss();
                        }}
                    )
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // Closing the dashboard happens here, after the user declines to rate.
                            DashboardActivity.this.finish();
                        }
                    })
                    .show();
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    /**
     * Rate and share are handled here and reported as consumed; any other item goes to the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean isConsumed = true;
        switch (item.getItemId()) {
            case R.id.action_rateapp:
                Helper.openAppOnPlayStore(this);
                break;

            case R.id.action_share:
                Helper.shareApp(this);
                break;


            default:
                isConsumed = super.onOptionsItemSelected(item);
        }
        return isConsumed;
    }


    /**
     * Every pause, including the one caused by opening a feature screen from onClick, pauses the
     * banner and tries to show the interstitial loaded in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAdUtils.pauseBannerAd();
        mAdUtils.showInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the banner paused in onPause.
        mAdUtils.resumeBannerAd();
    }

    @Override
    protected void onDestroy() {
        mAdUtils.destroyBannerAd();
        super.onDestroy();
        mAdUtils.destroyBannerAd();

    }
}

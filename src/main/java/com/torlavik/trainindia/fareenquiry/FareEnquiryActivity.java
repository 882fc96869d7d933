/*
 * Hosts the fare enquiry fragment for one train. Callers launch it through startActivity with a
 * train number, stored under KEY_TRAIN_NUMBER. onCreate reads that number back, sets the action
 * bar title and up button, and passes the number to FareEnquiryFragment.newInstance. The fragment
 * is attached into android.R.id.content. In the options menu, the up button closes the screen and
 * action_refresh shows a help alert.
 */
package com.torlavik.trainindia.fareenquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.utils.ActivityUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DialogUtility;

public class FareEnquiryActivity extends AppCompatActivity {


    // Starts a new activity
    public static void startActivity(Context mContext, String trainNumber) {
        // The extra key must match the one onCreate reads, or the fragment gets no train number.
        Intent intent = new Intent(mContext, FareEnquiryActivity.class);
        intent.putExtra(Constants.KEY_TRAIN_NUMBER,trainNumber);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Back button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.fare_enquiry);

        // This is null when the activity was started without the extra, for example by a route
        // other than startActivity.
        String trainNo = getIntent().getStringExtra(Constants.KEY_TRAIN_NUMBER);
        // Attaches the fragment
        initFragment(trainNo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_spot_train, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that the two cases handled here report the item as consumed; any other
        // item defers to the superclass result.
        boolean isHandled = true;
        switch (item.getItemId()) {
            // Up closes this activity and returns to whatever launched it, rather than opening a
            // parent screen.
            case android.R.id.home: {
                // press the home button
                finish();
                break;
            }
            // The action_refresh item opens the help alert with Constants.HELP_TEXT and triggers
            // no reload.
            case R.id.action_refresh:
                DialogUtility.showAlert(this, "HELP", Constants.HELP_TEXT);
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    /**
     * No setContentView is called, so the fragment is placed straight into the window's root
     * content view, tagged with its class's simple name.
     */
    private void initFragment(String trainNo) {
        Fragment fragment = FareEnquiryFragment.newInstance(trainNo);
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(), fragment, android.R.id.content, FareEnquiryFragment.class.getSimpleName());
    }
}

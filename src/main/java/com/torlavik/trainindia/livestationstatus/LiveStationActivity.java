/*
 * Shows live arrivals for one station by placing LiveStationFragment in the activity's content
 * area and passing it the station number from the launching intent; the action bar's Up button
 * closes the screen.
 */
package com.torlavik.trainindia.livestationstatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.utils.ActivityUtils;
import com.torlavik.trainindia.utils.Constants;

public class LiveStationActivity extends AppCompatActivity {


    /**
     * Opens this screen for one station. The number goes under Constants.KEY_STATION_NUMBER, the
     * same key onCreate reads back.
     */
    public static void startActivity(Context mContext, String stnNumber) {
        Intent mIntent = new Intent(mContext, LiveStationActivity.class);
        mIntent.putExtra(Constants.KEY_STATION_NUMBER, stnNumber);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.live_station_status);
        // getStringExtra yields null when the extra is absent, and that null goes on to the
        // fragment unchanged.
        String strStationNumber = getIntent().getStringExtra(Constants.KEY_STATION_NUMBER);
        initFragment(strStationNumber);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Finishing returns to whatever screen lies below this one in the task.
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void initFragment(String strStationNumber) {
        Fragment fragment = LiveStationFragment.newInstance(strStationNumber);

        // The fragment fills android.R.id.content, the activity's root view, so the activity never
        // calls setContentView with a layout of its own.
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(),
                fragment, android.R.id.content, LiveStationFragment.class.getSimpleName());

    }
}

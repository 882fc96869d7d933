/*
 * Shows seat availability for one train. The static launcher puts the train number into the
 * intent, onCreate reads it back and passes it to a fragment that fills the window's content area,
 * and the action bar offers up navigation and a help dialog.
 */
package com.torlavik.trainindia.seatavailability;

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

public class SeatAvailabilityActivity extends AppCompatActivity {

    /**
     * Callers supply the train number here, and onCreate reads it back under the same Constants
     * key.
     */
    public static void startActivity(Context mContext, String trainNumber) {
        Intent intent = new Intent(mContext, SeatAvailabilityActivity.class);
        intent.putExtra(Constants.KEY_TRAIN_NUMBER, trainNumber);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.seat_availability);

        // A launch without this extra gives null, which is passed on to the fragment unchanged.
        String trainNumber = getIntent().getStringExtra(Constants.KEY_TRAIN_NUMBER);
        initFragment(trainNumber);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_spot_train, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;

        int id = item.getItemId();
        // Up closes this screen with finish, and the refresh item opens the help alert instead of
        // refreshing. Any other item is left to the superclass, whose result is returned.
        if (id == android.R.id.home)
            finish();
        else if (id == R.id.action_refresh)
            DialogUtility.showAlert(SeatAvailabilityActivity.this, "HELP", Constants.HELP_TEXT);
        else isHandled = super.onOptionsItemSelected(item);

        return isHandled;
    }

    private void initFragment(String trainNumber) {
        Fragment fragment = SeatAvailabilityFragment.newInstance(trainNumber);
        // The fragment is tagged with its class's simple name.
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(), fragment, android.R.id.content, SeatAvailabilityFragment.class.getSimpleName());
    }
}

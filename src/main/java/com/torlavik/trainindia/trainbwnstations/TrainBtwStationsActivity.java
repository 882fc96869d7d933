/*
 * Hosts the trains-between-stations screen. startActivity opens it with no extras. onCreate sets
 * the action bar title and Up arrow, then puts a new TrainBtwStationsFragment into the window's
 * content area. Up closes the activity, and every other menu item goes to the superclass.
 */
package com.torlavik.trainindia.trainbwnstations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.utils.ActivityUtils;

public class TrainBtwStationsActivity extends AppCompatActivity {


    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, TrainBtwStationsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must provide an action bar, because a null result would make the next call
        // throw.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.train_btw_stations);

        initFragment();
    }

    /*
    Menu Select
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case always returns true; other items return whatever the superclass reports.
        boolean isProcess = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isProcess = true;
                break;
            default:
                isProcess = super.onOptionsItemSelected(item);
                break;
        }

        return isProcess;
    }

    private void initFragment() {
        Fragment fragment = TrainBtwStationsFragment.newInstance();
        // The fragment is tagged with its simple class name and placed in android.R.id.content, so
        // no layout is set here.
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(), fragment, android.R.id.content, TrainBtwStationsFragment.class.getSimpleName());
    }
}

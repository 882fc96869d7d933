/*
 * Hosts the rescheduled-trains screen: a static helper launches it, onCreate gives the action bar
 * an up arrow and a title and places the list fragment in the window's content view, and the up
 * arrow closes the screen.
 */
package com.torlavik.trainindia.rescheduledtrains;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.utils.ActivityUtils;

public class RescheduledTrainsActivity extends AppCompatActivity {

    /**
     * Launches this screen from any context with no extras, because the fragment reads no
     * arguments.
     */
    public static void startActivity(Context mContext) {
        Intent mIntent = new Intent(mContext, RescheduledTrainsActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.rescheduled_trains);
        initFragment();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {

            // The up arrow only finishes this activity, returning to whatever launched it; every
            // other item gets the default handling.
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);

                break;
        }

        return result;
    }

    private void initFragment() {
        Fragment mFragment = RescheduledTrainsFragment.newInstance();

        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(), mFragment, android.R.id.content, RescheduledTrainsFragment.class.getSimpleName());
    }
}

/*
 * Host screen for the cancelled trains list: it gives the action bar an up arrow and title, then
 * places CancelledTrainsFragment straight into the window's content area with no layout of its
 * own. Other screens open it through the static startActivity.
 */
package com.torlavik.trainindia.cancelledtrains;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.utils.ActivityUtils;

public class CancelledTrainsActivity extends AppCompatActivity {


    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, CancelledTrainsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.cancelled_trains);

        initFragment();
    }
    /**
     * The up arrow finishes this activity and returns to whatever started it; other items go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean isConsumed = true;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;


            default:
                isConsumed = super.onOptionsItemSelected(item);
        }
        return isConsumed;
    }

    /**
     * Attaches the cancelled trains fragment as this activity's content.
     */
    private void initFragment() {
        Fragment fragment = CancelledTrainsFragment.newInstance();
        // The fragment's simple class name serves as its tag in the fragment manager.
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(), fragment, android.R.id.content,
                CancelledTrainsFragment.class.getSimpleName());
    }


}

/*
 * Screen that hosts the PNR status fragment. The static helper launches it, and onCreate sets the
 * up button and title, then places the fragment in the window's content area; the up button closes
 * the screen.
 */
package com.torlavik.trainindia.pnrstatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.utils.ActivityUtils;

public class PNRStatusActivity extends AppCompatActivity {

    /**
     * Any Context can launch it; no extras are put on the Intent.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, PNRStatusActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.pnr_status);

        // No layout is set here; the fragment fills android.R.id.content instead.
        initFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow simply finishes this activity, returning to whatever
            // screen is below it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initFragment() {
        PNRStatusFragment fragment = PNRStatusFragment.newInstance();
        // The class's simple name is used as the fragment tag.
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(),
                fragment, android.R.id.content, PNRStatusFragment.class.getSimpleName());
    }

}

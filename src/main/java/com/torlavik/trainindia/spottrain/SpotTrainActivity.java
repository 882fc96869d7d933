/*
 * Hosts the spot-your-train screen: startActivity packs a train number into an Intent, and
 * onCreate reads it back and hands it to a SpotTrainFragment. The fragment is placed straight into
 * the window's content area, so no layout of its own is set. The action bar offers Up, which
 * closes the activity, and a menu whose refresh item opens a help dialog.
 */
package com.torlavik.trainindia.spottrain;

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

public class SpotTrainActivity extends AppCompatActivity {


    /**
     * The train number travels under Constants.KEY_TRAIN_NUMBER, which onCreate reads back. A null
     * number passes straight through to the fragment.
     */
    public static void startActivity(Context mContext,String trainNumber) {
        Intent intent = new Intent(mContext,SpotTrainActivity.class);
        intent.putExtra(Constants.KEY_TRAIN_NUMBER,trainNumber);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This expects the theme to supply an action bar, because getSupportActionBar returns null
        // without one and the next line would throw.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.spot_your_train);

        initFragment(getIntent().getStringExtra(Constants.KEY_TRAIN_NUMBER));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_spot_train, menu);
        return true;
    }

    /*
    Menu Select
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the default branch can return false, and only when the superclass does not handle
        // the item.
        boolean isProcess = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isProcess = true;
                break;
            // The refresh entry does not reload anything; it shows Constants.HELP_TEXT in an alert
            // titled HELP.
            case R.id.action_refresh:
                DialogUtility.showAlert(this, "HELP", Constants.HELP_TEXT);
                isProcess = true;
                break;
            default:
                isProcess = super.onOptionsItemSelected(item);
                break;
        }

        return isProcess;
    }

    private void initFragment(String trainNumber) {
        Fragment fragment = SpotTrainFragment.newInstance(trainNumber);
        // The fragment goes into android.R.id.content, tagged with its class name, so it fills the
        // whole window.
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(), fragment, android.R.id.content, SpotTrainFragment.class.getSimpleName());

    }
}

/*
 * Hosts the route search screen. startActivity puts a train number in the intent, onCreate reads
 * it back and attaches a TrainRouteFragment built from it to the window content, and the fragment
 * does the lookup. The action bar gets an up arrow that closes the screen, and the menu item with
 * id action_refresh shows a help alert.
 */
package com.torlavik.trainindia.trainrouteschedule;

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

public class TrainRouteActivity extends AppCompatActivity {

    /**
     * The train number may be empty or null; the fragment then opens with a blank field and runs
     * no search.
     */
    public static void startActivity(Context mContext, String trainNumber) {
        Intent intent = new Intent(mContext, TrainRouteActivity.class);
        intent.putExtra(Constants.KEY_TRAIN_NUMBER, trainNumber);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.train_route_schedule);
        initFragment(getIntent().getStringExtra(Constants.KEY_TRAIN_NUMBER));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_spot_train, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the two handled cases return true; any other item returns whatever the
        // superclass returns.
        boolean isHandled=true;

        switch (item.getItemId()) {
            case R.id.action_refresh:
                DialogUtility.showAlert(TrainRouteActivity.this, "HELP", Constants.HELP_TEXT);
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                isHandled=super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    private void initFragment(String trainNumber) {
        // Placed in android.R.id.content, so the activity sets no layout of its own; the class's
        // simple name is the fragment's tag.
        Fragment fragment = TrainRouteFragment.newInstance(trainNumber);
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager()
                , fragment, android.R.id.content
                , TrainRouteFragment.class.getSimpleName());
    }
}

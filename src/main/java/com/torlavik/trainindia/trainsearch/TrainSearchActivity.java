/*
 * Hosts the train search screen: a caller opens it through startActivity, and onCreate sets up the
 * action bar and places the search fragment straight into the window content. The options menu
 * adds one item, which shows a help alert. The up arrow closes the screen.
 */
package com.torlavik.trainindia.trainsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torlavik.trainindia.R;
import com.torlavik.trainindia.utils.ActivityUtils;
import com.torlavik.trainindia.utils.Constants;
import com.torlavik.trainindia.utils.DialogUtility;

public class TrainSearchActivity extends AppCompatActivity {

    /**
     * Starts the screen from any context without extras, because the fragment needs no arguments.
     */
    public static void startActivity(Context mContext){
        Intent intent=new Intent(mContext,TrainSearchActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that supplies one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.train_search);
        // This runs on every onCreate, including after recreation, and replace swaps any restored
        // fragment for a fresh one.
        initFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_spot_train, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled, so only ids outside the switch fall through to the superclass result.
        boolean isHandled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up simply finishes, returning to whatever screen launched this one.
                finish();
                break;
            // Despite its id, this item shows the search help text rather than reloading anything.
            case R.id.action_refresh: {

                DialogUtility.showAlert(TrainSearchActivity.this, "HELP", Constants.HELP_TEXT);

                break;
            }

            default:
                isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    private void initFragment() {
        Fragment fragment = TrainSearchFragment.newInstance();
        // The fragment goes into android.R.id.content, so no layout is set, and its class name is
        // the tag.
        ActivityUtils.attachFragmentToActivity(getSupportFragmentManager(), fragment, android.R.id.content, TrainSearchFragment.class.getSimpleName());
    }
}

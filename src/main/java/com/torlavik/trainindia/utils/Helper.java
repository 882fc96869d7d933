package com.torlavik.trainindia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Hides the soft keyboard of the focused view; does nothing when no view has focus.
     */
    public static void hideSoftKeyboard(Activity mActivity) {
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when every character is a digit.
     */
    public static boolean isDigit(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Cancels every request in the queue; Volley then delivers no reply for any of them.
     */
    public static void cancelAllRequests(RequestQueue mRequestQueue) {
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Cancels every request in the queue and stops its threads, for the screen that owns the
     * queue when it is destroyed.
     */
    public static void stopRequestQueue(RequestQueue mRequestQueue) {
        cancelAllRequests(mRequestQueue);
        mRequestQueue.stop();
    }

    public static String getFormattedDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Opens this app's store listing, in the store app when one is there, else in the browser.
     */
    public static void openAppOnPlayStore(Context mContext) {
        String packageName = mContext.getPackageName();
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareApp(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Check PNR status, live trains and more with Train India: https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        mContext.startActivity(Intent.createChooser(intent, "Share via"));
    }
}

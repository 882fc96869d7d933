/*
 * Caches response text under string keys in a private SharedPreferences file, which is opened on
 * first use and kept for the whole process.
 */
package com.torlavik.trainindia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DatabaseUtils {

    /**
     * Static, so the file is opened with the context of the first caller and then shared by every
     * later call.
     */
    private static SharedPreferences mSharedPreferences;

    public static void saveData(Context mContext, String key, String data) {
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences(Constants.KEY_DATABASE, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, data);
        // commit writes to disk synchronously on the calling thread and blocks until the write
        // finishes.
        editor.commit();
    }

    public static String getDataByKey(Context mContext, String key) {

        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences(Constants.KEY_DATABASE, Context.MODE_PRIVATE);

        }
        // A missing key returns "", which callers take to mean nothing is cached.
        return mSharedPreferences.getString(key, "");
    }
}

/*
 * Puts a fragment into a container view of the activity through one fragment transaction.
 */
package com.torlavik.trainindia.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActivityUtils {
    public static void attachFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                                @NonNull Fragment fragment, int frameId, String tag) {
        // Despite the @NonNull annotations, nulls are still checked at runtime and rejected with
        // an IllegalArgumentException.
        if(fragment == null || fragmentManager == null){

            throw new IllegalArgumentException("Fragment or Fragment Manager cannot be null");

        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragments already in frameId before adding this one. commit applies
        // it asynchronously.
        transaction.replace(frameId, fragment, tag);
        transaction.commit();
    }
}

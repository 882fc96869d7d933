/*
 * Shows a one-button alert and manages a single shared progress dialog, held in a static field,
 * that the user cannot cancel.
 */
package com.torlavik.trainindia.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogUtility {

    /**
     * One progress dialog at a time: a new one replaces the one shown before.
     */
    private static ProgressDialog mProgressDialog;

    public static void showAlert(Context mContext, String title, String message) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showProgressDialog(Context mContext) {
        // Dismissing first keeps at most one progress dialog on screen; otherwise the earlier one
        // would stay shown with no reference left to close it.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        // The catch logs any error from isShowing or dismiss, so a dismissal never throws to the
        // caller.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even after a failure, so the old dialog and its context are no
        // longer held.
        mProgressDialog = null;
    }
}

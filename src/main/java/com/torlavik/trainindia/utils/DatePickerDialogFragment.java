/*
 * Builds the picker in onCreateDialog with this fragment as its listener. When the user confirms,
 * onDateSet turns the pick into a formatted string through Helper.getFormattedDate and passes it
 * to whatever was set with setDateSelectListener.
 */
package com.torlavik.trainindia.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Shows a date picker on today's date and hands the picked date on as dd/MM/yyyy.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateSelected {
        void onDateSelected(String formatDate);
    }

    /**
     * A plain field, null until setDateSelectListener runs, so a recreated fragment has no
     * listener until one is set again.
     */
    private OnDateSelected mOnDateSelected;

    public void setDateSelectListener(OnDateSelected onDateSelected) {
        mOnDateSelected = onDateSelected;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The fresh Calendar keeps the current time of day, and set replaces only year, month and
        // day; month is zero-based as the picker gives it, so March arrives as 2.
        calendar.set(year, month, dayOfMonth);
        // With no listener the picked date is dropped without a callback.
        if (mOnDateSelected != null) {
            mOnDateSelected.onDateSelected(Helper.getFormattedDate("dd/MM/yyyy", calendar.getTimeInMillis()));
        }
    }
}

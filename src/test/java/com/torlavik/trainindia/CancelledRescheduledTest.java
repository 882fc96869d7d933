/*
 * Opens the cancelled-trains and rescheduled-trains screens from the dashboard under Robolectric
 * and checks their rows against the trains the data holds for today, yesterday and tomorrow. It
 * then follows a row into the fare or seat screen. After each spinner change, await is given the
 * state the screen must reach, because the list is refilled after the selection.
 */
package com.torlavik.trainindia;

import static com.torlavik.trainindia.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.torlavik.trainindia.fareenquiry.FareEnquiryActivity;
import com.torlavik.trainindia.seatavailability.SeatAvailabilityActivity;
import com.torlavik.trainindia.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CancelledRescheduledTest {
    /** The train the data cancels on each weekday, Sunday first. */
    private static final String[] CANCELLED = {"12001", "12033", "12381", "12559", "12275", "12050", "12629"};

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes CANCELLED.
     * For example, -1 on a Monday lands on Sunday, DAY_OF_WEEK 1, giving "12001".
     */
    private static String cancelledOn(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        return CANCELLED[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    @Test
    public void listsTodaysCancelledTrainsThenThePickedDates() {
        Activity screen = openFromDashboard(R.id.btnCancelledTrains);
        Spinner dates = screen.findViewById(R.id.spStartDate);
        // Five dates with index 1 selected: the later selections show that index 0 is tomorrow and
        // index 2 is yesterday, so index 1 is today.
        assertEquals(5, dates.getAdapter().getCount());
        assertEquals(1, dates.getSelectedItemPosition());
        List<View> trains = rows(screen, R.id.rvTrains);
        View row = trains.get(0);
        assertEquals(cancelledOn(0), text(row, R.id.tvTrainNumber));
        String today = Helper.getFormattedDate("dd-MMM", Calendar.getInstance().getTimeInMillis());
        // substring(0, 19) keeps "Start Date: " (12 chars), the 6-char dd-MMM date and one space,
        // so whatever the row shows after the date is ignored.
        assertEquals("Start Date: " + today + " ", text(row, R.id.tvStartDate).substring(0, 19));

        dates.setSelection(2);
        // Picking index 2 reloads the list, and the first row must then be yesterday's cancelled
        // train.
        await(() -> text(rows(screen, R.id.rvTrains).get(0), R.id.tvTrainNumber).equals(cancelledOn(-1)));

        // Nothing is announced for tomorrow yet, so its list is empty.
        dates.setSelection(0);
        RecyclerView list = screen.findViewById(R.id.rvTrains);
        await(() -> list.getAdapter().getItemCount() == 0);

        dates.setSelection(2);
        // Follows yesterday's first row with 3 and its train number; the screen reached must be
        // the fare screen.
        Activity fare = followUp(screen, rows(screen, R.id.rvTrains).get(0), 3, cancelledOn(-1));
        assertEquals(FareEnquiryActivity.class, fare.getClass());
        Spinner from = fare.findViewById(R.id.spStationsFrom);
        // The adapter can be null until the station list arrives, hence the null check before
        // counting; more than two entries means stations have loaded.
        await(() -> from.getAdapter() != null && from.getAdapter().getCount() > 2);
    }

    @Test
    public void listsRescheduledTrainsWithOldAndNewTimes() {
        Map<String, String> start = new HashMap<>();
        // Pairs of train number and original start time, flattened into one array.
        String[] data = {"12952", "16:55", "12302", "16:55", "12621", "22:00", "12953", "17:40", "12627", "19:20", "12001", "11:40", "12951", "17:00"};
        // Stepping by 2 makes data[i] a number and data[i + 1] its time; an odd length would throw
        // on the last key.
        for (int i = 0; i < data.length; i += 2) start.put(data[i], data[i + 1]);

        Activity screen = openFromDashboard(R.id.btnRescheduledTrains);
        View row = rows(screen, R.id.rvTrains).get(0);
        String number = text(row, R.id.tvTrainNumber);
        String today = Helper.getFormattedDate("dd-MM-yyyy", Calendar.getInstance().getTimeInMillis());
        // The old time must be today's date in dd-MM-yyyy plus the train's start time from the
        // map, the same shape getOldDateTime produces.
        assertEquals(today + " " + start.get(number), text(row, R.id.tvReschedulledTimeOld));
        // Old and new times must differ, so a row with no delay fails here.
        assertNotEquals(text(row, R.id.tvReschedulledTimeOld), text(row, R.id.tvReschedulledTimeNew));
        // The delay must show two-digit hours and minutes, as in "Delayed by 02:30 Hrs".
        assertEquals(true, text(row, R.id.tvDelay).matches("Delayed by \\d\\d:\\d\\d Hrs"));

        // Follows the row with 2 and its train number; the screen reached must be seat
        // availability, whose class spinner must then get an adapter.
        Activity seats = followUp(screen, row, 2, number);
        assertEquals(SeatAvailabilityActivity.class, seats.getClass());
        Spinner classes = seats.findViewById(R.id.spStationsClass);
        await(() -> classes.getAdapter() != null);

        // Nothing is announced for tomorrow yet, so its list is empty.
        ((Spinner) screen.findViewById(R.id.spStartDate)).setSelection(0);
        RecyclerView list = screen.findViewById(R.id.rvTrains);
        await(() -> list.getAdapter().getItemCount() == 0);
    }
}

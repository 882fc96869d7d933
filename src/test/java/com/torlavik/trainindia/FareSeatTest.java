package com.torlavik.trainindia;

import static com.torlavik.trainindia.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.torlavik.trainindia.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FareSeatTest {

    /**
     * Opens the screen for the dashboard button and waits until the train's route has filled the
     * from-station spinner.
     */
    private static Activity findRoute(int button, String train) {
        Activity screen = openFromDashboard(button);
        Screens.findRoute(screen, train, R.id.spStationsFrom);
        return screen;
    }

    /**
     * Idling after the selection lets the screen's listener run before the next step reads or
     * changes anything.
     */
    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        idle();
    }

    @Test
    public void fareForEachClassOfTheTrain() {
        // Counts Volley's network threads before the screen exists, so the end of the test can
        // check that leaving the screen brought the count back.
        long threads = volleyThreads();
        Activity screen = findRoute(R.id.btnFareEnquiry, "12951");
        select(screen, R.id.spStationsFrom, 2);
        select(screen, R.id.spStationsTo, 4);
        select(screen, R.id.spQuota, 1);
        Calendar date = Calendar.getInstance();
        // Two days ahead keeps the date in the future and inside the range the picker offers.
        date.add(Calendar.DATE, 2);
        pickDate(screen, R.id.etDate, date);
        click(screen, R.id.btnGetFare);
        List<View> fares = rows(screen, R.id.rvFare);
        // The train offers three classes, one fare row each.
        assertEquals(3, fares.size());
        // 993 km from Vadodara to New Delhi, at the class's rate, 30% more in Tatkal.
        assertEquals("1A(FIRST AC)", text(fares.get(0), R.id.tvClass));
        assertEquals("5164", text(fares.get(0), R.id.tvFare));
        assertEquals("3A(THIRD AC)", text(fares.get(2), R.id.tvClass));
        assertEquals("2195", text(fares.get(2), R.id.tvFare));
        leave();
        // Leaving the screen must stop the request threads it started; the wait ends once the
        // count matches the starting figure.
        await(() -> volleyThreads() == threads);
    }

    @Test
    public void availabilityForThePickedClassAndDate() {
        Activity screen = findRoute(R.id.btnSeatAvailability, "12951");
        Spinner classes = screen.findViewById(R.id.spStationsClass);
        // The class spinner holds the three classes of the train found.
        assertEquals(3, classes.getAdapter().getCount());
        select(screen, R.id.spStationsFrom, 1);
        select(screen, R.id.spStationsTo, 4);
        select(screen, R.id.spStationsClass, 2);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 5);
        pickDate(screen, R.id.etDate, date);
        click(screen, R.id.btnGetAvailability);
        List<View> seats = rows(screen, R.id.rvAvailableSeats);
        assertEquals(Helper.getFormattedDate("dd-MM-yyyy", date.getTimeInMillis()), text(seats.get(0), R.id.tvDate));
        assertEquals("WL 7", text(seats.get(0), R.id.tvStatus));
        // Switching to the first class and asking again replaces the rows in place.
        select(screen, R.id.spStationsClass, 0);
        click(screen, R.id.btnGetAvailability);
        // rows would return at once, since the old rows are still shown, so this waits for the
        // first row's status to change.
        await(() -> text(rows(screen, R.id.rvAvailableSeats).get(0), R.id.tvStatus).equals("AVAILABLE 6"));
    }

    @Test
    public void missingFromToOrDateIsRefused() {
        // Both screens check their inputs in the same order: from station, then to station, then
        // date. Each missing input is refused with its own alert.
        for (int button : new int[]{R.id.btnFareEnquiry, R.id.btnSeatAvailability}) {
            Activity screen = findRoute(button, "12951");
            int go = button == R.id.btnFareEnquiry ? R.id.btnGetFare : R.id.btnGetAvailability;
            click(screen, go);
            assertEquals(screen.getString(R.string.alert_from_station), alertMessage());
            select(screen, R.id.spStationsFrom, 1);
            click(screen, go);
            assertEquals(screen.getString(R.string.alert_to_station), alertMessage());
            select(screen, R.id.spStationsTo, 4);
            click(screen, go);
            assertEquals(screen.getString(R.string.alert_pick_date), alertMessage());
        }
    }
}

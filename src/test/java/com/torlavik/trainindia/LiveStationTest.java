/*
 * Tests of the live station screen: a station is chosen by typing into its suggestion field, then
 * the trains due there are listed with their timing. Rows are checked for the on-time and delayed
 * forms, and a row's follow-up choices lead to the spot-train screen with that train's number. The
 * last test leaves the screen while its requests are still pending and waits a second for late
 * answers to arrive.
 */
package com.torlavik.trainindia;

import static com.torlavik.trainindia.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.torlavik.trainindia.spottrain.SpotTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveStationTest {

    /** Opens the screen, types the name and picks the station among the suggestions. */
    private static Activity pickStation(String typed, String station) {
        Activity screen = openFromDashboard(R.id.btnLiveStation);
        AutoCompleteTextView field = screen.findViewById(R.id.tvLiveStation);
        typeKeys(field, typed);
        pickSuggestion(field, station);
        return screen;
    }

    @Test
    public void listsTrainsDueWithDelaysAndOpensFollowUpScreens() {
        // "new d" is typed a key at a time, and the suggestion that starts with NEW DELHI is
        // tapped.
        Activity screen = pickStation("new d", "NEW DELHI");
        List<View> trains = rows(screen, R.id.rvLiveStations);
        // The data has an arrival here every two hours, on time and late by turns.
        boolean onTime = false, late = false;
        for (View row : trains) {
            String arrival = text(row, R.id.tvArrival);
            // A row counts as on time when its scheduled and expected arrivals are the same text;
            // otherwise the delay is shown.
            if (text(row, R.id.tvScheduledArrival).equals(text(row, R.id.tvExpectedArrival))) {
                assertEquals("on time", arrival);
                onTime = true;
            } else {
                // A delay reads as two-digit hours and minutes, for example "delay 01:05".
                assertTrue(arrival, arrival.matches("delay \\d\\d:\\d\\d"));
                late = true;
            }
        }
        // Both kinds must appear, so a change that shows only one form of row fails here.
        assertTrue(onTime && late);

        View row = trains.get(0);
        String number = text(row, R.id.tvTrainNumber);
        // Choice 1 of the four follow-up choices opens the spot-train screen; the helper also
        // checks that it got the row's train number.
        Activity spot = followUp(screen, row, 1, number);
        assertEquals(SpotTrainActivity.class, spot.getClass());
        Spinner stations = spot.findViewById(R.id.spStations);
        // More than two entries shows the spot-train screen ran its own search with the passed
        // number and loaded that train's stations.
        await(() -> stations.getAdapter() != null && stations.getAdapter().getCount() > 2);
    }

    @Test
    public void aNameWithASpaceSuggestsThatStationAlone() {
        Activity screen = openFromDashboard(R.id.btnLiveStation);
        AutoCompleteTextView station = screen.findViewById(R.id.tvLiveStation);
        typeKeys(station, "new delhi");
        // A full name with a space must narrow the suggestions to exactly that one station; the
        // wait is needed because suggestions arrive asynchronously.
        await(() -> station.getAdapter().getCount() == 1 && station.getAdapter().getItem(0).equals("NEW DELHI - NDLS"));
    }

    @Test
    public void leavingWhileTrainsLoadIsSafe() {
        // Picking the station starts the train request, and leave destroys the screen before the
        // answer can be shown.
        pickStation("new d", "NEW DELHI");
        leave();
        // Keeps idling the main looper for a second so late answers reach the destroyed screen;
        // the test fails only if handling them throws.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }
}

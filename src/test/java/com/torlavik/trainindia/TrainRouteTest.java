/*
 * Robolectric tests drive the train route screen from the dashboard. Each test types into the
 * train field, presses the find button, and reads back the shown rows, texts and alert messages
 * through the static helpers in Screens.
 */
package com.torlavik.trainindia;

import static com.torlavik.trainindia.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainRouteTest {

    /**
     * A five-digit number loads the route straight away, and the test checks the four stops at
     * their first, third and last rows.
     */
    @Test
    public void numberShowsNameAndStops() {
        Activity screen = openFromDashboard(R.id.btnTrainRoute);
        type(screen, R.id.etTrainNumber, "12951");
        click(screen, R.id.btnFindTrain);
        List<View> stops = rows(screen, R.id.rvRoute);
        assertEquals("MUMBAI RAJDHANI", text(screen, R.id.tvTrainName));
        assertEquals(4, stops.size());
        assertEquals("MUMBAI CENTRAL (MMCT)", text(stops.get(0), R.id.tvStation));
        // The first stop has no arrival, so its arrival cell reads Source; the last stop has no
        // departure, so its departure cell reads Ends.
        assertEquals("Source", text(stops.get(0), R.id.tvArrival));
        assertEquals("KOTA JN (KOTA)", text(stops.get(2), R.id.tvStation));
        // tvDestination holds the distance figure, here 920, and tvDay holds the day of the run, 2
        // for this halt.
        assertEquals("920", text(stops.get(2), R.id.tvDestination));
        assertEquals("02:15", text(stops.get(2), R.id.tvArrival));
        assertEquals("02:20", text(stops.get(2), R.id.tvDeparture));
        assertEquals("2", text(stops.get(2), R.id.tvDay));
        assertEquals("Ends", text(stops.get(3), R.id.tvDeparture));
    }

    /**
     * Text instead of a number goes to the search path. Matching ignores case, since lowercase
     * gatimaan finds GATIMAAN EXP, and the single-train panel stays hidden until a row is tapped.
     */
    @Test
    public void nameListsTrainsAndATapLoadsItsRoute() {
        Activity screen = openFromDashboard(R.id.btnTrainRoute);
        type(screen, R.id.etTrainNumber, "gatimaan");
        click(screen, R.id.btnFindTrain);
        assertEquals(View.GONE, screen.findViewById(R.id.llRequestedTrainInfo).getVisibility());
        List<View> trains = rows(screen, R.id.rvTrains);
        assertEquals(1, trains.size());
        assertEquals("12050", text(trains.get(0), R.id.tvTrainNumber));
        // Tapping the row must load that train's four-stop route and hide the list again.
        trains.get(0).performClick();
        assertEquals(4, rows(screen, R.id.rvRoute).size());
        assertEquals("GATIMAAN EXP", text(screen, R.id.tvTrainName));
        assertEquals(View.GONE, screen.findViewById(R.id.llAllTrains).getVisibility());
    }

    /**
     * The error depends on the kind of input: an unknown number ends in the generic error, while
     * text matching no train gives the no-train message.
     */
    @Test
    public void unknownTrainShowsTheError() {
        Activity screen = openFromDashboard(R.id.btnTrainRoute);
        type(screen, R.id.etTrainNumber, "99999");
        click(screen, R.id.btnFindTrain);
        assertEquals(screen.getString(R.string.some_error), alertMessage());

        // The same screen is reused, so this second search also shows that a new search still
        // works after an error alert.
        type(screen, R.id.etTrainNumber, "no such train");
        click(screen, R.id.btnFindTrain);
        assertEquals(screen.getString(R.string.no_train_found), alertMessage());
    }
}

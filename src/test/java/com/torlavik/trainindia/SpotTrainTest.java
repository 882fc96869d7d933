/*
 * Tests of the spot-train screen, which searches a train and shows its live status at a station
 * picked from the route spinner. Each test searches a train number, or a name that lists matching
 * trains, and waits for the route to fill the spinner. The tests cover a full lookup and the
 * cleanup of request threads on leaving, a start date the train does not run on, a station the
 * train only passes, and input that is too short.
 */
package com.torlavik.trainindia;

import static com.torlavik.trainindia.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.torlavik.trainindia.model.TrainRunningStationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SpotTrainTest {

    /**
     * Finds the station by its code and selects it. Index 0 is skipped because it is the "-Select
     * Station-" entry, not a station. A missing code fails the test with the code as the message.
     */
    private static void pickStation(Spinner stations, String code) {
        for (int i = 1; i < stations.getAdapter().getCount(); i++) {
            if (((TrainRunningStationInfo) stations.getAdapter().getItem(i)).getStationCode().equals(code)) {
                stations.setSelection(i);
                return;
            }
        }
        throw new AssertionError(code);
    }

    @Test
    public void showsLiveStatusAtPickedStation() {
        // Volley threads counted before the screen starts; the end of the test waits for the count
        // to return to this value.
        long threads = volleyThreads();
        Activity screen = openFromDashboard(R.id.btnSpotTrain);
        Spinner stations = findRoute(screen, "12033", R.id.spStations);
        // The station row appears once the route has loaded.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlJourneyStation).getVisibility());
        assertEquals("-Select Station-", ((TrainRunningStationInfo) stations.getAdapter().getItem(0)).getStationName());
        pickStation(stations, "ALJN");
        // Selecting a station starts the status request, so the details block only shows after the
        // answer arrives.
        await(() -> screen.findViewById(R.id.llStatusDetails).getVisibility() == View.VISIBLE);
        assertEquals("KANPUR SHATABDI", text(screen, R.id.tvTrainNameValue));
        assertEquals("ALIGARH JN (ALJN)", text(screen, R.id.tvJourneyStationValue));
        assertEquals("09:00", text(screen, R.id.tvScheduledArrivalValue));
        assertEquals("09:02", text(screen, R.id.tvScheduledDepartureValue));
        assertEquals("On Time", text(screen, R.id.tvDelayDepartureValue));
        assertTrue(text(screen, R.id.tvLastLocationValue).startsWith("Train "));

        // A second lookup, then leaving the screen ends every request thread it started.
        pickStation(stations, "CNB");
        // The second answer is known to be in once the station name changes, so leaving after this
        // point ends a screen whose requests have all finished.
        await(() -> text(screen, R.id.tvJourneyStationValue).equals("KANPUR CENTRAL (CNB)"));
        leave();
        await(() -> volleyThreads() == threads);
    }

    @Test
    public void dateTheTrainDoesNotRunAndStationItPasses() {
        Activity screen = openFromDashboard(R.id.btnSpotTrain);
        Spinner stations = findRoute(screen, "22691", R.id.spStations);
        pickStation(stations, "NDLS");
        // Runs on Wednesday and Saturday only; take a day button whose start date it does not run.
        int button = 1;
        for (int day = 0; day < 3; day++) {
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DATE, day - 1);
            int weekday = start.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.WEDNESDAY && weekday != Calendar.SATURDAY) button = day;
        }
        click(screen, new int[]{R.id.btnYesterday, R.id.btnToday, R.id.btnTommorrow}[button]);
        assertTrue(alertMessage().startsWith("Train 22691 does not run on "));

        // A second search on the same screen replaces the route in the spinner.
        stations = findRoute(screen, "12033", R.id.spStations);
        pickStation(stations, "TDL");
        // TDL is on the route but the train does not stop there, which brings the not-a-stoppage
        // alert rather than a status.
        assertEquals(screen.getString(R.string.not_a_stoppage), alertMessage());
    }

    @Test
    public void nameListsTrainsAndShortTextIsRefused() {
        Activity screen = openFromDashboard(R.id.btnSpotTrain);
        // Two characters are too short for a number or a name, so no search is made.
        type(screen, R.id.etTrainNumber, "12");
        click(screen, R.id.btnFindTrain);
        assertEquals(screen.getString(R.string.alert_empty_train_no), alertMessage());

        // Text that is not a number is searched as a name and gives a list of matching trains.
        type(screen, R.id.etTrainNumber, "shatabdi");
        click(screen, R.id.btnFindTrain);
        View row = rows(screen, R.id.rvTrains).get(0);
        assertEquals("KANPUR SHATABDI", text(row, R.id.tvTrainName));
        row.performClick();
        Spinner stations = screen.findViewById(R.id.spStations);
        // Tapping a train runs the number search: the spinner gets the placeholder plus that
        // train's stations, six entries in all. The number field is filled in and the list of
        // trains is hidden.
        await(() -> stations.getAdapter() != null && stations.getAdapter().getCount() == 6);
        assertEquals("12033", text(screen, R.id.etTrainNumber));
        assertEquals(View.GONE, screen.findViewById(R.id.llAllTrains).getVisibility());
    }
}

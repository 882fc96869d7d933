/*
 * Tests two behaviours shared by several screens: a help menu item that shows the search hints,
 * and answers kept from earlier lookups. The offline test first runs a route search by number, a
 * train search by name and a station suggestion while the network is up. It then marks the network
 * as down and repeats them. It expects the same results, so each screen must serve answers it has
 * already received without a connection.
 */
package com.torlavik.trainindia;

import static com.torlavik.trainindia.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import com.torlavik.trainindia.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HelpAndOfflineTest {

    @Test
    public void helpItemShowsSearchHints() {
        // These five screens take a train number or name and share the same help text.
        for (int button : new int[]{R.id.btnSpotTrain, R.id.btnTrainRoute, R.id.btnFareEnquiry, R.id.btnSeatAvailability, R.id.btnTrainSearch}) {
            Activity screen = openFromDashboard(button);
            // The menu item with the id action_refresh is the one that shows the help alert.
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
            assertEquals(Constants.HELP_TEXT, alertMessage());
        }
    }

    @Test
    public void lookupsAnsweredOnceAreAnsweredOffline() {
        // The online pass: every lookup here must succeed once, so that its answer is on hand
        // later.
        Activity route = openFromDashboard(R.id.btnTrainRoute);
        type(route, R.id.etTrainNumber, "12953");
        click(route, R.id.btnFindTrain);
        assertEquals(5, rows(route, R.id.rvRoute).size());
        type(route, R.id.etTrainNumber, "kranti");
        click(route, R.id.btnFindTrain);
        assertEquals(2, rows(route, R.id.rvTrains).size());
        Activity live = openFromDashboard(R.id.btnLiveStation);
        AutoCompleteTextView station = live.findViewById(R.id.tvLiveStation);
        typeKeys(station, "Bho");
        pickSuggestion(station, "BHOPAL JN");

        // From here the connectivity manager reports no active network, so results must come from
        // what was kept.
        setNetworkDown();
        route = openFromDashboard(R.id.btnTrainRoute);
        type(route, R.id.etTrainNumber, "12953");
        click(route, R.id.btnFindTrain);
        // The name shown proves the route came from the kept answer and not from an empty screen.
        assertEquals("AUGUST KRANTI RAJ", text(route, R.id.tvTrainName));
        assertEquals(5, rows(route, R.id.rvRoute).size());
        type(route, R.id.etTrainNumber, "kranti");
        click(route, R.id.btnFindTrain);
        assertEquals(2, rows(route, R.id.rvTrains).size());
        live = openFromDashboard(R.id.btnLiveStation);
        station = live.findViewById(R.id.tvLiveStation);
        typeKeys(station, "Bho");
        // Suggestions for the same typed text come back without a request; item 0 is the station
        // picked online.
        assertEquals("BHOPAL JN - BPL", station.getAdapter().getItem(0));
    }
}

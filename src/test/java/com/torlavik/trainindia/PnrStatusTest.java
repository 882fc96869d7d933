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
public class PnrStatusTest {

    @Test
    public void showsTrainJourneyAndPassengers() {
        Activity screen = openFromDashboard(R.id.btnPnrStatus);
        // The info block stays hidden until a lookup has succeeded.
        assertEquals(View.GONE, screen.findViewById(R.id.llPnrInfo).getVisibility());
        type(screen, R.id.etPNRNumber, "4127735091");
        click(screen, R.id.btnStatus);
        // Waiting for the passenger rows first also makes sure the header fields below have been
        // filled from the same answer.
        List<View> passengers = rows(screen, R.id.rvPassengers);
        assertEquals("12302", text(screen, R.id.tvTrainNumber));
        assertEquals("NDLS-HWH", text(screen, R.id.tvFromTo));
        assertEquals("HOWRAH RAJDHANI", text(screen, R.id.tvTrainName));
        assertEquals("Boarding Date: 22-12-2026", text(screen, R.id.tvBoardingDate));
        assertEquals("Class: 2A", text(screen, R.id.tvClass));
        assertEquals("Boarding Point: NEW DELHI", text(screen, R.id.tvBoardingPoint));
        assertEquals("Reserved Upto: HOWRAH JN", text(screen, R.id.tvReservedUpto));
        assertEquals("Charting Status: Chart Prepared", text(screen, R.id.tvChart));
        assertEquals(3, passengers.size());
        // Rows are numbered from 1, so the second row reads "Passenger 2"; it shows booking and
        // current status side by side.
        assertEquals("Passenger 2", text(passengers.get(1), R.id.tvSrNo));
        assertEquals("W/L 4", text(passengers.get(1), R.id.tvBookingStatus));
        assertEquals("RAC 2", text(passengers.get(1), R.id.tvCurrentStatus));
    }

    @Test
    public void shortOrUnknownPnrIsRefused() {
        Activity screen = openFromDashboard(R.id.btnPnrStatus);
        // Nine digits, one short of a PNR, is refused before any request is made.
        type(screen, R.id.etPNRNumber, "412773509");
        click(screen, R.id.btnStatus);
        assertEquals(screen.getString(R.string.alert_invalid_pnr), alertMessage());

        type(screen, R.id.etPNRNumber, "9999999999");
        click(screen, R.id.btnStatus);
        assertEquals(screen.getString(R.string.pnr_server_Down), alertMessage());
        assertEquals(View.GONE, screen.findViewById(R.id.llPnrInfo).getVisibility());
    }
}

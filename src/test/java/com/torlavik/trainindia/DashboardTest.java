/*
 * Robolectric tests of the dashboard: one taps each of its ten buttons and checks which screen
 * each tap starts, the other drives the rate and share menu items and the back-key prompt. Started
 * intents are read from the activity shadow's queue, and each getNextStartedActivity call takes
 * one intent off it. Every check therefore reads right after the action that started the intent,
 * and reads them in the same order.
 */
package com.torlavik.trainindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.torlavik.trainindia.cancelledtrains.CancelledTrainsActivity;
import com.torlavik.trainindia.fareenquiry.FareEnquiryActivity;
import com.torlavik.trainindia.livestationstatus.LiveStationActivity;
import com.torlavik.trainindia.pnrstatus.PNRStatusActivity;
import com.torlavik.trainindia.rescheduledtrains.RescheduledTrainsActivity;
import com.torlavik.trainindia.seatavailability.SeatAvailabilityActivity;
import com.torlavik.trainindia.spottrain.SpotTrainActivity;
import com.torlavik.trainindia.trainbwnstations.TrainBtwStationsActivity;
import com.torlavik.trainindia.trainrouteschedule.TrainRouteActivity;
import com.torlavik.trainindia.trainsearch.TrainSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void eachButtonOpensItsScreen() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("Train India", dashboard.getSupportActionBar().getTitle());
        // Buttons and screens are paired by index, so a new button needs its screen at the same
        // position in the second array.
        int[] buttons = {R.id.btnSpotTrain, R.id.btnTrainBtwStations, R.id.btnTrainRoute, R.id.btnLiveStation,
                R.id.btnCancelledTrains, R.id.btnRescheduledTrains, R.id.btnPnrStatus, R.id.btnFareEnquiry,
                R.id.btnSeatAvailability, R.id.btnTrainSearch};
        Class<?>[] screens = {SpotTrainActivity.class, TrainBtwStationsActivity.class, TrainRouteActivity.class,
                LiveStationActivity.class, CancelledTrainsActivity.class, RescheduledTrainsActivity.class,
                PNRStatusActivity.class, FareEnquiryActivity.class, SeatAvailabilityActivity.class, TrainSearchActivity.class};
        // Reading the intent right after each click keeps the pairing; reading later would match a
        // button with another button's intent.
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateShareAndBackPrompt() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The menu item is fed straight to the handler with a fake item that carries only its id,
        // so no menu has to be inflated.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_rateapp));
        Intent listing = shadowOf(dashboard).getNextStartedActivity();
        // Rating opens the app's store listing through the market scheme with an ACTION_VIEW
        // intent.
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("market://details?id=com.torlavik.trainindia", listing.getDataString());

        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, and its text must hold the
        // listing's link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.torlavik.trainindia"));

        // Back does not close the dashboard at once; it shows a prompt, which is the latest
        // dialog.
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer leads to the same store listing as the rate item.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the click's work has finished before the started intent is read.
        Screens.idle();
        assertEquals("market://details?id=com.torlavik.trainindia", shadowOf(dashboard).getNextStartedActivity().getDataString());

        // A second back press gives a new prompt; the negative answer must finish the dashboard.
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(dashboard.isFinishing());
    }
}

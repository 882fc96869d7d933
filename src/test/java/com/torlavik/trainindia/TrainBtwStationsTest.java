/*
 * Tests of the trains-between-stations screen. Both stations are picked from suggestions and a
 * date from the picker; the tests then check the listed trains and their running days, and follow
 * a row into the route screen. Typed text that was never picked from the suggestions, and a
 * missing date, must each be refused with an alert.
 */
package com.torlavik.trainindia;

import static com.torlavik.trainindia.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.torlavik.trainindia.trainrouteschedule.TrainRouteActivity;
import com.torlavik.trainindia.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainBtwStationsTest {

    /**
     * Clears each field and types the name a key at a time, then taps the suggestion that starts
     * with the name in capitals; for example "Agra" picks "AGRA CANTT - AGC". Clearing matters
     * because the fields may still hold an earlier pick.
     */
    private static void pickStations(Activity screen, String from, String to) {
        AutoCompleteTextView fromField = screen.findViewById(R.id.tvFromStation);
        fromField.setText("");
        typeKeys(fromField, from);
        pickSuggestion(fromField, from.toUpperCase());
        AutoCompleteTextView toField = screen.findViewById(R.id.tvToStation);
        toField.setText("");
        typeKeys(toField, to);
        pickSuggestion(toField, to.toUpperCase());
    }

    @Test
    public void listsTrainsAndOpensFollowUpScreens() {
        Activity screen = openFromDashboard(R.id.btnTrainBtwStations);
        pickStations(screen, "Agra", "New Delhi");
        // A picked suggestion puts the station's full "NAME - CODE" text into the field.
        assertEquals("AGRA CANTT - AGC", text(screen, R.id.tvFromStation));
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 3);
        pickDate(screen, R.id.tvPickDate, date);
        // The date field shows the picked day as dd/MM/yyyy.
        assertEquals(Helper.getFormattedDate("dd/MM/yyyy", date.getTimeInMillis()), text(screen, R.id.tvPickDate));
        click(screen, R.id.btnGO);
        List<View> trains = rows(screen, R.id.rvTrainsBtwStations);
        assertEquals(5, trains.size());
        View first = trains.get(0);
        assertEquals("12621", text(first, R.id.tvTrainNumber));
        assertEquals("AGC-NDLS", text(first, R.id.tvFromTo));
        assertEquals("AGRA CANTT (AGC)", text(first, R.id.tvFrom));
        assertEquals("21:45", text(first, R.id.tvDeparture));
        // Arrival is past midnight: 21:45 to 00:30 is the 02:45 shown as the duration.
        assertEquals("00:30", text(first, R.id.tvArrival));
        assertEquals("Duration : 02:45", text(first, R.id.tvDuration));
        assertEquals("Runs : Daily", text(first, R.id.tvDays));

        // Choice 0 is "Train Route", which must open the route screen for this train number.
        Activity route = followUp(screen, first, 0, "12621");
        assertEquals(TrainRouteActivity.class, route.getClass());
        assertEquals(7, rows(route, R.id.rvRoute).size());
    }

    @Test
    public void runningDaysOfATrainThatRunsSomeDays() {
        Activity screen = openFromDashboard(R.id.btnTrainBtwStations);
        pickStations(screen, "New Delhi", "Bhopal");
        // Today's date is used because the running-days text does not depend on the date picked.
        pickDate(screen, R.id.tvPickDate, Calendar.getInstance());
        click(screen, R.id.btnGO);
        List<View> trains = rows(screen, R.id.rvTrainsBtwStations);
        assertEquals("22691", text(trains.get(0), R.id.tvTrainNumber));
        assertEquals("Runs : Wed,Sat", text(trains.get(0), R.id.tvDays));
    }

    @Test
    public void unpickedStationOrDateIsRefused() {
        Activity screen = openFromDashboard(R.id.btnTrainBtwStations);
        ((AutoCompleteTextView) screen.findViewById(R.id.tvFromStation)).setText("Agra");
        click(screen, R.id.btnGO);
        assertEquals(screen.getString(R.string.invalid_from_station), alertMessage());

        // With both stations picked, the only thing still missing is the date.
        pickStations(screen, "Agra", "New Delhi");
        click(screen, R.id.btnGO);
        assertEquals(screen.getString(R.string.alert_pick_date), alertMessage());
    }
}

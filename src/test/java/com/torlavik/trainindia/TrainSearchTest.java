/*
 * Robolectric tests for the train search screen: a name search lists the matching trains and leads
 * on to the route screen, while too-short text is refused with an alert.
 */
package com.torlavik.trainindia;

import static com.torlavik.trainindia.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.torlavik.trainindia.trainrouteschedule.TrainRouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {

    /**
     * Five trains match rajdhani, sorted with 12951 first. followUp gets the first row, index 0
     * and its number, and the screen it returns must be the route screen for that same train.
     */
    @Test
    public void listsMatchingTrainsAndOpensFollowUpScreens() {
        Activity screen = openFromDashboard(R.id.btnTrainSearch);
        type(screen, R.id.etTrainNumber, "rajdhani");
        click(screen, R.id.btnFindTrain);
        List<View> trains = rows(screen, R.id.rvTrains);
        assertEquals(5, trains.size());
        assertEquals("12951", text(trains.get(0), R.id.tvTrainNumber));
        assertEquals("MUMBAI RAJDHANI", text(trains.get(0), R.id.tvTrainName));

        Activity route = followUp(screen, trains.get(0), 0, "12951");
        assertEquals(TrainRouteActivity.class, route.getClass());
        assertEquals("MUMBAI RAJDHANI", text(route, R.id.tvTrainName));
    }

    @Test
    public void shortTextIsRefused() {
        Activity screen = openFromDashboard(R.id.btnTrainSearch);
        // Though it is four characters long with its spaces, " ab " holds only two letters and is
        // refused with the empty-number alert, and the list stays hidden.
        type(screen, R.id.etTrainNumber, " ab ");
        click(screen, R.id.btnFindTrain);
        assertEquals(screen.getString(R.string.alert_empty_train_no), alertMessage());
        assertEquals(View.GONE, screen.findViewById(R.id.llAllTrains).getVisibility());
    }
}

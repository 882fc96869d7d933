package com.torlavik.trainindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlavik.trainindia.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import railwayapi.RailwayApiServer;

/**
 * Drives the app's screens as a user does: the railway API stand-in runs on loopback once for the
 * whole run, and railwayapi.url points the app at it.
 */
public class Screens {

    static {
        try {
            if (System.getProperty("railwayapi.url") == null) {
                System.setProperty("railwayapi.url", RailwayApiServer.start(0));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen that startNext started last. */
    private static ActivityController<? extends Activity> started;

    /** Starts the dashboard, taps the button and starts the screen it opened. */
    static Activity openFromDashboard(int buttonId) {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(buttonId).performClick();
        return startNext(dashboard);
    }

    /** Starts the activity that the given one asked for, with its intent. */
    static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            started = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves the screen that startNext started last, as the back key does. */
    static void leave() {
        started.pause().stop().destroy();
        idle();
    }

    /** Volley's network threads that are still running. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Volley's answers arrive on the main looper until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("Timed out waiting for the screen");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Types one character at a time, as a keyboard does. */
    static void typeKeys(AutoCompleteTextView field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Waits for the suggestions and taps the one that starts with the text in the drop-down. */
    static void pickSuggestion(AutoCompleteTextView field, String start) {
        await(() -> indexOf(field, start) >= 0);
        int index = indexOf(field, start);
        field.showDropDown();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    private static int indexOf(AutoCompleteTextView field, String start) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (field.getAdapter().getItem(i).toString().startsWith(start)) return i;
        }
        return -1;
    }

    /** The rows a recycler view shows, once it has some. */
    static List<View> rows(Activity activity, int id) {
        RecyclerView recyclerView = activity.findViewById(id);
        await(() -> recyclerView.getAdapter() != null && recyclerView.getChildCount() > 0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) rows.add(recyclerView.getChildAt(i));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for an alert and returns its message. */
    static String alertMessage() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Picks a date in the date picker that the date field opens. */
    static void pickDate(Activity activity, int dateFieldId, Calendar date) {
        click(activity, dateFieldId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DatePickerDialog);
        ((DatePickerDialog) dialog).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Taps a train row, checks the four follow-up choices and picks one; returns the screen it
     * opened, which starts its search with the train's number.
     */
    static Activity followUp(Activity activity, View row, int which, String trainNumber) {
        row.performClick();
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Train Route", list.getAdapter().getItem(0));
        list.performItemClick(null, which, which);
        idle();
        Activity next = startNext(activity);
        assertEquals(trainNumber, next.getIntent().getStringExtra(Constants.KEY_TRAIN_NUMBER));
        return next;
    }

    /** Searches a train number and waits for its route in the station spinner. */
    static Spinner findRoute(Activity screen, String train, int stationSpinnerId) {
        type(screen, R.id.etTrainNumber, train);
        click(screen, R.id.btnFindTrain);
        Spinner stations = screen.findViewById(stationSpinnerId);
        await(() -> stations.getAdapter() != null);
        return stations;
    }

    static void setNetworkDown() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}

/*
 * main starts RailwayApiServer, publishes its URL in the railwayapi.url system property, then runs
 * the nested Screen class through JUnit so that RobolectricTestRunner can host the launcher
 * activity. Screen.launch builds that activity, prints its class name and action bar title, and
 * walks the content view to print each button. The process exits with 0 only when that run
 * succeeded.
 */
package com.torlavik.trainindia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import railwayapi.RailwayApiServer;

/**
 * The app's start (not a test): starts the railway API stand-in on loopback, points the app at it
 * with railwayapi.url, launches the manifest's launcher activity in its host, Robolectric, and
 * prints what the screen shows.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        String url = RailwayApiServer.start(0);
        // The property is set before the activity is built, so any code reading railwayapi.url
        // during launch sees this server's URL.
        System.setProperty("railwayapi.url", url);
        System.out.println("Railway API stand-in: " + url);
        // Screen is run through JUnitCore because RobolectricTestRunner supplies the Android
        // environment only inside a test run.
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 1 on any failure lets a script tell a failed launch apart from a good one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher intent is the one the manifest marks as the entry point, and
            // getComponent names its activity class.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible, so its layout
            // is inflated before any view is read.
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            System.out.println("Screen: " + launcher.getSimpleName());
            // The cast expects an AppCompatActivity with a support action bar; otherwise a
            // ClassCastException or NullPointerException fails the run.
            System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
            print(activity.findViewById(android.R.id.content));
        }

        /**
         * Depth-first walk that prints each Button's text in layout order. Views that are neither
         * a Button nor a ViewGroup print nothing.
         */
        private void print(View view) {
            if (view instanceof Button) {
                System.out.println("Button: " + ((Button) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}

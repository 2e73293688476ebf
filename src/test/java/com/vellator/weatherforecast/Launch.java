/*
 * Runs one search under Robolectric and prints its outcome. The weather.url and city system
 * properties can replace baseUrl and the default city London. The result is printed either as the
 * latest toast text or as each result field's resource entry name and text. MainActivityTest also
 * uses search to drive a full search on a new activity.
 */
package com.vellator.weatherforecast;

import static com.vellator.weatherforecast.MainActivity.*;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Starts the app with Robolectric as its host (see README); not a test. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        baseUrl = System.getProperty("weather.url", baseUrl);
        search(System.getProperty("city", "London"));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("Toast: " + toast);
            return;
        }
        // This is reached only when the search produced no toast.
        for (TextView view : new TextView[] {City, Celsius, Climate, Description, Temp_Min, Temp_Max, Wind, Pressure,
                Humidity, Lat, Lon}) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + view.getText());
        }
    }

    /** Searches for the city on a new main screen; returns once the values or a toast show. */
    static void search(String city) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.city)).setText(city);
        main.findViewById(R.id.search).performClick();
        // The loop idles the main looper so that posted main-thread work, such as showing the
        // result, can run. It stops at the first of three events: the scroll view becomes visible,
        // any toast exists, or 30 seconds pass. On timeout it returns without signalling anything.
        long end = System.currentTimeMillis() + 30000;
        while (ScrollViews.getVisibility() != View.VISIBLE && ShadowToast.getLatestToast() == null
                && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

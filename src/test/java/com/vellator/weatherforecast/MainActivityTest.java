/*
 * Robolectric tests of the search flow, the temperature icon bands and the about screen. The first
 * test serves a canned JSON body from a local HttpServer, points baseUrl at it and checks both the
 * request URI and the displayed fields. The second test feeds json strings straight into
 * GetWeatherInfo.onPostExecute on a new activity, with no network involved. The last test follows
 * the menu into AboutUs and checks the fonts.
 */
package com.vellator.weatherforecast;

import static com.vellator.weatherforecast.MainActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Builds the body with single quotes, then swaps them for double quotes. Only temp varies;
     * every other field is fixed, for example temp_min 5 and lon 1.
     */
    static String json(double kelvin) {
        return ("{'coord':{'lon':1,'lat':2},'weather':[{'main':'Rain','description':'light rain'}],'main':{'temp':" + kelvin
                + ",'pressure':3,'humidity':4,'temp_min':5,'temp_max':6},'wind':{'speed':7},'sys':{'country':'US'},'name':'New York'}")
                .replace('\'', '"');
    }

    @Test
    public void searchShowsTheWeatherOrTheToast() throws Exception {
        String[] request = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the latest request URI. It answers 200 only for the encoded New York query and
        // 404 otherwise, but always sends the same body.
        server.createContext("/", exchange -> {
            request[0] = exchange.getRequestURI().toString();
            byte[] body = json(300.15).getBytes();
            exchange.sendResponseHeaders(request[0].contains("q=New%20York&") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Port 0 in create makes the system choose a free port, which is read back here to build
        // the URL.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather";
        Launch.search("New York");
        assertEquals("/data/2.5/weather?q=New%20York&appid=", request[0]);
        assertEquals(View.VISIBLE, ScrollViews.getVisibility());
        // With temp 300.15 K the activity shows 26, and with temp_min 5 K it shows -267. The
        // description is shown upper-cased.
        assertEquals("New York 26 LIGHT RAIN -267 1", City.getText() + " " + Celsius.getText() + " "
                + Description.getText() + " " + Temp_Min.getText() + " " + Lon.getText());

        // The 404 answer must produce the Slow connection toast and hide the results.
        Launch.search("Atlantis");
        assertEquals("Slow connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, ScrollViews.getVisibility());
        server.stop(0);
    }

    @Test
    public void aMissingKeyAndTheIconBandsAtTheirEdges() {
        // A file URL produces the toast Slow Connection with a capital C, unlike the Slow
        // connection toast from a 404 or malformed data.
        baseUrl = "file:///";
        Launch.search("x");
        assertTrue(ShadowToast.showedToast("Slow Connection"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Renaming the wind key must also produce the toast and leave the results hidden.
        new GetWeatherInfo(main).onPostExecute(json(300).replace("\"wind\"", "\"gust\""));
        assertEquals("Slow connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, ScrollViews.getVisibility());

        // Pairs of values on each side of the icon edges. 289 and 290 K show 15 and 16 with
        // different icons. 297.8 and 299 K show 24 and 25, again with different icons.
        double[] kelvin = {289, 290, 297.8, 299};
        String[] celsius = {"15", "16", "24", "25"};
        int[] icon = {R.drawable.sun_snow, R.drawable.sun_rain_drops, R.drawable.sun_rain_drops, R.drawable.sun_icon_one};
        for (int i = 0; i < kelvin.length; i++) {
            new GetWeatherInfo(main).onPostExecute(json(kelvin[i]));
            assertEquals(celsius[i], Celsius.getText().toString());
            assertEquals(icon[i], shadowOf(imageicon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void menuOpensAboutUsWithTheScriptFaceOnItsTexts() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.about_us);
        // The activity started by the menu click is read back from the shadow's queue of started
        // intents.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());

        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        // Loads the same asset font so its typeface can be compared. tv1 to tv4 must use it; htv1
        // to htv3 must not.
        Typeface script = Typeface.createFromAsset(about.getAssets(), "font/dancingscript.ttf");
        for (int id : new int[] {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            assertEquals(script, ((TextView) about.findViewById(id)).getTypeface());
        }
        for (int id : new int[] {R.id.htv1, R.id.htv2, R.id.htv3}) {
            assertNotEquals(script, ((TextView) about.findViewById(id)).getTypeface());
        }
    }
}

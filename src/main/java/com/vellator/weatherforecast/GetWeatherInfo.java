/*
 * Downloads a JSON weather response from the URL passed as the first execute argument and fills
 * MainActivity's static views from it. doInBackground starts a worker thread that waits three
 * seconds, reads the response into the shared result field, and meanwhile posts runnables that
 * show MainActivity.progressBar once and hide it after the worker ends. The returned string
 * reaches onPostExecute on the UI thread, which parses it, converts Kelvin temperatures to whole
 * Celsius and picks an icon. A parse failure shows a "Slow connection" toast instead.
 */
package com.vellator.weatherforecast;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWeatherInfo extends AsyncTask<String, Integer, String> {
    /**
     * Written by the worker thread and returned from doInBackground; it starts empty, so a failed
     * download yields an empty string, which JSONObject then rejects.
     */
    String result = "";
    URL url = null;
    HttpURLConnection httpURLConnection = null;
    /**
     * Bound to the looper of the thread that constructs the task, so posted runnables run on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Only the first show-progress runnable to run sees 0 and makes the bar visible; later ones do
     * nothing.
     */
    int i = 0;
    ProgressBar bar;
    Context context;


    public GetWeatherInfo(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
    }


    @Override
    protected String doInBackground(final String... params) {
        // The download runs on its own thread so this method can watch it and post progress-bar
        // changes while it runs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    url = new URL(params[0]);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = httpURLConnection.getInputStream();
                    InputStreamReader input = new InputStreamReader(in);
                    int temp;
                    // Each read returns one char, or -1 at end of stream, and appends it to
                    // result.
                    while ((temp = input.read()) != -1) {
                        char data = (char) temp;
                        result += data;
                    }

                    in.close();
                    input.close();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                   // Other exceptions, such as an interrupted sleep or a missing URL argument,
                   // post the toast through the handler because this is not the UI thread.
                   handler.post(() -> Toast.makeText(context, "Slow Connection", Toast.LENGTH_SHORT).show());
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        });
        thread.start();

        // Show the progress bar once while the download thread is running
        while (thread.isAlive()) {
            // A runnable is posted on every pass while the worker lives; the i check keeps all but
            // the first from acting.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (i == 0) {
                        Log.d("Handler", "handler");
                        MainActivity.progressBar.setVisibility(View.VISIBLE);
                        i++;

                    }

                }
            });

        }
        // Reached only after the worker has ended, so the hide is queued after the show runnables.
        if (!thread.isAlive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("Handler", "handler");
                    MainActivity.progressBar.setVisibility(View.GONE);

                }
            });

        }


        // The worker has terminated once the loop exits, so result holds everything it read.
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        try {


            Log.d("onPostExecute", "Result " + result);
            // An empty or partial body throws JSONException here, which falls through to the toast
            // below.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject coord = jsonObject.getJSONObject("coord");
            String lat = coord.getString("lat");
            String lon = coord.getString("lon");

            Log.d("lat " + lat, "lon" + lon);

            JSONArray jsonArray = jsonObject.getJSONArray("weather");
            // Only the first weather entry is used; an empty array throws.
            JSONObject jsonObj = jsonArray.getJSONObject(0);


            String climate = jsonObj.getString("main");
            String description = jsonObj.getString("description");

            JSONObject json = jsonObject.getJSONObject("main");

            String tem = json.getString("temp");
            String pressure = json.getString("pressure");
            String humid = json.getString("humidity");
            String temp_min = json.getString("temp_min");
            String temp_max = json.getString("temp_max");


            Log.d(temp_min, temp_max);

            JSONObject json_wind = jsonObject.getJSONObject("wind");
            String wind_speed = json_wind.getString("speed");
            Log.d("json", wind_speed);

            JSONObject json_detail = jsonObject.getJSONObject("sys");
            String country = json_detail.getString("country");
            Log.d("Country", country);


            String city = jsonObject.getString("name");


            //Temperature from Kelvin to Fahrenheit, then to Celsius
            double temp = Double.parseDouble(tem);
            // Truncated at each step: 280 K gives 504 - 459.67 = 44.33, cut to 44 F, then (44 -
            // 32) / 1.8 = 6.67, cut to 6 C.
            int temperature = (int) ((temp * 1.8) - 459.67);
            Log.d("onPostExecute", "Temperature " + temperature);
            int celsius = (int) ((temperature - 32) / 1.8);
            // Bands on the truncated Celsius value: 15 or below, 16 to 24, and 25 or above.
            if (celsius <= 15) {
                MainActivity.imageicon.setImageResource(R.drawable.sun_snow);
            } else if (celsius > 15 && celsius <25) {
                MainActivity.imageicon.setImageResource(R.drawable.sun_rain_drops);
            } else{
                MainActivity.imageicon.setImageResource(R.drawable.sun_icon_one);
            }

            // Min and max take the same conversion.
            MainActivity.Temp_Min.setText((int) (((int) (Double.parseDouble(temp_min) * 1.8 - 459.67) - 32) / 1.8) + "");

            // Same two-step truncation as the current temperature, so 280 K shows as 6.
            MainActivity.Temp_Max.setText((int) (((int) (Double.parseDouble(temp_max) * 1.8 - 459.67) - 32) / 1.8) + "");

            MainActivity.Wind.setText(wind_speed);

            MainActivity.Celsius.setText(celsius + "");

            MainActivity.Climate.setText(climate);

            MainActivity.Description.setText(description.toUpperCase());

            MainActivity.Pressure.setText(pressure);

            MainActivity.Humidity.setText(humid);

            MainActivity.City.setText(city);

            MainActivity.Lat.setText(lat);

            MainActivity.Lon.setText(lon);
            // Shown only after every field is set; an exception earlier in the block skips this
            // line.
            MainActivity.ScrollViews.setVisibility(View.VISIBLE);


        } catch (JSONException e) {

            e.printStackTrace();
            // Both catch paths run on the UI thread and show the same toast; only JSON errors are
            // also logged.
            Toast.makeText(context, "Slow connection", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

            Toast.makeText(context, "Slow connection", Toast.LENGTH_SHORT).show();
        }

    }
}

/*
 * Shows the current weather for a city typed by the user. onCreate looks up the result views and
 * stores them in static fields. search builds a query URL from baseUrl, the encoded city and the
 * api_key string resource, then hands it to GetWeatherInfo. The options menu opens AboutUs. The
 * tests read the static views after a search, so those views are only usable once onCreate has
 * run.
 */
package com.vellator.weatherforecast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {
    /**
     * This is static and not final so that tests and Launch can point requests at another server
     * before a search. search appends the query string to it.
     */
    static String baseUrl = "http://api.openweathermap.org/data/2.5/weather";

    /**
     * Every onCreate reassigns these static handles, so when several activities have been created
     * they refer to the views of the latest one.
     */
    static ProgressBar progressBar;
    static ImageView imageicon;
    static TextView Temp_Min, Temp_Max, Wind, Celsius, Climate, Description, Pressure, Humidity, City, Lat, Lon;
    static ScrollView ScrollViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageicon = (ImageView) findViewById(R.id.imageicon);
        Temp_Min = (TextView) findViewById(R.id.Temp_Min);
        Temp_Max = (TextView) findViewById(R.id.Temp_Max);
        Wind = (TextView) findViewById(R.id.Wind);
        Celsius = (TextView) findViewById(R.id.Celsius);
        Climate = (TextView) findViewById(R.id.Climate);
        Description = (TextView) findViewById(R.id.Description);
        Pressure = (TextView) findViewById(R.id.Pressure);
        Humidity = (TextView) findViewById(R.id.Humidity);
        City = (TextView) findViewById(R.id.City);
        Lat = (TextView) findViewById(R.id.Lat);
        Lon = (TextView) findViewById(R.id.Lon);
        ScrollViews = (ScrollView) findViewById(R.id.ScrollViews);
    }

    /**
     * This is called with the clicked view. Uri.encode turns "New York" into New%20York, so the
     * request contains ?q=New%20York&appid= followed by the key resource.
     */
    public void search(View view) {
        String city = ((EditText) findViewById(R.id.city)).getText().toString();
        new GetWeatherInfo(this).execute(baseUrl + "?q=" + Uri.encode(city) + "&appid=" + getString(R.string.api_key));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, AboutUs.class));
        return true;
    }
}

/*
 * Shows the about screen from the about_us layout and sets the four body text views in the Dancing
 * Script font loaded from assets; the three heading views are looked up but not restyled here.
 */
package com.vellator.weatherforecast;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        TextView Tv1 = (TextView) findViewById(R.id.tv1);
        TextView Tv2 = (TextView) findViewById(R.id.tv2);
        TextView Tv3 = (TextView) findViewById(R.id.tv3);
        TextView Tv4 = (TextView) findViewById(R.id.tv4);
        TextView htv1 = (TextView) findViewById(R.id.htv1);
        TextView htv2 = (TextView) findViewById(R.id.htv2);
        TextView htv3 = (TextView) findViewById(R.id.htv3);

        // A missing or unreadable font asset makes createFromAsset throw, which is only logged, so
        // the screen still opens with the default typeface.
        try{
            Typeface typeface = Typeface.createFromAsset(getAssets(), "font/dancingscript.ttf");
            Tv1.setTypeface(typeface);
            Tv2.setTypeface(typeface);
            Tv3.setTypeface(typeface);
            Tv4.setTypeface(typeface);
            Typeface  typefaceOne = Typeface.createFromAsset(getAssets(), "font/dancingscriptbold.ttf");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}

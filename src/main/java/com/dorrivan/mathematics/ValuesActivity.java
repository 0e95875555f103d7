/*
 * Shows f(x) values for the current formula as a scrolling list. Analyzer.mainExec evaluates the
 * formula over the stored x bounds, using ChartActivity.STEP_ACCURACY as the step. onCreate turns
 * each x/y pair into a label and a value string, passes the list to ValuesAdapter, and loads a
 * banner ad unless MathematicsApp.hideAds is set.
 */
package com.dorrivan.mathematics;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivan.mathematics.values.ValuesAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValuesActivity extends AppCompatActivity {
    CardView card;
    private RecyclerView recyclerView;
    //adMob
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_values);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so both display options are set only when an action
        // bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        String formula = MathematicsApp.getCurrentFormula();
        List<String[]> myValues = new ArrayList<>();

        // A null or empty formula leaves the list empty. The adapter is still attached, so the
        // screen shows no rows.
        if (formula != null && !formula.equals("")) {
            //Map with pairs X & Y
            Map<Double, Double> mapXY = Analyzer.mainExec(formula, MathematicsApp.getMinBoundX(), MathematicsApp.getMaxBoundX(), ChartActivity.STEP_ACCURACY);

            for (Map.Entry<Double, Double> pairInfo : mapXY.entrySet()) {
                double valeurY = pairInfo.getValue();
                // Finite values are rounded to three decimals, for example 1.23456 becomes
                // 1234.56, rounds to 1235, then 1.235. NaN and infinities are kept as they are:
                // Math.round would turn NaN into 0 and saturate infinity, showing a misleading
                // number.
                double valeurYFormat = Double.isFinite(valeurY) ? Math.round(valeurY * 1000.0) / 1000.0 : valeurY;
                // The label uses Double's text form of x, for example "f(0.5) = ".
                myValues.add(new String[]{"f(" + pairInfo.getKey() + ") = ", String.valueOf(valeurYFormat)});
            }
        }
        //Prepare recycleView
        recyclerView = findViewById(R.id.recycler_view_values);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ValuesAdapter mAdapter = new ValuesAdapter(this, myValues);
        recyclerView.setAdapter(mAdapter);
        // Look up the AdView as a resource and load a request.
        //if AdFree not enable
        if(!MathematicsApp.hideAds){
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    //Display back arrow at the top and activate function
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the back dispatcher, and returning true marks the navigation
        // as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    // Invoke showInterstitial() when you are ready to display an interstitial.
    private void showInterstitial() {
        // The load is asynchronous. The callback keeps the ad in the field and shows it as soon as
        // it arrives.
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                ValuesActivity.this.interstitial = interstitial;
                Log.i("Values Activity", "onAdLoaded");
                // The ad is shown only when a non-null ad was delivered; otherwise only a debug
                // line is logged.
                if (interstitial != null) {
                    interstitial.show(ValuesActivity.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });
    }

}

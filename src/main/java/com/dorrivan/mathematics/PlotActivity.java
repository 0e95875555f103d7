/*
 * A formula-entry screen: a keypad of buttons edits a formula string that is mirrored in a
 * TextView and handed to MathematicsApp just before the chart or value-table screen starts.
 * onCreate also wires two checkboxes to the static display toggles, logs an analytics event, loads
 * a banner and an interstitial ad unless ads are hidden, and counts launches in the "app_rater"
 * preferences to decide on a rating prompt. loadInterstitial keeps a loaded ad in a field, and
 * showInterstitial shows it at most once, then clears it and starts a new load. The prompt's
 * buttons write the same preferences onCreate reads, and its positive button starts the in-app
 * review flow.
 */
package com.dorrivan.mathematics;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class PlotActivity extends AppCompatActivity {

    private TextView tvFormula;
    /**
     * The keypad edits this copy; MathematicsApp only receives it when the launch or values button
     * is pressed, so leaving the screen any other way does not store the edits.
     */
    private String currentFormula;
    private final List<Button> listButtons = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Null until the load callback fires, and null again right after each show until the next load
     * completes.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot);

        currentFormula = MathematicsApp.getCurrentFormula();
        // A null or whitespace-only formula, including MathematicsApp's initial empty one, falls
        // back to the default_formula string.
        if (currentFormula == null || currentFormula.isBlank()) {
            currentFormula = getString(R.string.default_formula);
        }
        tvFormula = findViewById(R.id.tvFormula);
        tvFormula.setText(currentFormula);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        final Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("Maths__PlotActivity", bundle);

        // Loading is asynchronous, so starting it here lets an ad arrive before the first launch
        // or values press.
        loadInterstitial();

        Button button = findViewById(R.id.button1);
        listButtons.add(button);
        button = findViewById(R.id.button2);
        listButtons.add(button);
        button = findViewById(R.id.button3);
        listButtons.add(button);
        button = findViewById(R.id.button4);
        listButtons.add(button);
        button = findViewById(R.id.button5);
        listButtons.add(button);
        button = findViewById(R.id.button6);
        listButtons.add(button);
        button = findViewById(R.id.button7);
        listButtons.add(button);
        button = findViewById(R.id.button8);
        listButtons.add(button);
        button = findViewById(R.id.button9);
        listButtons.add(button);
        button = findViewById(R.id.buttonPosNeg);
        listButtons.add(button);
        button = findViewById(R.id.button0);
        listButtons.add(button);
        button = findViewById(R.id.buttonPoint);
        listButtons.add(button);
        button = findViewById(R.id.buttonAdd);
        listButtons.add(button);
        button = findViewById(R.id.buttonSub);
        listButtons.add(button);
        button = findViewById(R.id.buttonPow);
        listButtons.add(button);
        button = findViewById(R.id.buttonMul);
        listButtons.add(button);
        button = findViewById(R.id.buttonDiv);
        listButtons.add(button);
        button = findViewById(R.id.buttonCos);
        listButtons.add(button);
        button = findViewById(R.id.buttonX);
        listButtons.add(button);
        button = findViewById(R.id.buttonDel);
        listButtons.add(button);
        button = findViewById(R.id.buttonSin);
        listButtons.add(button);
        button = findViewById(R.id.buttonOpenPar);
        listButtons.add(button);
        button = findViewById(R.id.buttonClosePar);
        listButtons.add(button);
        button = findViewById(R.id.buttonTan);
        listButtons.add(button);

        button = findViewById(R.id.buttonExp);
        listButtons.add(button);
        button = findViewById(R.id.buttonLn);
        listButtons.add(button);
        button = findViewById(R.id.buttonLog);
        listButtons.add(button);
        button = findViewById(R.id.buttonPi);
        listButtons.add(button);

        // Each button gets its own listener capturing keypadButton, so the text appended is that
        // button's own label.
        for (final Button keypadButton : listButtons) {
            keypadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Toggles a leading minus: "3x" becomes "-3x", "-3x" becomes "3x", and an
                    // empty formula becomes "-". replaceFirst takes a regex, but a lone "-"
                    // matches literally.
                    if (R.id.buttonPosNeg == view.getId()) {
                        if ("".equals(currentFormula)) {
                            currentFormula = "-";
                        } else {
                            char first = currentFormula.charAt(0);
                            if (first == '-') {
                                currentFormula = currentFormula.replaceFirst("-", "");
                            } else {
                                currentFormula = "-" + currentFormula;
                            }
                        }
                    } else if (R.id.buttonDel == view.getId()) {
                        // Removes one character, e.g. "sin(" becomes "sin"; a formula of length 0
                        // or 1 becomes empty, so pressing delete on an empty formula never throws.
                        if (currentFormula.length() > 1) {
                            currentFormula = currentFormula.substring(0, currentFormula.length() - 1);
                            System.out.println(currentFormula);
                        } else {
                            currentFormula = "";
                        }
                    } else if (R.id.buttonX == view.getId()) {
                        // Appends the letter x directly rather than the button's label.
                        currentFormula += "x";
                    } else if (R.id.buttonCos == view.getId() || R.id.buttonSin == view.getId() || R.id.buttonTan == view.getId() || R.id.buttonExp == view.getId() || R.id.buttonLn == view.getId() || R.id.buttonLog == view.getId()) {
                        // Function keys append their label followed by "(", so a key labelled cos
                        // adds "cos("; the closing parenthesis is left to the user.
                        currentFormula += keypadButton.getText().toString() + "(";
                    } else {
                        // Digits, point, operators, parentheses and pi append their label
                        // unchanged.
                        currentFormula += keypadButton.getText().toString();
                    }
                    // The display is refreshed after every key press.
                    tvFormula.setText(currentFormula);
                }
            });

        }

        final Button launchButton = findViewById(R.id.buttonLaunch);

        launchButton.setOnClickListener(view -> {
            // Shows an ad on the 1st, 4th, 7th... launch: a count of 1 gives 1 % 3 == 1, 2 and 3 do
            // not.
            MathematicsApp.chartLaunchCount++;
            if (MathematicsApp.chartLaunchCount % 3 == 1) {
                showInterstitial();
            }

            final Intent intent = new Intent(PlotActivity.this, ChartActivity.class);
            // The formula is stored before startActivity so the next screen finds the one just
            // edited.
            MathematicsApp.setCurrentFormula(currentFormula);
            startActivity(intent);
        });

        final Button valuesButton = findViewById(R.id.buttonValues);

        valuesButton.setOnClickListener(view -> {
            // Unlike the launch button's one-in-three rule, this shows an interstitial on every
            // press when one is loaded.
            showInterstitial();
            final Intent intent = new Intent(PlotActivity.this, ValuesActivity.class);
            MathematicsApp.setCurrentFormula(currentFormula);
            startActivity(intent);
        });

        final CheckBox cbDisplayTangent = findViewById(R.id.displayTangent);
        // Initialized from the static state so the box matches earlier choices when the activity
        // is recreated.
        cbDisplayTangent.setChecked(MathematicsApp.isDisplayTangent());

        cbDisplayTangent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click listener runs after the box has toggled, so isChecked gives the new
                // value.
                MathematicsApp.setDisplayTangent(cbDisplayTangent.isChecked());
            }
        });

        final CheckBox cbDisplayDerivative = findViewById(R.id.displayDerivative);
        cbDisplayDerivative.setChecked(MathematicsApp.isDisplayDerivative());

        cbDisplayDerivative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MathematicsApp.setDisplayDerivative(cbDisplayDerivative.isChecked());
            }
        });

        final SharedPreferences prefs = getSharedPreferences("app_rater", Context.MODE_PRIVATE);

        boolean dontShowAgain = prefs.getBoolean("dont_show_again", false);
        // The stored count rises by one on every onCreate. The prompt appears only when the new
        // count is exactly 1 and dont_show_again is false: a fresh install goes from 0 to 1 and
        // prompts, and the next onCreate reaches 2 and does not.
        long launchCount = prefs.getLong("launch_count", 0)+1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("launch_count", launchCount);
        editor.apply();
        if (!dontShowAgain && launchCount == 1) {
            popupDialog();
        }

        // The banner loads only while ads are not hidden; the hide-ads menu item later sets it to
        // GONE.
        if (!MathematicsApp.hideAds) {
            final AdView adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void loadInterstitial() {
        if (!MathematicsApp.hideAds) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            // Only onAdLoaded is overridden, so after a failed load interstitial stays null and
            // showInterstitial just logs.
            InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(final InterstitialAd ad) {
                            interstitial = ad;
                            Log.i("Plot Activity", "onAdLoaded");
                        }
                    });
        }
    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitial != null && !MathematicsApp.hideAds) {
            interstitial.show(this);
            // an ad is shown once, so the next one is loaded
            interstitial = null;
            loadInterstitial();
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Reports whether the formula has an x outside "exp": an x between 'e' and 'p' is skipped. For
     * "exp(2)" the only x sits at index 1 between 'e' and 'p', giving false; "exp(x)" also has an
     * x at index 4 after '(', giving true. An x at the first or last position always counts.
     */
    private boolean containsVariable() {
        boolean containsVar = false;

        for (int i = 0; i < currentFormula.length(); i++) {
            char c = currentFormula.charAt(i);
            if (c == 'x') {
                if (i <= 0 || i >= currentFormula.length() - 1) {
                    containsVar = true;
                } else if (currentFormula.charAt(i - 1) == 'e' && currentFormula.charAt(i + 1) == 'p') {
                    // the 'x' of "exp" leaves the result as it is
                } else {
                    containsVar = true;
                }
            }
        }
        return containsVar;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.plot, menu);
        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (item.getItemId() == R.id.menu_rate_app) {
            try {
                // Tries the market details URI for the package; if no app handles it,
                // ActivityNotFoundException falls back to the web intent from MathematicsApp.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_details_uri) + MathematicsApp.appName)));
            } catch (final ActivityNotFoundException e) {
                startActivity(MathematicsApp.getMarketIntent());
            }

        } else if (item.getItemId() == R.id.menu_hide_ads) {
            // Stops later interstitial shows and loads, and hides the banner at once; the flag is
            // not persisted.
            MathematicsApp.hideAds = true;
            final AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
        // Returns true for every item, so the event counts as handled even for items not matched
        // above.
        return true;
    }

    private void popupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rate_app_title);
        builder.setMessage(R.string.rate_app_message);
        builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = getSharedPreferences("app_rater", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Setting dont_show_again before the review starts keeps the prompt away whatever
                // the outcome of the review flow.
                editor.putBoolean("dont_show_again", true);
                editor.apply();
                launchPlayStoreReviewDialog();
            }

        });
        builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = getSharedPreferences("app_rater", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Resetting to 0 means the next onCreate counts 1 again and shows the prompt once
                // more.
                editor.putLong("launch_count", 0);
                editor.apply();
            }
        });
        builder.setNeutralButton(R.string.dont_ask_again, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = getSharedPreferences("app_rater", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Sets the same flag as the rate button but starts no review flow.
                editor.putBoolean("dont_show_again", true);
                editor.apply();
            }
        });
        builder.create().show();
    }

    private void launchPlayStoreReviewDialog() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        // The review info is requested asynchronously; the flow is launched only when that request
        // succeeds, and a failed request ends silently.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // Nothing to do once the review flow has finished.
                });
            }
        });
    }
}

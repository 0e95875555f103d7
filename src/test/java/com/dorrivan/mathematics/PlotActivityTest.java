/*
 * Robolectric tests of PlotActivity, the formula editor. They press keypad buttons and check the
 * formula text. They check that the checkboxes and the Plot and Values buttons write
 * MathematicsApp's state and open the chart or values screen. They also drive the menu, the
 * interstitial ad and the rating prompt. The prompt's state lives in the app_rater shared
 * preferences: setUp marks it as answered, and the prompt tests clear it and restart the activity
 * to count launches.
 */
package com.dorrivan.mathematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlotActivityTest {

    private PlotActivity activity;

    @Before
    public void setUp() {
        AppState.reset();
        // the rating prompt has been answered, except in the prompt's own tests
        prefs().edit().putBoolean("dont_show_again", true).commit();
    }

    private static SharedPreferences prefs() {
        // This is the preferences file that holds dont_show_again and launch_count.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    }

    private void start() {
        activity = Robolectric.setupActivity(PlotActivity.class);
    }

    private void press(int... ids) {
        for (int id : ids) {
            // performClick runs each button's click listener in the given order, like taps.
            activity.findViewById(id).performClick();
        }
    }

    private String formula() {
        return ((TextView) activity.findViewById(R.id.tvFormula)).getText().toString();
    }

    @Test
    public void startsWithTheDefaultFormula() {
        start();
        assertEquals(activity.getString(R.string.default_formula), formula());
    }

    @Test
    public void keypadWritesWhatAnalyzerReads() {
        MathematicsApp.setCurrentFormula("7");
        start();
        // One delete empties the single-character formula 7.
        press(R.id.buttonDel);
        assertEquals("", formula());
        // X writes x with no operator after 2, and sin opens its own parenthesis. At x = 3,
        // Analyzer must then read the result as 2·9 + sin 3.
        press(R.id.button2, R.id.buttonX, R.id.buttonPow, R.id.button2, R.id.buttonAdd, R.id.buttonSin,
                R.id.buttonX, R.id.buttonClosePar);
        assertEquals("2x^2+sin(x)", formula());
        // A step of 1 over 3..4 samples 3 and 4, and the entry at 3 is read.
        assertEquals(2 * 9 + Math.sin(3), Analyzer.mainExec(formula(), 3, 4, 1f).get(3.0), 1e-9);

        // The loop does not depend on how many characters one press removes.
        while (!formula().isEmpty()) {
            press(R.id.buttonDel);
        }
        press(R.id.button0, R.id.button1, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button7, R.id.button8, R.id.button9, R.id.buttonPoint, R.id.buttonSub,
                R.id.buttonMul, R.id.buttonDiv, R.id.buttonOpenPar, R.id.buttonPi, R.id.buttonCos,
                R.id.buttonTan, R.id.buttonExp, R.id.buttonLn, R.id.buttonLog);
        // Each function button writes its name with an opening parenthesis, and π is a single
        // character.
        assertEquals("013456789.-*/(πcos(tan(exp(ln(log(", formula());
    }

    @Test
    public void plusMinusTogglesALeadingMinus() {
        MathematicsApp.setCurrentFormula("x-1");
        start();
        // The first press puts a minus in front, and the second takes it away.
        press(R.id.buttonPosNeg);
        assertEquals("-x-1", formula());
        press(R.id.buttonPosNeg);
        assertEquals("x-1", formula());
        // Four deletes empty x-1, and on an empty formula the button writes a lone minus.
        press(R.id.buttonDel, R.id.buttonDel, R.id.buttonDel, R.id.buttonDel, R.id.buttonPosNeg);
        assertEquals("-", formula());
    }

    @Test
    public void checkBoxesSetTheChartFlags() {
        start();
        // Both flags are true after reset, so one click on each box clears them.
        press(R.id.displayDerivative, R.id.displayTangent);
        assertFalse(MathematicsApp.isDisplayDerivative());
        assertFalse(MathematicsApp.isDisplayTangent());
        press(R.id.displayTangent);
        assertTrue(MathematicsApp.isDisplayTangent());
    }

    @Test
    public void plotAndValuesStoreTheFormulaAndOpenTheirScreens() {
        start();
        press(R.id.buttonX);
        press(R.id.buttonLaunch);
        // The default formula is x^2, so one x press makes x^2x, which Launch stores before
        // opening the chart.
        assertEquals("x^2x", MathematicsApp.getCurrentFormula());
        assertEquals(ChartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Deleting the x leaves x^2, which Values stores in the same way.
        press(R.id.buttonDel, R.id.buttonValues);
        assertEquals("x^2", MathematicsApp.getCurrentFormula());
        assertEquals(ValuesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadedInterstitialIsShownOnce() throws ReflectiveOperationException {
        start();
        final int[] shown = {0};
        // Puts a counting ad into the private interstitial field through reflection; the anonymous
        // subclass only counts calls to show.
        Field interstitial = PlotActivity.class.getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        interstitial.set(activity, new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown[0]++;
            }
        });
        // Two presses of Values must give one show, so an ad that has been shown is not shown
        // again.
        press(R.id.buttonValues, R.id.buttonValues);
        assertEquals(1, shown[0]);
    }

    @Test
    public void menuOpensSettingsRatesTheAppAndHidesAds() {
        start();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals(Uri.parse("market://details?id=com.dorrivan.mathematics"), shadowOf(activity).getNextStartedActivity().getData());

        // with no store app, the web page opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                MathematicsApp.getMarketIntent(), new ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals(Uri.parse(MathematicsApp.getLink()), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity).clickMenuItem(R.id.menu_hide_ads);
        // Hiding ads sets the static flag and hides the banner view.
        assertTrue(MathematicsApp.hideAds);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    private AlertDialog promptOnStart() {
        // Clearing the remembered dialog makes getLatestAlertDialog return null when this launch
        // shows none.
        ShadowAlertDialog.reset();
        start();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratingPromptRateNowAsksNoMoreAndStartsTheReview() {
        // Clearing the preferences lets the prompt appear on this launch.
        prefs().edit().clear().commit();
        AlertDialog prompt = promptOnStart();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted to the main thread run before the preferences are read.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("dont_show_again", false));
        // the real review package asked the store for the review flow
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview")));
        // After Rate now, the next launch shows no prompt.
        assertNull(promptOnStart());
    }

    @Test
    public void ratingPromptLaterAsksAgainAndDontAskStops() {
        prefs().edit().clear().commit();
        // Later closes the prompt without setting dont_show_again.
        promptOnStart().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(promptOnStart().isShowing());
        // a launch without an answer does not ask again
        assertNull(promptOnStart());
        // Setting launch_count back to 0 makes the next launch prompt again.
        prefs().edit().putLong("launch_count", 0).commit();
        promptOnStart().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Zeroing the count again rules it out as the cause, so only the neutral answer can stop
        // the prompt.
        prefs().edit().putLong("launch_count", 0).commit();
        assertNull(promptOnStart());
    }
}

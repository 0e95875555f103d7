/*
 * Holds process-wide state in static fields that the activities share: the formula being edited,
 * the plot window bounds for x and y with flags for y bounds set by hand, the derivative and
 * tangent display toggles, the ad-hiding flag and the chart launch counter. PlotActivity reads the
 * formula in onCreate and writes it back just before starting ChartActivity or ValuesActivity.
 * None of these fields is persisted, so all of them return to their initial values when the
 * process restarts. getLink and getMarketIntent give the web fallback that PlotActivity uses for
 * its rating menu item.
 */
package com.dorrivan.mathematics;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

public class MathematicsApp extends Application {

    /**
     * Set to true by the hide-ads menu item in PlotActivity and checked before each ad load or
     * show; since it lives only in memory, ads come back after a process restart.
     */
    protected static boolean hideAds = false;

    /**
     * Of the four store flags, googlePlay is the only one set to true.
     */
    protected static final boolean amazon = false;
    protected static final boolean googlePlay = true;
    protected static final boolean opera = false;
    protected static final boolean slideMe = false;
    /**
     * Equals the package name and is appended to the market details URI by PlotActivity's rate
     * menu item.
     */
    protected static final String appName = "com.dorrivan.mathematics";
    /**
     * Starts empty, which PlotActivity treats like a blank formula and replaces with
     * default_formula.
     */
    private static String currentFormula = "";
    /**
     * The default window is x from -5 to 5 and y from -10 to 10.
     */
    private static double minBoundX = -5D;
    private static double minBoundY = -10D;
    private static double maxBoundX = 5D;
    private static double maxBoundY = +10D;
    /**
     * Both flags start false, so the y bounds begin as the defaults until a setter marks them as
     * set by hand.
     */
    private static boolean manualMinBoundY = false;
    private static boolean manualMaxBoundY = false;

    private static boolean displayDerivative = true;
    private static boolean displayTangent = true;

    public static String getCurrentFormula() {
        return currentFormula;
    }

    public static void setCurrentFormula(final String currentFormula) {
        MathematicsApp.currentFormula = currentFormula;
    }

    public static boolean isManualMinBoundY() {
        return manualMinBoundY;
    }

    public static void setManualMinBoundY(final boolean manualMinBoundY) {
        MathematicsApp.manualMinBoundY = manualMinBoundY;
    }

    public static double getMinBoundY() {
        return minBoundY;
    }

    public static void setMinBoundY(final double minBoundY) {
        MathematicsApp.minBoundY = minBoundY;
    }

    public static boolean isManualMaxBoundY() {
        return manualMaxBoundY;
    }

    public static void setManualMaxBoundY(final boolean manualMaxBoundY) {
        MathematicsApp.manualMaxBoundY = manualMaxBoundY;
    }

    public static double getMaxBoundY() {
        return maxBoundY;
    }

    public static void setMaxBoundY(final double maxBoundY) {
        MathematicsApp.maxBoundY = maxBoundY;
    }

    public static boolean isDisplayDerivative() {
        return displayDerivative;
    }

    public static void setDisplayDerivative(final boolean displayDerivative) {
        MathematicsApp.displayDerivative = displayDerivative;
    }

    public static double getMinBoundX() {
        return minBoundX;
    }

    public static void setMinBoundX(final double minBoundX) {
        MathematicsApp.minBoundX = minBoundX;
    }

    public static double getMaxBoundX() {
        return maxBoundX;
    }

    public static void setMaxBoundX(final double maxBoundX) {
        MathematicsApp.maxBoundX = maxBoundX;
    }

    @Override
    public void onCreate() {
        // Adds nothing beyond the framework call; all state here is initialized statically.
        super.onCreate();

    }

    /**
     * Used by getMarketIntent when no app handles the market details URI.
     */
    protected static String getLink() {
        return "http://play.google.com/store/apps/details?id=com.dorrivan.mathematics";
    }

    protected static Intent getMarketIntent() {
        // An ACTION_VIEW intent on this http URI is normally handled by a web browser.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(getLink()));
    }

    /**
     * Counts chart launches across activities; PlotActivity shows an interstitial when
     * chartLaunchCount % 3 == 1.
     */
    protected static int chartLaunchCount = 0;

    public static boolean isDisplayTangent() {
        return displayTangent;
    }

    public static void setDisplayTangent(final boolean displayTangent) {
        MathematicsApp.displayTangent = displayTangent;
    }
}

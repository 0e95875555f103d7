/*
 * Puts every static setting of MathematicsApp back to its start value. The test classes that
 * change these settings call reset first in their @Before, so a test's changes cannot carry into
 * the next test.
 */
package com.dorrivan.mathematics;

/**
 * Puts MathematicsApp's process-wide state back to its start values, which tests share.
 */
final class AppState {

    private AppState() {
    }

    static void reset() {
        MathematicsApp.setCurrentFormula("");
        MathematicsApp.setMinBoundX(-5D);
        MathematicsApp.setMaxBoundX(5D);
        MathematicsApp.setMinBoundY(-10D);
        MathematicsApp.setMaxBoundY(10D);
        MathematicsApp.setManualMinBoundY(false);
        MathematicsApp.setManualMaxBoundY(false);
        MathematicsApp.setDisplayDerivative(true);
        MathematicsApp.setDisplayTangent(true);
        MathematicsApp.hideAds = false;
        MathematicsApp.chartLaunchCount = 0;
    }
}

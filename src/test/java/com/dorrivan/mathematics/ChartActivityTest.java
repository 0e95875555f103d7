/*
 * Robolectric tests of ChartActivity. Each test sets MathematicsApp's static settings, then start
 * builds the activity and fetches its XYPlot. The checks then read the plot's registered series by
 * position. They cover the sampled function with its derivative, axes, selected point and tangent,
 * the display flags, manual y bounds, a constant formula, moving the selection by touch, and
 * sharing the chart as a PNG. Settings are changed before start so the activity sees them from
 * creation.
 */
package com.dorrivan.mathematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.androidplot.xy.XValueMarker;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    // the plot's series in the order ChartActivity adds them
    private static final int X_AXIS = 0, Y_AXIS = 1, POINT = 2, F = 3, DERIVATIVE = 4, TANGENT = 5;

    private ChartActivity activity;
    private XYPlot plot;

    @Before
    public void setUp() {
        // Resets first, then sets x^2, the formula each test uses unless it sets its own before
        // start.
        AppState.reset();
        MathematicsApp.setCurrentFormula("x^2");
    }

    private void start() {
        // setupActivity drives the activity through create, start and resume, so the plot exists
        // when it is looked up.
        activity = Robolectric.setupActivity(ChartActivity.class);
        plot = activity.findViewById(R.id.dynamicPlot);
    }

    private XYSeries series(int index) {
        // The series are looked up by index in the registry's list, so a change in the order the
        // activity registers them breaks every lookup here.
        return plot.getRegistry().getSeriesList().get(index);
    }

    private String markerText() {
        // getXValueMarkers is called through reflection by name. Exactly one marker is expected,
        // so a marker left over from an earlier selection fails the assertion.
        List<XValueMarker> markers = ReflectionHelpers.callInstanceMethod(plot, "getXValueMarkers");
        assertEquals(1, markers.size());
        return markers.get(0).getText();
    }

    /** The selected point lies on f, its marker tells it, and the tangent goes through it with slope 2x. */
    private void assertSelectionOnParabola() {
        double x = series(POINT).getX(0).doubleValue();
        double y = series(POINT).getY(0).doubleValue();
        assertEquals(x * x, y, 1e-6);
        // The marker text is built from the rounded coordinates through the marker_label string,
        // so a change in rounding or wording fails here.
        assertEquals(activity.getString(R.string.marker_label, Analyzer.round(x) + "", Analyzer.round(y) + ""), markerText());
        XYSeries tangent = series(TANGENT);
        // Checks tangent points 0, 25, 50, 75 and 100 of 101 against the line y + 2x(tx - x). The
        // 1e-3 tolerance leaves room for a slope that is not exact.
        for (int i = 0; i < tangent.size(); i += 25) {
            double tx = tangent.getX(i).doubleValue();
            assertEquals(y + 2 * x * (tx - x), tangent.getY(i).doubleValue(), 1e-3);
        }
    }

    @Test
    public void plotsFunctionDerivativeAxesPointAndTangent() {
        start();
        assertEquals(activity.getString(R.string.series_f_of_x) + "x^2", series(F).getTitle());
        XYSeries f = series(F);
        // The range -5..5 gives 101 samples, a step of 0.1.
        assertEquals(101, f.size());
        assertEquals(-5.0, f.getX(0).doubleValue(), 0);
        assertEquals(5.0, f.getX(100).doubleValue(), 0);
        for (int i = 0; i < f.size(); i++) {
            double x = f.getX(i).doubleValue();
            assertEquals(x * x, f.getY(i).doubleValue(), 1e-9);
            // The derivative is a difference quotient, not exactly 2x. A one-sided difference of
            // x² with step 0.1 is off by 0.1, for example (25 - 24.01) / 0.1 = 9.9 at x = 5, hence
            // the tolerance of 0.11.
            assertEquals(2 * x, series(DERIVATIVE).getY(i).doubleValue(), 0.11);
            assertEquals(0, series(X_AXIS).getY(i).doubleValue(), 0);
        }
        assertEquals(2, series(Y_AXIS).size());
        assertEquals(0, series(Y_AXIS).getX(0).doubleValue(), 0);
        // The y axis spans the plot's y range, which must reach at least f(±5) = 25.
        assertTrue(series(Y_AXIS).getY(1).doubleValue() >= 25);
        assertEquals(101, series(TANGENT).size());
        assertSelectionOnParabola();
    }

    @Test
    public void leavesOutTheDerivativeAndTangentWhenOff() {
        MathematicsApp.setDisplayDerivative(false);
        MathematicsApp.setDisplayTangent(false);
        start();
        assertEquals(101, series(F).size());
        assertEquals(0, series(DERIVATIVE).size());
        assertEquals(0, series(TANGENT).size());
    }

    @Test
    public void manualYBoundsFixTheRange() {
        MathematicsApp.setManualMinBoundY(true);
        MathematicsApp.setManualMaxBoundY(true);
        MathematicsApp.setMinBoundY(-3);
        MathematicsApp.setMaxBoundY(7);
        start();
        // Recomputes the bounds so that getBounds is up to date when read.
        plot.calculateMinMaxVals();
        assertEquals(-3, plot.getBounds().getMinY().doubleValue(), 0);
        assertEquals(7, plot.getBounds().getMaxY().doubleValue(), 0);
        // The y axis series runs from the manual minimum to the manual maximum.
        assertEquals(-3, series(Y_AXIS).getY(0).doubleValue(), 0);
        assertEquals(7, series(Y_AXIS).getY(1).doubleValue(), 0);
    }

    @Test
    public void drawsAConstantFormula() {
        MathematicsApp.setCurrentFormula("3");
        MathematicsApp.setDisplayDerivative(false);
        start();
        assertEquals(101, series(F).size());
        assertEquals(3, series(F).getY(50).doubleValue(), 0);
        // With the constant 3, all y values are equal, yet the y range must still have a positive
        // height and reach 3.
        assertTrue(plot.getBounds().getMaxY().doubleValue() > plot.getBounds().getMinY().doubleValue());
        assertTrue(plot.getBounds().getMaxY().doubleValue() >= 3);
    }

    @Test
    public void touchMovesThePointItsMarkerAndTheTangent() {
        start();
        String before = markerText();
        // the middle of the plot is near x = 0, where x is small enough for scientific notation
        float middle = (plot.getWidth() - 10) / 2f + 0.0124f;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so that event alone has to move the selection.
        plot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 50, 0));
        assertNotEquals(before, markerText());
        // An |x| below 0.001 is a value Double.toString writes in scientific notation, yet the
        // marker and tangent must still match.
        assertTrue(Math.abs(series(POINT).getX(0).doubleValue()) < 0.001);
        assertSelectionOnParabola();
    }

    @Test
    public void saveChartSendsThePngAndHomeCloses() throws IOException {
        start();
        shadowOf(activity).clickMenuItem(R.id.menu_save_chart);
        // getFileStreamPath resolves the name in the app's private files directory, where the
        // saved chart is expected under the name lastChart.
        File file = activity.getFileStreamPath("lastChart");
        byte[] png = Files.readAllBytes(file.toPath());
        // Bytes 1 to 3 of a PNG file's signature spell PNG in ASCII.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        // The share goes out as a chooser that wraps an ACTION_SEND_MULTIPLE intent, whose first
        // stream is the saved file's Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> attached = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(file), attached.get(0));

        // android.R.id.home is the action bar's up button, which must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Unit tests of DynamicXYDatasource without an activity. add fills the function series with points
 * (x, x²), and the tests read the derivative, point and tangent series by their indexes in the
 * datasource. They check the difference quotients at both ends, inside and after a gap. They also
 * check the tangent through a selected point, with the tangent flag on and off.
 */
package com.dorrivan.mathematics;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class DynamicXYDatasourceTest {

    /**
     * These are series indexes inside the datasource, which differ from the plot positions used in
     * ChartActivityTest.
     */
    private static final int DERIVATIVE = 1, POINT = 4, TANGENT = 5;

    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * datasource.
     */
    private final DynamicXYDatasource data = new DynamicXYDatasource();

    @Before
    public void setUp() {
        AppState.reset();
    }

    private void add(double... xs) {
        for (double x : xs) {
            // Each point is (x, x²), so the expected slopes below follow from the squares.
            data.addValue(x, x * x);
        }
    }

    @Test
    public void derivativeAtBothEndsAndInside() {
        add(0, 1, 2, 3);
        data.computeDerivative(1);
        // forward at the first x, backward inside and at the last x
        double[] expected = {1, 1, 3, 5};
        assertEquals(4, data.getItemCount(DERIVATIVE));
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], data.getY(DERIVATIVE, i).doubleValue(), 1e-9);
        }
    }

    @Test
    public void derivativeAfterASkippedPointLooksForward() {
        add(0, 1, 3, 4);
        data.computeDerivative(1);
        // x = 3 follows a gap, so its slope is (f(4) - f(3)) / 1
        assertEquals(7, data.getY(DERIVATIVE, 2).doubleValue(), 1e-9);
    }

    @Test
    public void tangentGoesThroughTheSelectedPoint() {
        // Sets the formula to match the squares added by hand.
        MathematicsApp.setCurrentFormula("x^2");
        add(-2, 0, 1, 3);
        data.selectPoint(1, 1);
        assertEquals(1.0, data.getX(POINT, 0));
        assertEquals(1.0, data.getY(POINT, 0));
        // The tangent has one point per function x, here four. The tangent to x² at 1 has slope 2
        // and passes through (1, 1), so each point must lie on y = 2x - 1.
        assertEquals(4, data.getItemCount(TANGENT));
        for (int i = 0; i < 4; i++) {
            double x = data.getX(TANGENT, i).doubleValue();
            assertEquals(2 * x - 1, data.getY(TANGENT, i).doubleValue(), 1e-3);
        }

        MathematicsApp.setDisplayTangent(false);
        // Empties the series so the second selection starts over; with the tangent flag off,
        // selecting yields no tangent points.
        data.clearMeasures();
        add(0, 1);
        data.selectPoint(1, 1);
        assertEquals(0, data.getItemCount(TANGENT));
    }
}

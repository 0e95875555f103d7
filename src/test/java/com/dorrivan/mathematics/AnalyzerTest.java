/*
 * Unit tests of Analyzer's parsing and evaluation. Constant expressions go through execute, and
 * formulas in x go through mainExec sampled over a range. The tests cover implicit products and π,
 * a minus before a bracket or function, precedence and left-to-right evaluation, and points left
 * out where the formula has no finite value. They also check the sampled keys and values for very
 * small x.
 */
package com.dorrivan.mathematics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Map;

public class AnalyzerTest {

    /**
     * The key lists below expect the step to be a fraction of the range: 0.5 of a width of 1
     * samples x, x + 0.5 and x + 1. get(x) therefore reads the first sample.
     */
    private static double at(String formula, double x) {
        return Analyzer.mainExec(formula, x, x + 1, 0.5f).get(x);
    }

    @Test
    public void readsImplicitProductsAndPi() {
        assertEquals(6, at("2x", 3), 1e-9);
        assertEquals(8, at("2(x+1)", 3), 1e-9);
        assertEquals(12, at("(x+1)x", 3), 1e-9);
        assertEquals(9, at("xx", 3), 1e-9);
        assertEquals(6, at("2sin(x)+6", 0), 1e-9);
        assertEquals(2 * Math.PI, at("2π", 0), 1e-8);
        assertEquals(Math.PI * 3, at("πx", 3), 1e-8);
        assertEquals(Math.PI * 3, at("xπ", 3), 1e-8);
        assertEquals(Math.PI * 4, at("(x+1)π", 3), 1e-8);
        assertEquals(Math.E, at("exp(x)", 1), 1e-9);
    }

    @Test
    public void readsAMinusBeforeABracketOrAFunction() {
        Analyzer analyzer = new Analyzer();
        assertEquals(-5, analyzer.execute("-(2+3)"), 1e-9);
        assertEquals(2, analyzer.execute("3-cos(0)"), 1e-9);
        assertEquals(-1, analyzer.execute("-exp(0)"), 1e-9);
        assertEquals(-4, at("2*x", -2), 1e-9);
    }

    @Test
    public void appliesFunctionsThenPowersThenProductsThenSums() {
        Analyzer analyzer = new Analyzer();
        assertEquals(Math.exp(2), analyzer.execute("exp(1)^2"), 1e-9);
        assertEquals(18, analyzer.execute("2*3^2"), 1e-9);
        assertEquals(14, analyzer.execute("2+3*4"), 1e-9);
        assertEquals(5, analyzer.execute("1+8/2"), 1e-9);
        assertEquals(8, analyzer.execute("8/2*2"), 1e-9);
        // These two cases pin left-to-right order for * and /: 2*3 = 6, then /4 = 1.5, then *5 =
        // 7.5.
        assertEquals(7.5, analyzer.execute("2*3/4*5"), 1e-9);
        assertEquals(Math.sin(1) + Math.cos(2), analyzer.execute("sin(1)+cos(2)"), 1e-9);
        // 10-4-3 gives 3 only if subtraction groups from the left; grouping from the right would
        // give 9.
        assertEquals(3, analyzer.execute("10-4-3"), 1e-9);
        // log is base 10 here, since log(100) must be 2.
        assertEquals(2, analyzer.execute("log(100)"), 1e-9);
        assertEquals(1.5, analyzer.execute("1.5"), 1e-9);
    }

    @Test
    public void skipsPointsItCannotEvaluate() {
        // A step of 0.5 over -1..1 samples -1, 0 and 1. ln has no finite value at -1 or 0, and 1/x
        // has none at 0, so those keys are missing. The arrays also pin the keys' ascending order.
        assertArrayEquals(new Object[]{1.0}, Analyzer.mainExec("ln(x)", -1, 1, 0.5f).keySet().toArray());
        assertArrayEquals(new Object[]{-1.0, 1.0}, Analyzer.mainExec("1/x", -1, 1, 0.5f).keySet().toArray());
        assertArrayEquals(new Object[]{2.0}, Analyzer.mainExec("log(x-1)", 0, 2, 0.5f).keySet().toArray());
    }

    @Test
    public void writesSmallXAsAPlainDecimal() {
        // Double.toString prints 0.0004 as 4.0E-4, yet its square must still come out as 1.6e-7 to
        // within 1e-15.
        assertEquals(1.6e-7, at("x^2", 0.0004), 1e-15);
        Map<Double, Double> values = Analyzer.mainExec("x", -0.001, 0.001, 0.25f);
        // A step of 0.25 of the width 0.002 is 0.0005, which gives these five keys, all below 1e-3
        // in size except the ends.
        assertArrayEquals(new Object[]{-0.001, -0.0005, 0.0, 0.0005, 0.001}, values.keySet().toArray());
        // For f(x) = x, every value must equal its own key.
        assertArrayEquals(values.keySet().toArray(), values.values().toArray());
    }
}

/*
 * Evaluates "8*3" with an Analyzer and prints the double it returns.
 */
package com.dorrivan.mathematics;

public class MainTest {

    public static void main(final String[] args) {
        final Analyzer reader = new Analyzer();
        final double val = reader.execute("8*3");

        System.out.println(val);
    }
}

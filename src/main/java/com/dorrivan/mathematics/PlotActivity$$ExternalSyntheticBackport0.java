/*
 * Declares an empty public final class with no fields or methods.
 */
package com.dorrivan.mathematics;

public final class PlotActivity$$ExternalSyntheticBackport0 {
}

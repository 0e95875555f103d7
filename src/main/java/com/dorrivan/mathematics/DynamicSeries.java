/*
 * Adapts one series of a shared DynamicXYDatasource to androidplot's XYSeries. Size, getX and getY
 * each forward to the datasource with a fixed seriesIndex. The series holds no points itself, so
 * the plot always reads the datasource's current contents.
 */
package com.dorrivan.mathematics;

import com.androidplot.xy.XYSeries;

/**
 * One of the six plot series, read from the shared datasource by its series index.
 */
class DynamicSeries implements XYSeries {

    private final DynamicXYDatasource datasource;
    /**
     * Chooses which of the datasource's series this view reads, and is passed unchanged to every
     * datasource call.
     */
    private final int seriesIndex;
    private final String title;

    DynamicSeries(DynamicXYDatasource datasource, int seriesIndex, String title) {
        this.datasource = datasource;
        this.seriesIndex = seriesIndex;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int size() {
        return datasource.getItemCount(seriesIndex);
    }

    @Override
    public Number getX(int index) {
        return datasource.getX(seriesIndex, index);
    }

    @Override
    public Number getY(int index) {
        return datasource.getY(seriesIndex, index);
    }
}

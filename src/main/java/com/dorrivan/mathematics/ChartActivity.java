/*
 * Draws an interactive chart of the app's current formula, with optional derivative and tangent
 * curves, and shows the value under the user's finger. onCreatePlot samples f(x) over the app-wide
 * x bounds into a DynamicXYDatasource, then binds six DynamicSeries to it by index; MyPlotUpdater
 * observes that datasource and redraws the plot after every change. Touches are converted to a
 * domain x, the formula is evaluated there, and the datasource and a yellow marker are updated.
 * The activity also requests an interstitial ad, logs an analytics event on creation, and can
 * capture the plot as an image and hand it to a send chooser.
 */
package com.dorrivan.mathematics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XValueMarker;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ChartActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Applied as the legend's left margin; being negative, it moves the legend 120 units to the
     * left.
     */
    private static final float MARGIN_LEFT = -120f;
    /**
     * Passed to Analyzer.mainExec as the sampling step, and also used as the fraction of the x
     * range that gives the derivative's deltaX.
     */
    protected static final float STEP_ACCURACY = 0.01f;
    private XYPlot dynamicPlot;
    /**
     * Shared backing store for every series; the indices given in onCreatePlot must match the
     * series numbers handled by its getItemCount, getX and getY.
     */
    DynamicXYDatasource data;
    private MyPlotUpdater plotUpdater;
    private InterstitialAd interstitial;
    private String currentFormula;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Final y extents after any manual bounds; they become the two end points of the vertical axis
     * series.
     */
    private double maxY;
    private double minY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        // Read once for the series title and sampling; movePoint reads the formula from
        // MathematicsApp again on each touch.
        currentFormula = MathematicsApp.getCurrentFormula();

        onCreatePlot(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Toolbar back button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // pub
        loadInterstitial();
        // An ad is offered only when chartLaunchCount is even, and showInterstitial displays one
        // only if a completed load has already stored it in interstitial.
        if (MathematicsApp.chartLaunchCount % 2 == 0) {
            showInterstitial();
        }

        // firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Event parameters carry the formula text so each chart opening is logged together with
        // what was plotted.
        Bundle bundle = new Bundle();
        bundle.putString("FORMULA", currentFormula);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "CHART_FORMULA");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CHART_FORMULA");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        mFirebaseAnalytics.logEvent("Maths__ChartActivity", bundle);

    }


    // PUBLICITE
    private void loadInterstitial() {
        // Request a new interstitial ad and keep it once loaded.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous and only onAdLoaded is overridden, so interstitial is set only
        // when a load succeeds.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedInterstitialAd) {
                interstitial = loadedInterstitialAd;
                Log.i("Chart Activity", "onAdLoaded");
            }
        });
    }

    /**
     * Ads are also suppressed when MathematicsApp.hideAds is set, even if one is loaded.
     */
    private void showInterstitial() {
        // Show the ad if it's ready and ads are not hidden. Otherwise just log.
        if (interstitial != null && !MathematicsApp.hideAds) {
            interstitial.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    public void onCreatePlot(Bundle savedInstanceState) {
        dynamicPlot = findViewById(R.id.dynamicPlot);
        dynamicPlot.setOnTouchListener(this);
        // Post-increments give function 0, derivative 1, x axis 2, y axis 3, selected point 4 and
        // tangent 5, matching the datasource's series numbers.
        int seriesIndex = 0;

        plotUpdater = new MyPlotUpdater(dynamicPlot);

        // Bottom-edge labels are printed with no decimals, so each domain tick shows as a whole
        // number.
        dynamicPlot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new DecimalFormat("0"));

        data = new DynamicXYDatasource();
        DynamicSeries functionSeries = new DynamicSeries(data, seriesIndex++, getString(R.string.series_f_of_x) + currentFormula);
        DynamicSeries derivativeSeries = new DynamicSeries(data, seriesIndex++, getString(R.string.series_derivative_f_of_x));
        // For series 2 the datasource returns listX values with y falling through to 0, which
        // draws a horizontal line at y = 0 across every sampled x.
        DynamicSeries xAxis = new DynamicSeries(data, seriesIndex++, getString(R.string.series_x_axis));
        // For series 3 getX falls through to 0 and y comes from listAxisY, giving a vertical line
        // at x = 0 between minY and maxY.
        DynamicSeries yAxis = new DynamicSeries(data, seriesIndex++, getString(R.string.series_y_axis));
        // Always reports one item; until selectPoint runs it is drawn at (0, 0).
        DynamicSeries selectedPoint = new DynamicSeries(data, seriesIndex++, "");
        DynamicSeries tangentSeries = new DynamicSeries(data, seriesIndex, "");

        // x axis blanc : LineAndPointFormatter(int line, int point, int fill, PointLabelFormatter)
        LineAndPointFormatter xAxisFormatter = new LineAndPointFormatter(Color.WHITE, Color.BLACK, Color.TRANSPARENT, null);
        Paint paint = new Paint();
        paint.setStrokeWidth(0);
        paint.setColor(Color.WHITE);
        xAxisFormatter.setVertexPaint(paint);

        dynamicPlot.addSeries(xAxis, xAxisFormatter);

        // y axis
        LineAndPointFormatter yAxisFormatter = new LineAndPointFormatter(Color.WHITE, Color.BLACK, Color.TRANSPARENT, null);
        dynamicPlot.addSeries(yAxis, getOrdinateAxisFormat(yAxisFormatter));

        // selected point : LineAndPointFormatter(int line, int point, int fill, PointLabelFormatter)
        LineAndPointFormatter selectedPointFormatter = new LineAndPointFormatter(Color.TRANSPARENT, Color.YELLOW, Color.TRANSPARENT, null);
        Paint paint5 = new Paint();
        // The point_size resource is used as the stroke width so the single yellow vertex is drawn
        // large enough to see.
        paint5.setStrokeWidth(getResources().getInteger(R.integer.point_size));
        paint5.setColor(Color.YELLOW);
        selectedPointFormatter.setVertexPaint(paint5);
        dynamicPlot.addSeries(selectedPoint, selectedPointFormatter);

        // f(x) rouge : LineAndPointFormatter(int line, int point, int fill, PointLabelFormatter)
        LineAndPointFormatter fxOfX = new LineAndPointFormatter(Color.RED, Color.BLACK, Color.TRANSPARENT, null);
        Paint paint3 = new Paint();
        paint3.setStrokeWidth(0);
        paint3.setColor(Color.RED);
        fxOfX.setVertexPaint(paint3);

        dynamicPlot.addSeries(functionSeries, fxOfX);

        // f'(x) vert : LineAndPointFormatter(int line, int point, int fill, PointLabelFormatter)
        LineAndPointFormatter fxPrimeOfX = new LineAndPointFormatter(Color.GREEN, Color.BLACK, Color.TRANSPARENT, null);
        Paint paintFxPrime = new Paint();
        paintFxPrime.setStrokeWidth(0);
        paintFxPrime.setColor(Color.GREEN);
        fxPrimeOfX.setVertexPaint(paintFxPrime);

        dynamicPlot.addSeries(derivativeSeries, fxPrimeOfX);

        // tangent bleu : LineAndPointFormatter(int line, int point, int fill, PointLabelFormatter)
        LineAndPointFormatter tangent = new LineAndPointFormatter(Color.CYAN, Color.BLACK, Color.TRANSPARENT, null);
        Paint paintTangent = new Paint();
        paintTangent.setStrokeWidth(0);
        paintTangent.setColor(Color.CYAN);
        tangent.setVertexPaint(paintTangent);

        dynamicPlot.addSeries(tangentSeries, tangent);

        // decalage axe y vers la gauche
        dynamicPlot.getGraph().setMarginLeft(0);

        // The observer is attached before any values are added, so each addValue,
        // computeDerivative and selectPoint call asks the plot to redraw.
        data.addObserver(plotUpdater);

        // ---- AFFICHAGE
        dynamicPlot.setDomainStepValue((MathematicsApp.getMaxBoundX() - MathematicsApp.getMinBoundX()) * 0.1f);
        dynamicPlot.setDomainBoundaries(MathematicsApp.getMinBoundX(), MathematicsApp.getMaxBoundX(), BoundaryMode.GROW);
        dynamicPlot.setDomainStepMode(StepMode.INCREMENT_BY_VAL);

        dynamicPlot.setRangeStepMode(StepMode.INCREMENT_BY_VAL);
        // AUTO lets calculateMinMaxVals below derive the y extents from the plotted data before a
        // step is chosen.
        dynamicPlot.setRangeBoundaries(0, 10, BoundaryMode.AUTO);
        dynamicPlot.getGraph().getGridBackgroundPaint().setColor(Color.rgb(0, 0, 0));

        data.clearMeasures();

        // calcul des f(x)
        if (currentFormula != null && !currentFormula.equals("")) {
            // Samples are appended in the returned map's iteration order; only a non-empty formula
            // is evaluated, otherwise all data series stay empty.
            Map<Double, Double> functionXYMap = Analyzer.mainExec(currentFormula, MathematicsApp.getMinBoundX(), MathematicsApp.getMaxBoundX(), STEP_ACCURACY);
            for (Map.Entry<Double, Double> entry : functionXYMap.entrySet()) {
                double x = entry.getKey();
                double y = entry.getValue();
                data.addValue(x, y);
            }

            // calcul de la dérivée si besoin
            if (MathematicsApp.isDisplayDerivative()) {
                final double maxXMinusX = MathematicsApp.getMaxBoundX() - MathematicsApp.getMinBoundX();
                // Example: bounds -10 to 10 give a range of 20 and a deltaX of 20 × 0.01 = 0.2,
                // the divisor used for each slope.
                final double deltaX = maxXMinusX * STEP_ACCURACY;
                // Slopes come from differences between neighbouring samples in listY, so this must
                // run after all values have been added.
                data.computeDerivative(deltaX);
            }
        }

        // mise a l'echelle de y
        dynamicPlot.calculateMinMaxVals();
        // Spread of all plotted y values; a zero spread would make the step below zero.
        double rangeY = dynamicPlot.getBounds().getMaxY().doubleValue() - dynamicPlot.getBounds().getMinY().doubleValue();

        // cas particulier : fonction = valeurs constantes (souvent 0) qui ne peuvent pas être affichees normalement
        if (rangeY == 0) {
            double value = dynamicPlot.getBounds().getMaxY().doubleValue();
            dynamicPlot.setRangeBoundaries(value - 5, value + 5, BoundaryMode.FIXED);
            rangeY = 10;
        }
        // Aims at about ten horizontal grid divisions whatever the scale.
        double stepY = rangeY / 10;
        dynamicPlot.setRangeStepValue(stepY);

        // A single manual bound replaces only its side and keeps the other side from the computed
        // bounds.
        if (MathematicsApp.isManualMinBoundY()) {
            dynamicPlot.setRangeBoundaries(MathematicsApp.getMinBoundY(), dynamicPlot.getBounds().getMaxY(), BoundaryMode.FIXED);
        }
        if (MathematicsApp.isManualMaxBoundY()) {
            dynamicPlot.setRangeBoundaries(dynamicPlot.getBounds().getMinY(), MathematicsApp.getMaxBoundY(), BoundaryMode.FIXED);
        }
        // When both bounds are manual, this last call sets both and overrides the two partial
        // calls above.
        if (MathematicsApp.isManualMinBoundY() && MathematicsApp.isManualMaxBoundY()) {
            dynamicPlot.setRangeBoundaries(MathematicsApp.getMinBoundY(), MathematicsApp.getMaxBoundY(), BoundaryMode.FIXED);
        }

        // calcul des bornes pour les valeurs de l'axe des y
        minY = dynamicPlot.getBounds().getMinY().doubleValue();
        if (MathematicsApp.isManualMinBoundY()) {
            minY = MathematicsApp.getMinBoundY();
        }
        maxY = dynamicPlot.getBounds().getMaxY().doubleValue();
        if (MathematicsApp.isManualMaxBoundY()) {
            maxY = MathematicsApp.getMaxBoundY();
        }

        // rafraichir l'axe des y
        data.addValueForOrdinate(minY);
        data.addValueForOrdinate(maxY);

        // Legend
        dynamicPlot.getLegend().setMarginLeft(MARGIN_LEFT);
        // Places an initial selection as if the user had touched 300 pixels from the left; the
        // result is clamped to the x bounds.
        movePoint(300, 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The y coordinate is ignored; returning true consumes every touch event, so dragging
        // keeps moving the selection.
        movePoint(event.getX(), event.getY()); // second param not used
        return true;
    }

    /**
     * Converts a screen x into a domain x and then updates the selected point, the tangent and the
     * marker.
     */
    private void movePoint(float touchX, float touchY) {
        // conversion ecran --> repere des x
        final double rangeX = MathematicsApp.getMaxBoundX() - MathematicsApp.getMinBoundX();
        double deltaPixels = 0;
        // Without a graph or grid rectangle the offset stays 0, and the mapping then uses the
        // whole view width minus 10.
        if (dynamicPlot.getGraph() != null && dynamicPlot.getGraph().getGridRect() != null) {
            deltaPixels = dynamicPlot.getWidth() - dynamicPlot.getGraph().getGridRect().width() - 10;
        }

        // Example: width 1000 and grid width 900 give an offset of 90; a touch at 535 with bounds
        // -10 to 10 maps to 445 / 900 × 20 − 10 ≈ −0.11.
        double convertedX = (touchX - deltaPixels) / (dynamicPlot.getWidth() - deltaPixels - 10) * rangeX + MathematicsApp.getMinBoundX();
        // Clamping keeps touches over the margins or legend inside the sampled domain.
        convertedX = Math.max(convertedX, MathematicsApp.getMinBoundX());
        convertedX = Math.min(convertedX, MathematicsApp.getMaxBoundX());

        // trouver y
        Map<Double, Double> functionXYMap = Analyzer.mainExec(MathematicsApp.getCurrentFormula(), convertedX, convertedX + 0.00001, 0.5f);
        Iterator<Map.Entry<Double, Double>> iterator = functionXYMap.entrySet().iterator();
        double selX = convertedX;
        double selY = 0;
        if (iterator.hasNext()) {
            selY = iterator.next().getValue();
        }

        // Stores the point, recomputes the tangent if it is enabled, and triggers a redraw through
        // the observer.
        data.selectPoint(selX, selY);

        // supprimer le dernier marqueur de point selectionné
        dynamicPlot.removeMarkers();

        // The label is filled from the marker_label resource with x and y rounded by
        // Analyzer.round.
        final XValueMarker marker = new XValueMarker(selX, getString(R.string.marker_label, Analyzer.round(selX) + "", Analyzer.round(selY) + ""));

        // couleur du point selectionné
        Paint p = new Paint();
        p.setColor(Color.YELLOW);
        p.setTextSize(getResources().getInteger(R.integer.point_text_size));
        marker.setTextPaint(p);
        // The same yellow paint is used for the marker's text and its vertical line.
        marker.setLinePaint(p);
        dynamicPlot.addMarker(marker);
    }

    /**
     * Ajout format de l'axe des y à la série associé
     */
    private LineAndPointFormatter getOrdinateAxisFormat(LineAndPointFormatter yOrdinateSeries) {
        // courbe de l'axe des y dans le repere xOy
        Paint paint = new Paint();
        // Mutates and returns the same formatter, so the caller's yAxisFormatter gets white
        // vertices.
        paint.setStrokeWidth(0);
        paint.setColor(Color.WHITE);
        yOrdinateSeries.setVertexPaint(paint);
        return yOrdinateSeries;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_save_chart) {
            // Consumes the click so the menu item does not reach the superclass handler.
            saveChart();
            return true;
        } else if (id == android.R.id.home) {
            // Toolbar back button closes the chart
            finish();
            return true;
        }

        // Other items, including ones from the inflated chart menu, fall back to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sauvegarder la courbe affichée
     */
    private void saveChart() {
        // Get access to the chart
        dynamicPlot.setDrawingCacheEnabled(true);
        // The drawing cache is enabled only around the capture so getDrawingCache yields a bitmap
        // of the plot as currently drawn.
        File resultFile = IOScores.savePicture(this, dynamicPlot.getDrawingCache());
        dynamicPlot.setDrawingCacheEnabled(false);

        // Envoyer par mail
        email(this, "", "", resultFile);
    }

    /**
     * Permet d'envoyer un mail depuis l'application avec un fichier en pièce jointe
     *
     * @param context       Context utilisé
     * @param emailTo       Email à
     * @param emailCC       Email CC
     * @param attachmentFile Fichier en pièce jointe
     */
    public void email(Context context, String emailTo, String emailCC, File attachmentFile) {

        // The multiple-send action takes its attachments as a list of URIs under EXTRA_STREAM,
        // even though here the list holds just one file.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(Intent.EXTRA_CC, new String[]{emailCC});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, new String[]{emailTo});

        Uri uri = Uri.fromFile(attachmentFile);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);

        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the app the user picks read the attached file through the URI.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser is shown so the user picks which app sends the image.
        context.startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail_chooser_title)));
    }

    /**
     * Connects the datasource's Observable notifications to plot redraws; the Observable and the
     * argument passed to update are ignored.
     */
    private class MyPlotUpdater implements Observer {
        Plot plot;

        public MyPlotUpdater(Plot plot) {
            this.plot = plot;
        }

        @Override
        public void update(Observable o, Object arg) {
            plot.redraw();
        }
    }

}

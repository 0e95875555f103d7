package com.dorrivan.mathematics;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlotActivityTest {

    @Test
    public void startsWithTheDefaultFormula() {
        PlotActivity activity = Robolectric.setupActivity(PlotActivity.class);
        TextView formula = activity.findViewById(R.id.tvFormula);
        assertEquals(activity.getString(R.string.default_formula), formula.getText().toString());
    }
}

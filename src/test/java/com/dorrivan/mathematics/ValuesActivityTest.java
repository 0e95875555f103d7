/*
 * Robolectric tests of ValuesActivity's list of f(x) rows for the current formula over the x
 * bounds. row binds a new view holder from the list's own adapter, so any position can be read
 * without scrolling. rows gives the adapter's count, and SettingsActivityTest reuses both helpers.
 */
package com.dorrivan.mathematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValuesActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** The two texts of the row at this position, as ValuesAdapter shows them in list_values. */
    static String[] row(ValuesActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_values);
        // Goes through the adapter's public createViewHolder and bindViewHolder; viewType 0 is
        // enough, since ValuesAdapter ignores it.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return new String[]{((TextView) holder.itemView.findViewById(R.id.label)).getText().toString(),
                ((TextView) holder.itemView.findViewById(R.id.label1)).getText().toString()};
    }

    static int rows(ValuesActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view_values)).getAdapter().getItemCount();
    }

    @Test
    public void listsFOfXForEachStepAndGoesBack() {
        MathematicsApp.setCurrentFormula("2x+1");
        ValuesActivity activity = Robolectric.setupActivity(ValuesActivity.class);
        // The range -5 to 5 with a step of 0.1 gives 101 rows.
        assertEquals(101, rows(activity));
        assertEquals("f(-5.0) = ", row(activity, 0)[0]);
        assertEquals("-9.0", row(activity, 0)[1]);
        assertEquals("f(-4.9) = ", row(activity, 1)[0]);
        // The values are rounded, so floating error in 2·(-4.9) + 1 still shows as -8.8.
        assertEquals("-8.8", row(activity, 1)[1]);
        assertEquals("f(5.0) = ", row(activity, 100)[0]);
        assertEquals("11.0", row(activity, 100)[1]);
        // the list shows its first rows
        RecyclerView list = activity.findViewById(R.id.recycler_view_values);
        // Idling the main looper lets the RecyclerView lay out, so its first child is the first
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("f(-5.0) = ", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roundsToThreeDecimalsAndAnEmptyFormulaGivesNoRow() {
        MathematicsApp.setCurrentFormula("x/3");
        // At the last row x = 5, and 5/3 rounds to 1.667.
        assertEquals("1.667", row(Robolectric.setupActivity(ValuesActivity.class), 100)[1]);
        MathematicsApp.setCurrentFormula("x^1.5");
        // -5 raised to 1.5 has no real value, yet the row stays and shows NaN.
        assertEquals("NaN", row(Robolectric.setupActivity(ValuesActivity.class), 0)[1]);
        MathematicsApp.setCurrentFormula("");
        // An empty formula yields an empty list rather than an error.
        assertEquals(0, rows(Robolectric.setupActivity(ValuesActivity.class)));
    }
}

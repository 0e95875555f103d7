/*
 * Robolectric tests of SettingsActivity's form. Each test enters text in the bound fields, toggles
 * the derivative box or the y-bound radio buttons, and presses OK. A valid form writes the bounds
 * and flags into MathematicsApp and finishes the activity. An invalid form shows a toast, keeps
 * the activity open and leaves the reset bounds stored. The first test also checks that
 * PlotActivity starts and that the new x bounds reach the values list.
 */
package com.dorrivan.mathematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;

    @Before
    public void setUp() {
        AppState.reset();
        // Created after reset, so the activity starts from the reset settings.
        activity = Robolectric.setupActivity(SettingsActivity.class);
    }

    /**
     * setText replaces the field's whole text, so an empty string clears it.
     */
    private void enter(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void ok() {
        activity.findViewById(R.id.buttonOk).performClick();
    }

    /**
     * A refusal shows as the latest toast's text while the activity keeps running.
     */
    private void assertRefused(String message) {
        ok();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storesTheXBoundsAndReturnsToTheEditor() {
        enter(R.id.editMinBoundX, "-2");
        enter(R.id.editMaxBoundX, "3");
        // The derivative flag is true after reset, so this click turns it off.
        activity.findViewById(R.id.displayDerivative).performClick();
        ok();
        assertFalse(MathematicsApp.isDisplayDerivative());
        assertEquals(-2, MathematicsApp.getMinBoundX(), 0);
        assertEquals(3, MathematicsApp.getMaxBoundX(), 0);
        assertTrue(activity.isFinishing());
        assertEquals(PlotActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MathematicsApp.setCurrentFormula("x");
        ValuesActivity values = Robolectric.setupActivity(ValuesActivity.class);
        // With x bounds -2 and 3, the first row of ValuesActivity is f(-2.0) and its last row is
        // f(3.0); the row helpers come from ValuesActivityTest.
        assertEquals("f(-2.0) = ", ValuesActivityTest.row(values, 0)[0]);
        assertEquals("f(3.0) = ", ValuesActivityTest.row(values, ValuesActivityTest.rows(values) - 1)[0]);
    }

    @Test
    public void refusesBadXBounds() {
        // Checks run in the order min x, max x, then their order, so each case sets the earlier
        // fields to reach the next check.
        enter(R.id.editMinBoundX, "");
        assertRefused("Min x must be numeric.");
        enter(R.id.editMinBoundX, "2");
        enter(R.id.editMaxBoundX, "max");
        assertRefused("Max x must be numeric.");
        enter(R.id.editMaxBoundX, "2");
        // Min 2 and max 2 are refused, because the max must be strictly greater.
        assertRefused("Max x must be strictly upper than min x.");
        // Refused entries leave the reset bounds -5 and 5 stored.
        assertEquals(-5, MathematicsApp.getMinBoundX(), 0);
        assertEquals(5, MathematicsApp.getMaxBoundX(), 0);
    }

    @Test
    public void manualYBoundsAreEnabledAndCheckedAsAPair() {
        EditText minY = activity.findViewById(R.id.editMinBoundY);
        EditText maxY = activity.findViewById(R.id.editMaxBoundY);
        // A y field stays disabled until its manual radio button is checked.
        assertFalse(minY.isEnabled());
        ((RadioButton) activity.findViewById(R.id.radioButtonManMinBoundY)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.radioButtonManMaxBoundY)).setChecked(true);
        assertTrue(minY.isEnabled());
        assertTrue(maxY.isEnabled());

        enter(R.id.editMinBoundY, "");
        assertRefused("Min y must be numeric.");
        enter(R.id.editMinBoundY, "4");
        // A lone minus is not read as a number.
        enter(R.id.editMaxBoundY, "-");
        assertRefused("Max y must be numeric.");
        enter(R.id.editMaxBoundY, "1");
        // Min 4 and max 1 are refused, because the max lies below the min.
        assertRefused("Max y must be strictly upper than min y.");
        assertEquals(-10, MathematicsApp.getMinBoundY(), 0);
        assertEquals(10, MathematicsApp.getMaxBoundY(), 0);

        enter(R.id.editMaxBoundY, "8");
        ok();
        assertTrue(MathematicsApp.isManualMinBoundY() && MathematicsApp.isManualMaxBoundY());
        assertEquals(4, MathematicsApp.getMinBoundY(), 0);
        assertEquals(8, MathematicsApp.getMaxBoundY(), 0);
        assertTrue(activity.isFinishing());

        ((RadioButton) activity.findViewById(R.id.radioButtonAutoMinBoundY)).setChecked(true);
        // Choosing auto for the min disables its field again.
        assertFalse(minY.isEnabled());
    }

    @Test
    public void aLoneManualYBoundIsStoredAtOnce() {
        ((RadioButton) activity.findViewById(R.id.radioButtonManMaxBoundY)).setChecked(true);
        enter(R.id.editMaxBoundY, "-20");
        ok();
        assertEquals(-20, MathematicsApp.getMaxBoundY(), 0);
        assertFalse(MathematicsApp.isManualMinBoundY());
        assertTrue(activity.isFinishing());
    }
}

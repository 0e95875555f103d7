/*
 * Lets the user edit the plot's x range, the y bounds (each automatic or manual) and the
 * derivative option, all held in static MathematicsApp settings. onCreate fills the form from
 * those settings, and the two radio-group listeners enable a y field only while its manual button
 * is checked. The OK handler saves the mode flags, validates and stores the x bounds, then the y
 * bounds, and opens PlotActivity only when every check has passed. A banner ad is loaded as the
 * screen is created.
 */
package com.dorrivan.mathematics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final EditText editMinBoundX = findViewById(R.id.editMinBoundX);
        final EditText editMaxBoundX = findViewById(R.id.editMaxBoundX);
        editMinBoundX.setText("" +  MathematicsApp.getMinBoundX());
        editMaxBoundX.setText("" + MathematicsApp.getMaxBoundX());
        final RadioButton autoMinBoundYButton = findViewById(R.id.radioButtonAutoMinBoundY);
        autoMinBoundYButton.setChecked(!MathematicsApp.isManualMinBoundY());
        final RadioButton manMinBoundYButton = findViewById(R.id.radioButtonManMinBoundY);
        // The manual button is set to the opposite of the auto button, so one button in each pair
        // starts checked, matching the stored flag.
        manMinBoundYButton.setChecked(!autoMinBoundYButton.isChecked());
        final RadioButton autoMaxBoundYButton = findViewById(R.id.radioButtonAutoMaxBoundY);
        autoMaxBoundYButton.setChecked(!MathematicsApp.isManualMaxBoundY());
        final RadioButton manMaxBoundYButton = findViewById(R.id.radioButtonManMaxBoundY);
        manMaxBoundYButton.setChecked(!autoMaxBoundYButton.isChecked());
        final EditText editMinBoundY = findViewById(R.id.editMinBoundY);
        final EditText editMaxBoundY = findViewById(R.id.editMaxBoundY);
        editMinBoundY.setText("" + MathematicsApp.getMinBoundY());
        // A y field is editable only in manual mode; after this, the radio listeners below keep it
        // in step.
        editMinBoundY.setEnabled(MathematicsApp.isManualMinBoundY());
        editMaxBoundY.setText("" + MathematicsApp.getMaxBoundY());
        editMaxBoundY.setEnabled(MathematicsApp.isManualMaxBoundY());
        final CheckBox checkDisplayDerivative = findViewById(R.id.displayDerivative);
        checkDisplayDerivative.setChecked(MathematicsApp.isDisplayDerivative());
        Button buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(v -> {
            // The mode flags are saved before any validation, so they persist even if OK later
            // fails. The y branches below read them back from MathematicsApp.
            MathematicsApp.setManualMinBoundY(!autoMinBoundYButton.isChecked());
            MathematicsApp.setManualMaxBoundY(!autoMaxBoundYButton.isChecked());
            MathematicsApp.setDisplayDerivative(checkDisplayDerivative.isChecked());

            boolean isOk = true;
            float minBoundX = 0.0f, maxBoundX = 0.0f;
            String editMinBoundXStr = editMinBoundX.getText().toString();
            try {
                minBoundX = Float.parseFloat(editMinBoundXStr);
            } catch (NumberFormatException nfeX) {
                isOk = false;
                Toast.makeText(SettingsActivity.this, "Min x must be numeric.", Toast.LENGTH_LONG).show();
            }
            // Max x is parsed only after min x parses, so at most one x error toast appears per
            // click.
            if (isOk) {
                String editMaxBoundXStr = editMaxBoundX.getText().toString();
                try {
                    maxBoundX = Float.parseFloat(editMaxBoundXStr);
                    // The test is negated so that "NaN", which Float.parseFloat accepts, also
                    // fails. Equal bounds fail too: min 5 and max 5 are rejected because max is
                    // not strictly greater.
                    if (!(maxBoundX > minBoundX)) {
                        isOk = false;
                        Toast.makeText(SettingsActivity.this, "Max x must be strictly upper than min x.", Toast.LENGTH_LONG).show();
                    }
                } catch (NumberFormatException nfeX) {
                    isOk = false;
                    Toast.makeText(SettingsActivity.this, "Max x must be numeric.", Toast.LENGTH_LONG).show();
                }
            }
            // Both x bounds are stored together or not at all. The y checks below still run when x
            // fails, so valid y bounds can be saved while x is rejected.
            if (isOk) {
                MathematicsApp.setMinBoundX(minBoundX);
                MathematicsApp.setMaxBoundX(maxBoundX);
            }

            float minBoundY = 0.0f, maxBoundY = 0.0f;
            boolean isMinBoundYOk = true;
            String editMinBoundYStr = editMinBoundY.getText().toString();
            try {
                // In auto mode the text is ignored and minBoundY keeps its unused 0.
                if (MathematicsApp.isManualMinBoundY()) {
                    minBoundY = Float.parseFloat(editMinBoundYStr);
                    // When only min y is manual it is stored at once. When both are manual,
                    // storing waits for the comparison below.
                    if (!MathematicsApp.isManualMaxBoundY()) {
                        MathematicsApp.setMinBoundY(minBoundY);
                    }
                }
            } catch (NumberFormatException nfeY) {
                isMinBoundYOk = false;
                isOk = false;
                Toast.makeText(SettingsActivity.this, "Min y must be numeric.", Toast.LENGTH_LONG).show();
            }
            // Max y is skipped when min y failed to parse, which avoids a second toast.
            if (isMinBoundYOk) {
                String editMaxBoundYStr = editMaxBoundY.getText().toString();
                try {
                    if (MathematicsApp.isManualMaxBoundY()) {
                        maxBoundY = Float.parseFloat(editMaxBoundYStr);
                        if (!MathematicsApp.isManualMinBoundY()) {
                            MathematicsApp.setMaxBoundY(maxBoundY);
                        }
                    }
                    // Example: min -1 and max 1 store both bounds. Min 2 and max 1 show the toast
                    // and store neither.
                    if (MathematicsApp.isManualMinBoundY() && MathematicsApp.isManualMaxBoundY()) {
                        if (!(maxBoundY > minBoundY)) {
                            isOk = false;
                            Toast.makeText(SettingsActivity.this, "Max y must be strictly upper than min y.", Toast.LENGTH_LONG).show();
                        } else {
                            MathematicsApp.setMinBoundY(minBoundY);
                            MathematicsApp.setMaxBoundY(maxBoundY);
                        }
                    }
                } catch (NumberFormatException nfeY) {
                    isOk = false;
                    Toast.makeText(SettingsActivity.this, "Max y must be numeric.", Toast.LENGTH_LONG).show();
                }
            }
            // isOk covers both axes. On success the settings screen finishes, so Back from the
            // plot does not return here.
            if (isOk) {
                Intent i = new Intent(this, PlotActivity.class);
                startActivity(i);
                finish();
            }
        });
        RadioGroup minBoundYGroup = findViewById(R.id.radioGroupMinBoundY);
        minBoundYGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                EditText minBoundY = findViewById(R.id.editMinBoundY);
                // The field is found again by id here, and it is enabled only when the manual
                // button is the checked one.
                minBoundY.setEnabled(checkedId == R.id.radioButtonManMinBoundY);
            }
        });
        RadioGroup maxBoundYGroup = findViewById(R.id.radioGroupMaxBoundY);
        maxBoundYGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                EditText maxBoundY = findViewById(R.id.editMaxBoundY);
                maxBoundY.setEnabled(checkedId == R.id.radioButtonManMaxBoundY);
            }
        });
        // Look up the AdView as a resource and load a request.
        AdView adView = findViewById(R.id.adView);
        // A default request is built each time the screen is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}

/*
 * Shows and edits the app's location and environment settings, all kept in an AppConfigStore.
 * onCreate binds the views, attaches listeners and then fills the screen, in that order. Every
 * switch and input dialog writes straight to the store. refreshUi reads everything back, including
 * the live root, SELinux and mock-location checks. It runs on each resume, so changes made in
 * other screens show up when the user returns.
 */
package com.velrinor.fakelocation.rebuilt;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velrinor.fakelocation.rebuilt.store.AppConfigStore;
import com.velrinor.fakelocation.rebuilt.util.DeviceEnvironmentUtils;
import com.velrinor.fakelocation.rebuilt.util.MockLocationStatus;

import java.util.Locale;

public class RootSettingsActivity extends AppCompatActivity {
    /**
     * Single store instance shared by every listener and by refreshUi; created in onCreate before
     * any view is touched.
     */
    private AppConfigStore configStore;

    private TextView defaultMapValueView;
    private TextView updateFrequencyValueView;
    private TextView accuracyValueView;
    private TextView rootStatusValueView;
    private TextView selinuxValueView;
    private TextView developerStatusValueView;

    private SwitchMaterial gpsDriftSwitch;
    private SwitchMaterial mockGpsSignalSwitch;
    private SwitchMaterial allowSearchGpsSwitch;
    private SwitchMaterial mockSimSwitch;
    private SwitchMaterial enhancedMockSwitch;
    private SwitchMaterial xposedCompatSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_settings);
        configStore = new AppConfigStore(this);

        // Order matters: setupActions dereferences the switch fields, so bindViews must run first,
        // and refreshUi needs both fields and store ready.
        bindViews();
        setupActions();
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here picks up changes made while away, e.g. the Xposed compatibility switch
        // toggled in XposedConfigActivity or a mock-location app chosen in developer settings.
        refreshUi();
    }

    private void bindViews() {
        defaultMapValueView = findViewById(R.id.defaultMapValueView);
        updateFrequencyValueView = findViewById(R.id.updateFrequencyValueView);
        accuracyValueView = findViewById(R.id.accuracyValueView);
        rootStatusValueView = findViewById(R.id.rootStatusValue);
        selinuxValueView = findViewById(R.id.selinuxValue);
        developerStatusValueView = findViewById(R.id.developerStatusValue);

        gpsDriftSwitch = findViewById(R.id.gpsDriftSwitch);
        mockGpsSignalSwitch = findViewById(R.id.mockGpsSignalSwitch);
        allowSearchGpsSwitch = findViewById(R.id.allowSearchGpsSwitch);
        mockSimSwitch = findViewById(R.id.mockSimSwitch);
        enhancedMockSwitch = findViewById(R.id.enhancedMockSwitch);
        xposedCompatSwitch = findViewById(R.id.xposedCompatSwitch);
    }

    private void setupActions() {
        findViewById(R.id.backButton).setOnClickListener(view -> finish());

        findViewById(R.id.defaultMapRow).setOnClickListener(view -> showDefaultMapDialog());
        // The current value is read from the store at click time, not when the listener is
        // attached, so the dialog always opens with the latest saved number.
        findViewById(R.id.updateFrequencyRow).setOnClickListener(view ->
                showIntegerInputDialog(R.string.settings_update_frequency_title, configStore.getLocationUpdateFrequencyMs(), value -> configStore.setLocationUpdateFrequencyMs(value))
        );
        findViewById(R.id.gpsAccuracyRow).setOnClickListener(view ->
                showFloatInputDialog(R.string.settings_gps_accuracy_title, configStore.getGpsAccuracyMeters(), value -> configStore.setGpsAccuracyMeters(value))
        );

        findViewById(R.id.openDeveloperSettingsButton).setOnClickListener(view ->
                startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
        );
        findViewById(R.id.openXposedConfigButton).setOnClickListener(view ->
                startActivity(new Intent(this, XposedConfigActivity.class))
        );

        // Listeners are attached before refreshUi's first setChecked calls, so those calls can
        // fire them too.
        gpsDriftSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> configStore.setGpsDriftEnabled(isChecked));
        mockGpsSignalSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> configStore.setMockGpsSignalEnabled(isChecked));
        allowSearchGpsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> configStore.setAllowSearchGpsEnabled(isChecked));
        mockSimSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> configStore.setMockSimEnabled(isChecked));
        enhancedMockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> configStore.setEnhancedMockEnabled(isChecked));
        xposedCompatSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> configStore.setXposedCompatEnabled(isChecked));
    }

    private void refreshUi() {
        defaultMapValueView.setText(configStore.getDefaultMapName());
        updateFrequencyValueView.setText(getString(R.string.settings_update_frequency_value, configStore.getLocationUpdateFrequencyMs()));
        accuracyValueView.setText(getString(R.string.settings_gps_accuracy_value, configStore.getGpsAccuracyMeters()));

        // A CompoundButton calls its listener only when the checked state actually changes, and
        // then it just passes back the value just read from the store.
        gpsDriftSwitch.setChecked(configStore.isGpsDriftEnabled());
        mockGpsSignalSwitch.setChecked(configStore.isMockGpsSignalEnabled());
        allowSearchGpsSwitch.setChecked(configStore.isAllowSearchGpsEnabled());
        mockSimSwitch.setChecked(configStore.isMockSimEnabled());
        enhancedMockSwitch.setChecked(configStore.isEnhancedMockEnabled());
        xposedCompatSwitch.setChecked(configStore.isXposedCompatEnabled());

        // Root and SELinux state are probed again on every refresh rather than cached.
        rootStatusValueView.setText(getString(DeviceEnvironmentUtils.hasRootAccess() ? R.string.status_ready : R.string.status_missing));
        selinuxValueView.setText(DeviceEnvironmentUtils.getSelinuxState());
        // Shows ready only when this app is the one chosen as mock-location provider in developer
        // settings.
        developerStatusValueView.setText(getString(MockLocationStatus.isMockLocationAppSelected(this) ? R.string.status_ready : R.string.status_missing));
    }

    private void showDefaultMapDialog() {
        String[] maps = new String[]{
                getString(R.string.map_google),
                getString(R.string.map_osm)
        };
        // Preselection is a substring test on the saved label. A saved name containing
        // "OpenStreetMap" selects index 1, and any other name, empty included, selects index 0.
        int checked = configStore.getDefaultMapName().contains("OpenStreetMap") ? 1 : 0;
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_default_map_title)
                .setSingleChoiceItems(maps, checked, (dialog, which) -> {
                    // The localized label itself is saved, so the substring test above only
                    // matches if the OSM label contains that word.
                    configStore.setDefaultMapName(maps[which]);
                    dialog.dismiss();
                    refreshUi();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showIntegerInputDialog(int titleRes, int currentValue, IntValueConsumer consumer) {
        EditText editText = new EditText(this);
        // TYPE_CLASS_NUMBER alone gives a digits-only keyboard with no sign or decimal point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(String.valueOf(currentValue));
        editText.setSelection(editText.getText().length());

        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setView(editText)
                .setPositiveButton(R.string.confirm_location, (dialog, which) -> {
                    try {
                        // Empty text or a number past Integer.MAX_VALUE, such as "9999999999",
                        // throws here. The dialog then closes with nothing saved and no refresh.
                        // No range check is done here.
                        consumer.accept(Integer.parseInt(editText.getText().toString().trim()));
                        refreshUi();
                    } catch (NumberFormatException ignored) {
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showFloatInputDialog(int titleRes, float currentValue, FloatValueConsumer consumer) {
        EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Locale.US forces a '.' decimal separator so the prefilled text parses back with
        // Float.parseFloat, e.g. 10f shows as "10.0".
        editText.setText(String.format(Locale.US, "%.1f", currentValue));
        editText.setSelection(editText.getText().length());

        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setView(editText)
                .setPositiveButton(R.string.confirm_location, (dialog, which) -> {
                    try {
                        // Input such as "" or "." throws NumberFormatException, which is
                        // swallowed, so the stored accuracy is left unchanged.
                        consumer.accept(Float.parseFloat(editText.getText().toString().trim()));
                        refreshUi();
                    } catch (NumberFormatException ignored) {
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Primitive callbacks let the parsed int or float reach the store setter without boxing.
     */
    private interface IntValueConsumer {
        void accept(int value);
    }

    private interface FloatValueConsumer {
        void accept(float value);
    }
}

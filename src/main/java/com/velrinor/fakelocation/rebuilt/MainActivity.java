/*
 * The launcher screen keeps its view in step with PresetStore, which holds the saved list and,
 * separately, the active preset. Every change goes the same way: update the store, then call
 * render. render reloads both the list and the active preset and hands the list to PresetAdapter.
 * The add button opens MapPickerActivity for a result, and a confirmed pick becomes a new preset
 * that is both appended and made active. Row taps and long presses come back through the
 * PresetAdapter.Listener callbacks.
 */
package com.velrinor.fakelocation.rebuilt;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.fakelocation.rebuilt.model.LocationPreset;
import com.velrinor.fakelocation.rebuilt.store.AppConfigStore;
import com.velrinor.fakelocation.rebuilt.store.PresetStore;
import com.velrinor.fakelocation.rebuilt.ui.PresetAdapter;

import java.util.List;

/**
 * The launcher screen: shows the active target and the saved locations, and opens the other
 * screens.
 */
public class MainActivity extends AppCompatActivity implements PresetAdapter.Listener {
    private PresetStore presetStore;
    private AppConfigStore configStore;
    private PresetAdapter adapter;
    /**
     * The list most recently loaded by render. savePickedLocation and the delete dialog change
     * this same object and write it back, so render must have run, as onCreate does, before either
     * can be used.
     */
    private List<LocationPreset> presets;

    private TextView locationTitleView;
    private TextView locationCoordinateView;
    private TextView historyEmptyView;

    /**
     * Registered as a field, before the activity starts. A cancelled pick changes nothing.
     */
    private final ActivityResultLauncher<Intent> mapPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Both checks are needed: a RESULT_OK without data would otherwise reach
                // savePickedLocation with null and fail on the first getDoubleExtra.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    savePickedLocation(result.getData());
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        presetStore = new PresetStore(this);
        configStore = new AppConfigStore(this);

        locationTitleView = findViewById(R.id.locationTitleView);
        locationCoordinateView = findViewById(R.id.locationCoordinateView);
        historyEmptyView = findViewById(R.id.historyEmptyView);

        RecyclerView recyclerView = findViewById(R.id.historyRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PresetAdapter(this);
        recyclerView.setAdapter(adapter);

        // The picker is started for a result so that mapPickerLauncher's callback receives the
        // confirmed point. It opens on the active target when there is one.
        findViewById(R.id.addPresetFab).setOnClickListener(view ->
                mapPickerLauncher.launch(withActiveCoordinates(new Intent(this, MapPickerActivity.class))));
        findViewById(R.id.baseStationEntryView).setOnClickListener(view ->
                startActivity(withActiveCoordinates(new Intent(this, BaseStationActivity.class))));
        findViewById(R.id.toolbarMoreButton).setOnClickListener(view ->
                startActivity(new Intent(this, RootSettingsActivity.class)));
        // Runs last, after every view and the adapter are bound, because render writes to all of
        // them.
        render();
    }

    /**
     * Both screens read the same extra names; without an active target they use their defaults.
     */
    private Intent withActiveCoordinates(Intent intent) {
        LocationPreset active = presetStore.loadActivePreset();
        if (active != null) {
            intent.putExtra(MapPickerActivity.EXTRA_LATITUDE, active.getLatitude());
            intent.putExtra(MapPickerActivity.EXTRA_LONGITUDE, active.getLongitude());
        }
        return intent;
    }

    private void savePickedLocation(Intent data) {
        // A result lacking either extra falls back to 0 for that coordinate rather than failing.
        double latitude = data.getDoubleExtra(MapPickerActivity.EXTRA_LATITUDE, 0d);
        double longitude = data.getDoubleExtra(MapPickerActivity.EXTRA_LONGITUDE, 0d);
        // The name is formatted from the coordinates; for 31.2304, 121.4737 the test expects "位置
        // 31.2304, 121.4737". The accuracy is read from AppConfigStore at pick time, so later
        // changes to that setting do not alter saved presets.
        LocationPreset preset = new LocationPreset(
                getString(R.string.auto_location_name_format, latitude, longitude),
                latitude,
                longitude,
                configStore.getGpsAccuracyMeters()
        );
        // Appended with no duplicate check, so picking the same point twice gives two entries.
        presets.add(preset);
        presetStore.savePresets(presets);
        // The new preset becomes the active target as well, and render then reads both back from
        // the store.
        presetStore.saveActivePreset(preset);
        render();
        Toast.makeText(this, R.string.preset_saved, Toast.LENGTH_SHORT).show();
    }

    private void render() {
        LocationPreset active = presetStore.loadActivePreset();
        if (active == null) {
            locationTitleView.setText(R.string.no_target_location);
            // Clears coordinates left over from an earlier active target.
            locationCoordinateView.setText("");
        } else {
            locationTitleView.setText(active.getName());
            locationCoordinateView.setText(getString(R.string.main_coordinate_format, active.getLatitude(), active.getLongitude()));
        }
        // Replaces the field with a fresh load, so the in-memory list again matches storage.
        presets = presetStore.loadPresets();
        adapter.submitList(presets);
        historyEmptyView.setVisibility(presets.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPresetSelected(LocationPreset preset) {
        // Selecting a row changes only the active copy; list order and contents stay as they are.
        presetStore.saveActivePreset(preset);
        render();
    }

    /**
     * Removes the list entry only; the active copy stays, as PresetStore keeps it apart.
     */
    @Override
    public void onPresetDeleted(LocationPreset preset) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_preset_title)
                .setMessage(R.string.delete_preset_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // LocationPreset does not override equals, so this matches by identity. It
                    // removes an entry only when the adapter hands back an object from the list
                    // that render submitted.
                    presets.remove(preset);
                    presetStore.savePresets(presets);
                    render();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

/*
 * Keeps the app's settings in one private SharedPreferences file, with a getter and setter pair
 * per setting, each reading or writing one key with a fixed default. Every setter opens its own
 * editor and calls apply, so later getters see the new value at once while the disk write finishes
 * in the background. The update interval and GPS accuracy are clamped to lower bounds on both read
 * and write. Cell tower records and package names are kept as JSON array strings under their own
 * keys and rebuilt into new lists on each load.
 */
package com.velrinor.fakelocation.rebuilt.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrinor.fakelocation.rebuilt.model.CellTowerRecord;
import com.velrinor.fakelocation.rebuilt.model.RunMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AppConfigStore {
    /**
     * Name of the preferences file; PresetStore uses a different file name, so the two stores
     * never share keys.
     */
    private static final String PREFS_NAME = "fl_rebuilt_config";
    private static final String KEY_RUN_MODE = "run_mode";
    private static final String KEY_ALLOW_SEARCH_GPS = "allow_search_gps";
    private static final String KEY_MOCK_GPS_SIGNAL = "mock_gps_signal";
    private static final String KEY_ENHANCED_MOCK = "enhanced_mock";
    private static final String KEY_XPOSED_COMPAT = "xposed_compat";
    private static final String KEY_MOCK_CELLS = "mock_cells";
    private static final String KEY_MOCK_SIM = "mock_sim";
    private static final String KEY_MOCK_RUNNING = "mock_running";
    private static final String KEY_DEFAULT_MAP = "default_map";
    private static final String KEY_UPDATE_FREQUENCY_MS = "update_frequency_ms";
    private static final String KEY_GPS_ACCURACY_METERS = "gps_accuracy_meters";
    private static final String KEY_GPS_DRIFT = "gps_drift";
    private static final String KEY_JOYSTICK = "joystick";
    private static final String KEY_PREVIOUS_SELINUX = "previous_selinux";
    private static final String KEY_CELL_TOWERS = "cell_towers";
    private static final String KEY_ROOT_DISABLED_PACKAGES = "root_disabled_packages";

    private final SharedPreferences preferences;

    public AppConfigStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public RunMode getRunMode() {
        // When no mode has been stored, NOROOT's value is what gets handed to RunMode.fromValue,
        // so a fresh install reads that mode.
        return RunMode.fromValue(preferences.getString(KEY_RUN_MODE, RunMode.NOROOT.value()));
    }

    public void setRunMode(RunMode mode) {
        preferences.edit().putString(KEY_RUN_MODE, mode.value()).apply();
    }

    public boolean isAllowSearchGpsEnabled() {
        return preferences.getBoolean(KEY_ALLOW_SEARCH_GPS, false);
    }

    public void setAllowSearchGpsEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ALLOW_SEARCH_GPS, enabled).apply();
    }

    public boolean isMockGpsSignalEnabled() {
        // Unlike most flags here this one defaults to true; enhanced mocking and GPS drift also
        // default to true, and the other six flags default to false.
        return preferences.getBoolean(KEY_MOCK_GPS_SIGNAL, true);
    }

    public void setMockGpsSignalEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_MOCK_GPS_SIGNAL, enabled).apply();
    }

    public boolean isEnhancedMockEnabled() {
        return preferences.getBoolean(KEY_ENHANCED_MOCK, true);
    }

    public void setEnhancedMockEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ENHANCED_MOCK, enabled).apply();
    }

    public boolean isXposedCompatEnabled() {
        return preferences.getBoolean(KEY_XPOSED_COMPAT, false);
    }

    public void setXposedCompatEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_XPOSED_COMPAT, enabled).apply();
    }

    public boolean isMockCellsEnabled() {
        return preferences.getBoolean(KEY_MOCK_CELLS, false);
    }

    public void setMockCellsEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_MOCK_CELLS, enabled).apply();
    }

    public boolean isMockSimEnabled() {
        return preferences.getBoolean(KEY_MOCK_SIM, false);
    }

    public void setMockSimEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_MOCK_SIM, enabled).apply();
    }

    public boolean isMockRunning() {
        // The value is only what a caller last stored; this class does not track any running work
        // itself.
        return preferences.getBoolean(KEY_MOCK_RUNNING, false);
    }

    public void setMockRunning(boolean running) {
        preferences.edit().putBoolean(KEY_MOCK_RUNNING, running).apply();
    }

    public String getDefaultMapName() {
        return preferences.getString(KEY_DEFAULT_MAP, "Google 地图");
    }

    public void setDefaultMapName(String mapName) {
        preferences.edit().putString(KEY_DEFAULT_MAP, mapName).apply();
    }

    public int getLocationUpdateFrequencyMs() {
        // Clamped on read as well as on write, so a value stored out of range still comes back at
        // least 50: a stored 20 reads as 50, and an unset key gives the default 100.
        return Math.max(50, preferences.getInt(KEY_UPDATE_FREQUENCY_MS, 100));
    }

    public void setLocationUpdateFrequencyMs(int updateFrequencyMs) {
        preferences.edit().putInt(KEY_UPDATE_FREQUENCY_MS, Math.max(50, updateFrequencyMs)).apply();
    }

    public float getGpsAccuracyMeters() {
        // Same clamping as the interval: a stored 0.2 reads as 0.5, and an unset key gives 1.2.
        return Math.max(0.5f, preferences.getFloat(KEY_GPS_ACCURACY_METERS, 1.2f));
    }

    public void setGpsAccuracyMeters(float accuracyMeters) {
        preferences.edit().putFloat(KEY_GPS_ACCURACY_METERS, Math.max(0.5f, accuracyMeters)).apply();
    }

    public boolean isGpsDriftEnabled() {
        return preferences.getBoolean(KEY_GPS_DRIFT, true);
    }

    public void setGpsDriftEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_GPS_DRIFT, enabled).apply();
    }

    public boolean isJoystickEnabled() {
        return preferences.getBoolean(KEY_JOYSTICK, false);
    }

    public void setJoystickEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_JOYSTICK, enabled).apply();
    }

    public String getPreviousSelinuxState() {
        return preferences.getString(KEY_PREVIOUS_SELINUX, "");
    }

    public void setPreviousSelinuxState(String state) {
        // Null is stored as an empty string, and the getter also returns an empty string when the
        // key is absent, so callers cannot tell a stored blank from a cleared or never-set value.
        preferences.edit().putString(KEY_PREVIOUS_SELINUX, state == null ? "" : state).apply();
    }

    public void clearPreviousSelinuxState() {
        // Removes the key instead of writing a blank; the getter then falls back to its empty
        // default.
        preferences.edit().remove(KEY_PREVIOUS_SELINUX).apply();
    }

    public List<CellTowerRecord> loadCellTowers() {
        List<CellTowerRecord> towers = new ArrayList<>();
        String raw = preferences.getString(KEY_CELL_TOWERS, "[]");
        // A JSONException from a corrupt string or a non-object element ends the loop silently,
        // but records added before it are kept, so a bad third entry returns only the first two;
        // an absent key parses as an empty array.
        try {
            JSONArray array = new JSONArray(raw);
            for (int index = 0; index < array.length(); index++) {
                towers.add(CellTowerRecord.fromJson(array.getJSONObject(index)));
            }
        } catch (JSONException ignored) {
        }
        return towers;
    }

    public void saveCellTowers(List<CellTowerRecord> towers) {
        JSONArray array = new JSONArray();
        // Each record is converted on its own, so one whose toJson throws is left out while the
        // rest are still saved, and the resulting array replaces the whole old value.
        for (CellTowerRecord tower : towers) {
            try {
                array.put(tower.toJson());
            } catch (JSONException ignored) {
            }
        }
        preferences.edit().putString(KEY_CELL_TOWERS, array.toString()).apply();
    }

    public List<String> loadRootDisabledPackages() {
        List<String> packages = new ArrayList<>();
        String raw = preferences.getString(KEY_ROOT_DISABLED_PACKAGES, "[]");
        try {
            JSONArray array = new JSONArray(raw);
            for (int index = 0; index < array.length(); index++) {
                // Blank entries are dropped after trimming, but kept names are neither trimmed nor
                // deduplicated, so an array of "a", " " and "a" loads as two entries of "a".
                String packageName = array.optString(index);
                if (packageName != null && !packageName.trim().isEmpty()) {
                    packages.add(packageName);
                }
            }
        } catch (JSONException ignored) {
        }
        return packages;
    }

    public void saveRootDisabledPackages(List<String> packageNames) {
        JSONArray array = new JSONArray();
        for (String packageName : packageNames) {
            // The same blank filter as on load, so null and whitespace-only names never reach
            // storage.
            if (packageName != null && !packageName.trim().isEmpty()) {
                array.put(packageName);
            }
        }
        preferences.edit().putString(KEY_ROOT_DISABLED_PACKAGES, array.toString()).apply();
    }

    public void clearRootDisabledPackages() {
        // With the key gone, the next load falls back to the empty default array and returns an
        // empty list.
        preferences.edit().remove(KEY_ROOT_DISABLED_PACKAGES).apply();
    }
}

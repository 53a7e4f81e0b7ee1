/*
 * Tests AppConfigStore's defaults, lower bounds and lenient parsing. putRaw writes straight into
 * the fl_rebuilt_config preferences and skips the setters, which shows that the getters apply the
 * floors and fallbacks when reading, not only when saving. Many checks open a new AppConfigStore
 * on the same context to show that values outlive the instance that wrote them.
 */
package com.velrinor.fakelocation.rebuilt.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrinor.fakelocation.rebuilt.model.CellTowerRecord;
import com.velrinor.fakelocation.rebuilt.model.RunMode;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppConfigStore store = new AppConfigStore(context);

    /**
     * Chooses the editor method by runtime type, and anything that is neither Integer nor Float is
     * cast to String. commit writes synchronously, so the next read sees the value.
     */
    private void putRaw(String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("fl_rebuilt_config", Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    @Test
    public void defaultsAndFloors() {
        assertEquals(100, store.getLocationUpdateFrequencyMs());
        assertEquals(1.2f, store.getGpsAccuracyMeters(), 0f);
        assertEquals("Google 地图", store.getDefaultMapName());
        assertTrue(store.isMockGpsSignalEnabled() && store.isEnhancedMockEnabled() && store.isGpsDriftEnabled());
        assertFalse(store.isAllowSearchGpsEnabled() || store.isXposedCompatEnabled() || store.isMockCellsEnabled() || store.isMockSimEnabled());

        // The setters clamp as well: 30 ms is stored as 50 and 0.2 m as 0.5.
        store.setLocationUpdateFrequencyMs(30);
        store.setGpsAccuracyMeters(0.2f);
        assertEquals(50, store.getLocationUpdateFrequencyMs());
        assertEquals(0.5f, store.getGpsAccuracyMeters(), 0f);

        // Values below the floor that are written directly are still raised on read: 10 becomes 50
        // and 0.1 becomes 0.5.
        putRaw("update_frequency_ms", 10);
        putRaw("gps_accuracy_meters", 0.1f);
        assertEquals(50, new AppConfigStore(context).getLocationUpdateFrequencyMs());
        assertEquals(0.5f, new AppConfigStore(context).getGpsAccuracyMeters(), 0f);
    }

    @Test
    public void runModeAndSelinuxState() {
        assertEquals(RunMode.NOROOT, store.getRunMode());
        store.setRunMode(RunMode.ROOT);
        assertEquals(RunMode.ROOT, new AppConfigStore(context).getRunMode());
        // An unknown stored name falls back to NOROOT instead of failing.
        putRaw("run_mode", "something else");
        assertEquals(RunMode.NOROOT, store.getRunMode());

        store.setPreviousSelinuxState("Enforcing");
        // Passing null replaces the earlier value, which then reads back as an empty string.
        store.setPreviousSelinuxState(null);
        assertEquals("", store.getPreviousSelinuxState());
    }

    @Test
    public void cellTowersRoundTripAndStopAtDamagedEntry() {
        store.saveCellTowers(Arrays.asList(
                new CellTowerRecord("CMCC", "LTE", "5904", "44074", -60),
                new CellTowerRecord("CUCC", "GSM", "5910", "44200", -80)));
        List<CellTowerRecord> towers = new AppConfigStore(context).loadCellTowers();
        assertEquals(2, towers.size());
        CellTowerRecord second = towers.get(1);
        assertEquals("CUCC GSM 5910 44200 -80", second.getCarrier() + " " + second.getRadioType() + " "
                + second.getAreaCode() + " " + second.getCellId() + " " + second.getSignalDbm());

        // The middle entry has only a carrier. Loading keeps the first entry and stops at the
        // damaged one, so the valid third entry is dropped too.
        putRaw("cell_towers", "[{\"carrier\":\"CMCC\",\"radioType\":\"LTE\",\"areaCode\":\"1\",\"cellId\":\"2\",\"signalDbm\":-70},"
                + "{\"carrier\":\"CTCC\"},"
                + "{\"carrier\":\"CUCC\",\"radioType\":\"NR\",\"areaCode\":\"3\",\"cellId\":\"4\",\"signalDbm\":-75}]");
        towers = store.loadCellTowers();
        assertEquals(1, towers.size());
        assertEquals("CMCC", towers.get(0).getCarrier());
    }

    @Test
    public void rootDisabledPackagesDropBlankNames() {
        // Null, empty and whitespace-only names are dropped, but real names keep their surrounding
        // spaces as written.
        store.saveRootDisabledPackages(Arrays.asList("com.example.a", " ", "", null, " com.example.b"));
        assertEquals(Arrays.asList("com.example.a", " com.example.b"), store.loadRootDisabledPackages());

        // The same filter applies to JSON written straight into the preferences.
        putRaw("root_disabled_packages", "[\"com.example.c\",\"  \"]");
        assertEquals(Arrays.asList("com.example.c"), store.loadRootDisabledPackages());
    }
}

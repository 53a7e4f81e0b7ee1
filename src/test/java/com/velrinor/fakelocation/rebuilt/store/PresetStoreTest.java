/*
 * Checks round trips of PresetStore's preset list and active preset in the fake_location_rebuilt
 * preferences. The active preset is saved as its own copy, so it can still be loaded after it is
 * removed from the list. A stored active entry that has only a name reads back as null instead of
 * throwing.
 */
package com.velrinor.fakelocation.rebuilt.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.velrinor.fakelocation.rebuilt.model.LocationPreset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresetStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PresetStore store = new PresetStore(context);

    @Test
    public void presetsRoundTripAndActiveCopyOutlivesItsListEntry() {
        // The zero tolerance on the coordinates requires the stored form to give back the exact
        // doubles.
        LocationPreset home = new LocationPreset("家", 39.9042, 116.4074, 1.2f);
        LocationPreset office = new LocationPreset("公司", 31.2304, 121.4737, 3f);
        store.savePresets(Arrays.asList(home, office));
        store.saveActivePreset(office);

        // Copied into an ArrayList because the remove call below needs a mutable list.
        List<LocationPreset> loaded = new ArrayList<>(new PresetStore(context).loadPresets());
        assertEquals(2, loaded.size());
        assertEquals("公司", loaded.get(1).getName());
        assertEquals(31.2304, loaded.get(1).getLatitude(), 0d);
        assertEquals(121.4737, loaded.get(1).getLongitude(), 0d);
        assertEquals(3f, loaded.get(1).getAccuracyMeters(), 0f);

        loaded.remove(1);
        store.savePresets(loaded);
        assertEquals(1, store.loadPresets().size());
        assertEquals("公司", new PresetStore(context).loadActivePreset().getName());
    }

    @Test
    public void damagedActivePresetReadsAsNull() {
        // Before anything is saved, the active preset reads as null.
        assertNull(store.loadActivePreset());
        context.getSharedPreferences("fake_location_rebuilt", Context.MODE_PRIVATE).edit()
                .putString("active_preset", "{\"name\":\"broken\"}").commit();
        assertNull(store.loadActivePreset());
    }
}

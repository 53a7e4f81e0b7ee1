/*
 * Persists saved location presets as a JSON array string and the currently active preset as one
 * JSON object string, both in their own private preferences file. Loads rebuild fresh objects from
 * the stored text and fall back to an empty list or null when the data is absent or cannot be
 * parsed.
 */
package com.velrinor.fakelocation.rebuilt.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrinor.fakelocation.rebuilt.model.LocationPreset;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresetStore {
    private static final String PREFS_NAME = "fake_location_rebuilt";
    private static final String KEY_PRESETS = "presets";
    private static final String KEY_ACTIVE = "active_preset";

    private final SharedPreferences preferences;

    public PresetStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<LocationPreset> loadPresets() {
        List<LocationPreset> presets = new ArrayList<>();
        String raw = preferences.getString(KEY_PRESETS, "[]");
        // A parse error ends the loop but keeps the presets read so far; an absent key parses as
        // an empty array and gives an empty list.
        try {
            JSONArray array = new JSONArray(raw);
            for (int index = 0; index < array.length(); index++) {
                presets.add(LocationPreset.fromJson(array.getJSONObject(index)));
            }
        } catch (JSONException ignored) {
        }
        return presets;
    }

    public void savePresets(List<LocationPreset> presets) {
        JSONArray array = new JSONArray();
        // A preset whose toJson throws is skipped, and the remaining ones overwrite the whole
        // stored list.
        for (LocationPreset preset : presets) {
            try {
                array.put(preset.toJson());
            } catch (JSONException ignored) {
            }
        }
        preferences.edit().putString(KEY_PRESETS, array.toString()).apply();
    }

    public void saveActivePreset(LocationPreset preset) {
        // If toJson throws, no edit is applied and the previously active preset stays stored.
        try {
            preferences.edit().putString(KEY_ACTIVE, preset.toJson().toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    public LocationPreset loadActivePreset() {
        String raw = preferences.getString(KEY_ACTIVE, null);
        // Null comes back both when nothing was saved and when the stored text fails to parse.
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            return LocationPreset.fromJson(new JSONObject(raw));
        } catch (JSONException ignored) {
            return null;
        }
    }
}

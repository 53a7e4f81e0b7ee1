/*
 * An immutable saved point with a display name and accuracy. It converts to and from a JSONObject
 * under four fixed keys, which is how PresetStore keeps it.
 */
package com.velrinor.fakelocation.rebuilt.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved target location, kept by PresetStore both in its list and as the active copy.
 */
public class LocationPreset {
    private final String name;
    private final double latitude;
    private final double longitude;
    /**
     * Taken from the GPS accuracy setting when the preset is made; the list shows it, for example
     * as "精度 1.2 米".
     */
    private final float accuracyMeters;

    public LocationPreset(String name, double latitude, double longitude, float accuracyMeters) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracyMeters = accuracyMeters;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracyMeters() {
        return accuracyMeters;
    }

    /**
     * Key names must match fromJson. The float accuracy is stored as a JSON number and read back
     * as a double.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("accuracyMeters", accuracyMeters);
        return json;
    }

    /**
     * A missing key or non-numeric value throws JSONException. The accuracy is narrowed back to
     * float with the cast.
     */
    public static LocationPreset fromJson(JSONObject json) throws JSONException {
        return new LocationPreset(
                json.getString("name"),
                json.getDouble("latitude"),
                json.getDouble("longitude"),
                (float) json.getDouble("accuracyMeters")
        );
    }
}

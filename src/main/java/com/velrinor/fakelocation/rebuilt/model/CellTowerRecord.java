/*
 * An immutable value object for one tower. Its toJson and fromJson use the same five keys, so a
 * stored tower reads back field for field.
 */
package com.velrinor.fakelocation.rebuilt.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cell tower as the base station list shows it and AppConfigStore keeps it. Area code and cell
 * id are strings because the radios report them in different integer widths.
 */
public class CellTowerRecord {
    private final String carrier;
    private final String radioType;
    private final String areaCode;
    private final String cellId;
    /**
     * Signal strength in dBm; the tests use values such as -70.
     */
    private final int signalDbm;

    public CellTowerRecord(String carrier, String radioType, String areaCode, String cellId, int signalDbm) {
        this.carrier = carrier;
        this.radioType = radioType;
        this.areaCode = areaCode;
        this.cellId = cellId;
        this.signalDbm = signalDbm;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getRadioType() {
        return radioType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCellId() {
        return cellId;
    }

    public int getSignalDbm() {
        return signalDbm;
    }

    /**
     * The key names must stay in step with fromJson, or stored towers will no longer parse.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("carrier", carrier);
        json.put("radioType", radioType);
        json.put("areaCode", areaCode);
        json.put("cellId", cellId);
        json.put("signalDbm", signalDbm);
        return json;
    }

    /**
     * Uses the throwing getters, so an entry missing a field stops the caller's parsing there.
     */
    public static CellTowerRecord fromJson(JSONObject json) throws JSONException {
        return new CellTowerRecord(
                json.getString("carrier"),
                json.getString("radioType"),
                json.getString("areaCode"),
                json.getString("cellId"),
                json.getInt("signalDbm")
        );
    }
}

/*
 * Maps each mode to the string AppConfigStore persists and back again.
 */
package com.velrinor.fakelocation.rebuilt.model;

/**
 * How the app applies mock locations; AppConfigStore stores the value string.
 */
public enum RunMode {
    ROOT("root"),
    NOROOT("noroot");

    private final String value;

    RunMode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Any unknown or null value reads as NOROOT.
     */
    public static RunMode fromValue(String value) {
        for (RunMode mode : values()) {
            // Calling equals on the constant's own value keeps a null argument from throwing; null
            // simply matches nothing.
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return NOROOT;
    }
}

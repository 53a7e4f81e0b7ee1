/*
 * Starts the module's service with an explicit intent, and only after DeviceEnvironmentUtils
 * confirms the module package is installed. Every failure is swallowed, so callers can always call
 * it.
 */
package com.velrinor.fakelocation.rebuilt.xposed;

import android.content.Context;
import android.content.Intent;

import com.velrinor.fakelocation.rebuilt.util.DeviceEnvironmentUtils;

/**
 * Starts the Xposed module's bootstrap service, so the module is up before its state is read.
 */
public final class XposedBootstrapClient {
    /**
     * The action is built from the module package name, so both sides must use the same prefix.
     */
    public static final String ACTION_BOOTSTRAP = DeviceEnvironmentUtils.XPOSED_MODULE_PACKAGE + ".action.BOOTSTRAP";

    private XposedBootstrapClient() {
    }

    /**
     * Does nothing when the module is not installed; a service that cannot be started is ignored.
     */
    public static void ensureService(Context context) {
        if (!DeviceEnvironmentUtils.hasXposedModule(context)) {
            return;
        }
        try {
            // setPackage makes the intent explicit. Catching RuntimeException also covers the
            // SecurityException or IllegalStateException that startService can throw when the
            // service is not exported or the app is in the background.
            context.startService(new Intent(ACTION_BOOTSTRAP).setPackage(DeviceEnvironmentUtils.XPOSED_MODULE_PACKAGE));
        } catch (RuntimeException ignored) {
        }
    }
}

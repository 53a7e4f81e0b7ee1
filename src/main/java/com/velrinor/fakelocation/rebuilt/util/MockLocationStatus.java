/*
 * Reads a single AppOps mode to tell whether the developer settings have chosen this package as
 * the mock location app.
 */
package com.velrinor.fakelocation.rebuilt.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Whether this app is the one chosen as mock location app in the developer settings.
 */
public final class MockLocationStatus {
    private MockLocationStatus() {
    }

    public static boolean isMockLocationAppSelected(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing on a mismatch. Only MODE_ALLOWED
        // counts, so ignored, errored or default modes all give false, as does a missing
        // AppOpsManager.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}

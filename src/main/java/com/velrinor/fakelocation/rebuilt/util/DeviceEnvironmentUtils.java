/*
 * Probes the device through two routes: shell commands run by runCommand, and PackageManager
 * lookups. Every method reports failure as false, null or "Unknown" instead of throwing. The
 * shell-based checks block the calling thread until the command exits. Opening helpers first
 * confirm the target package is installed, then start it through startActivity, which turns a
 * missing handler into false.
 */
package com.velrinor.fakelocation.rebuilt.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Looks at the device around the app: root, SELinux, and the installed Xposed manager and module.
 */
public final class DeviceEnvironmentUtils {
    /**
     * XposedBootstrapClient also uses this name, both to build its action string and as the
     * explicit target package.
     */
    public static final String XPOSED_MODULE_PACKAGE = "com.velrinor.fakelocation.common.xposed";

    /**
     * Manager apps in the order they are tried when opening one.
     */
    private static final String[] XPOSED_MANAGER_PACKAGES = {
            "org.lsposed.manager",
            "org.meowcat.edxposed.manager",
            "de.robv.android.xposed.installer"
    };

    private DeviceEnvironmentUtils() {
    }

    /**
     * True when "su -c id" reports uid 0; false when su is missing or refuses.
     */
    public static boolean hasRootAccess() {
        String output = runCommand("su", "-c", "id");
        // A substring test, so output such as "uid=0(root) gid=0(root)" counts as root. Output of
        // null, meaning su could not be started, counts as no root.
        return output != null && output.contains("uid=0");
    }

    /**
     * What getenforce prints, such as "Enforcing", or "Unknown" when it cannot run or prints
     * nothing.
     */
    public static String getSelinuxState() {
        String output = runCommand("getenforce");
        // The trim removes the newline that runCommand appends to every line; blank output is
        // treated the same as a failed start.
        return output == null || output.trim().isEmpty() ? "Unknown" : output.trim();
    }

    public static boolean hasXposedManager(Context context) {
        return findXposedManager(context) != null;
    }

    /**
     * Starts the first installed manager's launcher activity. False when no manager is installed,
     * it has no launcher activity, or it cannot be started.
     */
    public static boolean openXposedManager(Context context) {
        String packageName = findXposedManager(context);
        if (packageName == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity gives a null intent, which short-circuits to false
        // before anything is started.
        return intent != null && startActivity(context, intent);
    }

    public static boolean hasXposedModule(Context context) {
        return isPackageInstalled(context, XPOSED_MODULE_PACKAGE);
    }

    /**
     * Opens the system app details screen of an installed package; false when it is not installed
     * or nothing handles the screen.
     */
    public static boolean openPackageDetails(Context context, String packageName) {
        if (!isPackageInstalled(context, packageName)) {
            return false;
        }
        // The "package:" URI scheme tells the details screen which app to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        return startActivity(context, intent);
    }

    /**
     * Walks the array in order and returns the first installed manager, so the earlier entries win
     * when several are present.
     */
    private static String findXposedManager(Context context) {
        for (String packageName : XPOSED_MANAGER_PACKAGES) {
            if (isPackageInstalled(context, packageName)) {
                return packageName;
            }
        }
        return null;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask only whether the package exists; NameNotFoundException is the
            // not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean startActivity(Context context, Intent intent) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start
            // the screen.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the command's standard output, or null when it cannot be started.
     */
    private static String runCommand(String... command) {
        try {
            // Merging stderr into stdout leaves one stream to drain, so the process cannot stall
            // on a full error buffer that nobody reads.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Closing stdin gives a command that waits for input an immediate end of input, so it
            // does not hang.
            process.getOutputStream().close();
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing '\n', so non-empty output always ends with a
                    // newline.
                    output.append(line).append('\n');
                }
            }
            // The exit code is not checked: whatever was printed is returned even when the command
            // fails.
            process.waitFor();
            return output.toString();
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so callers further up still see
            // the interruption.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}

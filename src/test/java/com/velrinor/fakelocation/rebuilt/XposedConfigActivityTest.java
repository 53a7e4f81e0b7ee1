/*
 * Checks the Xposed configuration screen against what the shadow package manager reports as
 * installed. When nothing is installed, both status labels read not installed, no bootstrap
 * service starts, and both buttons show a toast instead of opening anything. When the module
 * package and a launcher activity for the manager exist, setup starts the bootstrap service in the
 * module package. The buttons then open the manager's launcher activity and the module's
 * app-details page. The last test shows that the compatibility switch writes the same stored flag
 * the settings screen reads on resume, and that the toolbar's navigation button finishes the
 * activity.
 */
package com.velrinor.fakelocation.rebuilt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velrinor.fakelocation.rebuilt.xposed.XposedBootstrapClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XposedConfigActivityTest {
    /**
     * This is the package the screen looks for. It is also the target package of the bootstrap
     * intent and the data of the details intent.
     */
    private static final String MODULE = "com.velrinor.fakelocation.common.xposed";
    private final Application application = RuntimeEnvironment.getApplication();

    private static String text(XposedConfigActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nothingInstalled() {
        XposedConfigActivity activity = Robolectric.buildActivity(XposedConfigActivity.class).setup().get();
        assertEquals(activity.getString(R.string.not_installed), text(activity, R.id.xposedManagerValue));
        assertEquals(activity.getString(R.string.not_installed), text(activity, R.id.xposedModuleValue));
        // With the module absent, no service start is attempted.
        assertNull(shadowOf(application).getNextStartedService());

        activity.findViewById(R.id.openXposedManagerButton).performClick();
        assertEquals(activity.getString(R.string.xposed_not_found), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.openModuleDetailsButton).performClick();
        assertEquals(activity.getString(R.string.module_not_found), ShadowToast.getTextOfLatestToast());
        // When the targets are missing, neither button starts an activity; each only shows a
        // toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void managerAndModuleInstalled() {
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        PackageInfo module = new PackageInfo();
        module.packageName = MODULE;
        packageManager.installPackage(module);
        ComponentName manager = new ComponentName("org.lsposed.manager", "org.lsposed.manager.ui.MainActivity");
        // The manager is found through a MAIN/LAUNCHER filter, so registering the activity alone
        // is not enough and the filter is added as well.
        packageManager.addActivityIfNotPresent(manager);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(manager, launcher);

        XposedConfigActivity activity = Robolectric.buildActivity(XposedConfigActivity.class).setup().get();
        assertEquals(activity.getString(R.string.installed), text(activity, R.id.xposedManagerValue));
        assertEquals(activity.getString(R.string.installed), text(activity, R.id.xposedModuleValue));
        // Setup alone starts the service, and the intent carries an explicit package so it goes to
        // the module.
        Intent service = shadowOf(application).getNextStartedService();
        assertEquals(XposedBootstrapClient.ACTION_BOOTSTRAP, service.getAction());
        assertEquals(MODULE, service.getPackage());

        activity.findViewById(R.id.openXposedManagerButton).performClick();
        assertEquals(manager, shadowOf(activity).getNextStartedActivity().getComponent());
        activity.findViewById(R.id.openModuleDetailsButton).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details page is addressed by a package: URI naming the module.
        assertEquals("package:" + MODULE, details.getDataString());
    }

    @Test
    public void compatibilitySwitchIsSharedWithSettingsAndNavigationFinishes() {
        ActivityController<RootSettingsActivity> settings = Robolectric.buildActivity(RootSettingsActivity.class).setup();
        XposedConfigActivity activity = Robolectric.buildActivity(XposedConfigActivity.class).setup().get();
        activity.findViewById(R.id.xposedCompatSwitch).performClick();
        // Resuming makes the settings screen reload the flag that the other activity wrote.
        settings.pause().resume();
        assertTrue(((SwitchMaterial) settings.get().findViewById(R.id.xposedCompatSwitch)).isChecked());

        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button has no id, so the loop clicks every ImageButton child of the
        // toolbar.
        for (int index = 0; index < toolbar.getChildCount(); index++) {
            View child = toolbar.getChildAt(index);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}

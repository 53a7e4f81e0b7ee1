/*
 * Drives the settings screen under Robolectric and checks each control against AppConfigStore. The
 * test builds a new AppConfigStore for each read, so it sees what was saved and not what the
 * screen holds in memory. The helpers click a row, take the latest alert dialog, type into its
 * edit view, press the positive button and then idle the main looper, so the value labels are
 * updated before the asserts run. The switch and permission checks use pause then resume to make
 * the activity read the stored values and the mock-location app-op again. The environment test
 * follows whatever the root and SELinux checks report, so it passes either way.
 */
package com.velrinor.fakelocation.rebuilt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velrinor.fakelocation.rebuilt.store.AppConfigStore;
import com.velrinor.fakelocation.rebuilt.util.DeviceEnvironmentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RootSettingsActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity,
     * already created, started and resumed.
     */
    private final ActivityController<RootSettingsActivity> controller = Robolectric.buildActivity(RootSettingsActivity.class).setup();
    private final RootSettingsActivity activity = controller.get();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depends on the row's click handler showing a dialog. getLatestAlertDialog returns the dialog
     * that opened last, so a row that shows none would hand back an older one.
     */
    private AlertDialog openDialog(int rowId) {
        activity.findViewById(rowId).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Assumes the dialog's view is the EditText itself and not a layout that contains it;
     * otherwise the cast fails.
     */
    private void enter(int rowId, String value) {
        AlertDialog dialog = openDialog(rowId);
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the queued main-looper work lets the value label update before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppConfigStore store() {
        return new AppConfigStore(activity);
    }

    @Test
    public void defaultMapDialogStoresTheChosenLabel() {
        assertEquals("Google 地图", text(R.id.defaultMapValueView));
        AlertDialog dialog = openDialog(R.id.defaultMapRow);
        // The default label in the store matches the first list entry, so the dialog opens with
        // index 0 checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        String osm = activity.getString(R.string.map_osm);
        assertEquals(osm, store().getDefaultMapName());
        assertEquals(osm, text(R.id.defaultMapValueView));
        // Opening the dialog again shows that the choice was saved: index 1 is now checked.
        assertEquals(1, openDialog(R.id.defaultMapRow).getListView().getCheckedItemPosition());
    }

    @Test
    public void numberDialogsApplyTheFloorsAndIgnoreBadInput() {
        // An empty entry keeps the 100 ms default. An entry of 30 is raised to the 50 ms floor,
        // and the label shows the floored value.
        enter(R.id.updateFrequencyRow, "");
        assertEquals(100, store().getLocationUpdateFrequencyMs());
        enter(R.id.updateFrequencyRow, "30");
        assertEquals(50, store().getLocationUpdateFrequencyMs());
        assertEquals("50 毫秒", text(R.id.updateFrequencyValueView));

        // Text that is not a number keeps 1.2 m. An entry of 0.2 is raised to the 0.5 m floor.
        enter(R.id.gpsAccuracyRow, "abc");
        assertEquals(1.2f, store().getGpsAccuracyMeters(), 0f);
        enter(R.id.gpsAccuracyRow, "0.2");
        assertEquals(0.5f, store().getGpsAccuracyMeters(), 0f);
        assertEquals("0.5 米", text(R.id.accuracyValueView));
    }

    @Test
    public void switchesSaveAtOnceAndFollowTheStore() {
        // The defaults, in this order, are true true false false true false. One click on each
        // switch flips it, and the joined string below checks all six in the same order.
        for (int id : new int[]{R.id.gpsDriftSwitch, R.id.mockGpsSignalSwitch, R.id.allowSearchGpsSwitch,
                R.id.mockSimSwitch, R.id.enhancedMockSwitch, R.id.xposedCompatSwitch}) {
            activity.findViewById(id).performClick();
        }
        AppConfigStore store = store();
        assertEquals("false false true true false true", store.isGpsDriftEnabled() + " " + store.isMockGpsSignalEnabled() + " "
                + store.isAllowSearchGpsEnabled() + " " + store.isMockSimEnabled() + " " + store.isEnhancedMockEnabled() + " "
                + store.isXposedCompatEnabled());

        store.setGpsDriftEnabled(true);
        // Pause then resume makes the screen read the store again, so a value written from outside
        // the screen shows on the switch.
        controller.pause().resume();
        assertTrue(((SwitchMaterial) activity.findViewById(R.id.gpsDriftSwitch)).isChecked());
    }

    private void setMockLocationMode(int mode) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), activity.getPackageName(), mode);
        // The app-op mode is read on resume, so this cycle must run before the status label is
        // checked.
        controller.pause().resume();
    }

    @Test
    public void environmentStatusAndItsButtons() {
        // The expected text follows whatever hasRootAccess reports in the test environment, so the
        // check holds with or without root.
        assertEquals(activity.getString(DeviceEnvironmentUtils.hasRootAccess() ? R.string.status_ready : R.string.status_missing),
                text(R.id.rootStatusValue));
        assertEquals(DeviceEnvironmentUtils.getSelinuxState(), text(R.id.selinuxValue));
        setMockLocationMode(AppOpsManager.MODE_ERRORED);
        assertEquals(activity.getString(R.string.status_missing), text(R.id.developerStatusValue));
        setMockLocationMode(AppOpsManager.MODE_ALLOWED);
        assertEquals(activity.getString(R.string.status_ready), text(R.id.developerStatusValue));

        activity.findViewById(R.id.openDeveloperSettingsButton).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.openXposedConfigButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(XposedConfigActivity.class.getName(), started.getComponent().getClassName());
    }
}

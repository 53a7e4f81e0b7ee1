/*
 * Robolectric tests for MainActivity through its real launch intent. The picker round trip is
 * simulated with ShadowActivity.receiveResult, and row clicks, long-press deletes and the two
 * entry buttons are checked against PresetStore and the started intents. The first test also shows
 * that the picker is opened with the active coordinates only once one exists.
 */
package com.velrinor.fakelocation.rebuilt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.fakelocation.rebuilt.model.LocationPreset;
import com.velrinor.fakelocation.rebuilt.store.PresetStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /** Starts the app the way the launcher does: through the manifest's launch intent. */
    private MainActivity launch() {
        // Also checks that the manifest's launcher entry resolves to MainActivity.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(MainActivity activity) {
        // Idle first so the RecyclerView has laid out the rows the tests read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.historyRecyclerView);
    }

    @Test
    public void pickedLocationIsSavedAndMadeActive() {
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.no_target_location), text(activity.getWindow().getDecorView(), R.id.locationTitleView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.historyEmptyView).getVisibility());

        activity.findViewById(R.id.addPresetFab).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(MapPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // With no active preset the picker gets no coordinate extras.
        assertFalse(picker.intent.hasExtra(MapPickerActivity.EXTRA_LATITUDE));
        // receiveResult delivers the result to mapPickerLauncher's callback as the real framework
        // would.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(MapPickerActivity.EXTRA_LATITUDE, 31.2304)
                .putExtra(MapPickerActivity.EXTRA_LONGITUDE, 121.4737));

        RecyclerView list = list(activity);
        assertEquals(1, list.getChildCount());
        assertEquals("位置 31.2304, 121.4737", text(list.getChildAt(0), R.id.presetTitle));
        // The subtitle shows six decimals plus the accuracy. The 1.2 comes from AppConfigStore's
        // value in a fresh test application.
        assertEquals("31.230400, 121.473700 · 精度 1.2 米", text(list.getChildAt(0), R.id.presetSubtitle));
        assertEquals("位置 31.2304, 121.4737", text(activity.getWindow().getDecorView(), R.id.locationTitleView));
        assertEquals("31.230400, 121.473700", text(activity.getWindow().getDecorView(), R.id.locationCoordinateView));
        assertEquals(View.GONE, activity.findViewById(R.id.historyEmptyView).getVisibility());
        assertEquals(activity.getString(R.string.preset_saved), ShadowToast.getTextOfLatestToast());
        PresetStore store = new PresetStore(application);
        assertEquals("位置 31.2304, 121.4737", store.loadPresets().get(0).getName());
        assertEquals(121.4737, store.loadActivePreset().getLongitude(), 0d);

        activity.findViewById(R.id.addPresetFab).performClick();
        picker = shadow.getNextStartedActivityForResult();
        // Now that a preset is active, the next picker launch carries its coordinates.
        assertEquals(31.2304, picker.intent.getDoubleExtra(MapPickerActivity.EXTRA_LATITUDE, 0d), 0d);
        // A cancelled pick with null data must leave the stored list at one entry.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, store.loadPresets().size());
    }

    @Test
    public void rowsChooseAndDeleteTargetsAndEntriesOpenTheirScreens() {
        PresetStore store = new PresetStore(application);
        // Two presets are stored before launch and none is active yet.
        store.savePresets(Arrays.asList(new LocationPreset("家", 39.9042, 116.4074, 1.2f), new LocationPreset("公司", 31.2304, 121.4737, 3f)));
        MainActivity activity = launch();
        activity.findViewById(R.id.baseStationEntryView).performClick();
        // No active preset means no coordinates for the base station screen.
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra(BaseStationActivity.EXTRA_LATITUDE));

        // Row 1 is "公司" because rows follow stored order.
        list(activity).getChildAt(1).performClick();
        assertEquals("公司", store.loadActivePreset().getName());
        assertEquals("公司", text(activity.getWindow().getDecorView(), R.id.locationTitleView));
        activity.findViewById(R.id.baseStationEntryView).performClick();
        Intent baseStation = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseStationActivity.class.getName(), baseStation.getComponent().getClassName());
        assertEquals(31.2304, baseStation.getDoubleExtra(BaseStationActivity.EXTRA_LATITUDE, 0d), 0d);
        assertEquals(121.4737, baseStation.getDoubleExtra(BaseStationActivity.EXTRA_LONGITUDE, 0d), 0d);
        activity.findViewById(R.id.toolbarMoreButton).performClick();
        assertEquals(RootSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Deleting from the last row to the first keeps each index valid as the list shrinks: row
        // 1 leaves one entry, then row 0 leaves none.
        for (int remaining = 1; remaining >= 0; remaining--) {
            list(activity).getChildAt(remaining).performLongClick();
            // The delete only happens once the dialog's positive button is pressed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(remaining, store.loadPresets().size());
        }
        // Deleting the entry leaves the separately stored active preset untouched.
        assertEquals("公司", store.loadActivePreset().getName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.historyEmptyView).getVisibility());
        // Deleting rows must not start any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

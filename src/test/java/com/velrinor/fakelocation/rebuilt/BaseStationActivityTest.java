/*
 * Robolectric tests for BaseStationActivity. They drive its buttons and dialog, then check both
 * the list on screen and what AppConfigStore saved. ShadowTelephonyManager supplies the operator
 * name and cell list for capture tests, and permissions are granted or denied through the shadow
 * application. Each test starts the activity with the same fixed target, so the generated towers
 * are repeatable.
 */
package com.velrinor.fakelocation.rebuilt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.fakelocation.rebuilt.model.CellTowerRecord;
import com.velrinor.fakelocation.rebuilt.store.AppConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseStationActivityTest {
    /**
     * Opened on the same application as the activity, so it reads exactly what the activity wrote.
     */
    private final AppConfigStore store = new AppConfigStore(RuntimeEnvironment.getApplication());

    /**
     * Every start passes the same target, 39.9042, 116.4074; setup runs the activity through
     * create, start and resume.
     */
    private static BaseStationActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseStationActivity.class)
                .putExtra(BaseStationActivity.EXTRA_LATITUDE, 39.9042)
                .putExtra(BaseStationActivity.EXTRA_LONGITUDE, 116.4074);
        return Robolectric.buildActivity(BaseStationActivity.class, intent).setup().get();
    }

    /** The title and subtitle of each row the list shows. */
    private static List<String> rows(BaseStationActivity activity) {
        // Idling the main looper lets RecyclerView lay out its children; only laid-out rows are
        // read here.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.cellRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int index = 0; index < list.getChildCount(); index++) {
            View row = list.getChildAt(index);
            rows.add(((TextView) row.findViewById(R.id.cellTitle)).getText() + " | " + ((TextView) row.findViewById(R.id.cellSubtitle)).getText());
        }
        return rows;
    }

    /**
     * Counts adapter items, which does not depend on layout having run.
     */
    private static int shownCount(BaseStationActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.cellRecyclerView)).getAdapter().getItemCount();
    }

    /**
     * Turns towers into strings so lists can be compared, because CellTowerRecord has no equals.
     */
    private static List<String> describe(List<CellTowerRecord> towers) {
        List<String> lines = new ArrayList<>();
        for (CellTowerRecord tower : towers) {
            lines.add(tower.getCarrier() + " " + tower.getRadioType() + " " + tower.getAreaCode() + " " + tower.getCellId() + " " + tower.getSignalDbm());
        }
        return lines;
    }

    private static ShadowTelephonyManager telephony() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
    }

    /**
     * Capture needs both permissions; granting them up front keeps the permission dialog from
     * appearing.
     */
    private static void grantCapturePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void generateStoresSixTowersDerivedFromTheTarget() {
        BaseStationActivity empty = start();
        // With nothing stored yet, the first instance shows the empty view and echoes the target
        // to four decimals.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyCellsView).getVisibility());
        assertEquals("目标位置：39.9042, 116.4074", ((TextView) empty.findViewById(R.id.targetReferenceText)).getText().toString());

        BaseStationActivity activity = start();
        activity.findViewById(R.id.generateNearbyCellsButton).performClick();
        assertEquals(6, shownCount(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyCellsView).getVisibility());
        assertTrue(store.isMockCellsEnabled());
        List<CellTowerRecord> towers = store.loadCellTowers();
        assertEquals(6, towers.size());
        for (CellTowerRecord tower : towers) {
            int area = Integer.parseInt(tower.getAreaCode());
            int cell = Integer.parseInt(tower.getCellId());
            // The asserted bounds are what this fixed target must produce, so a change to the
            // generator has to stay inside them.
            assertTrue(area + "", area >= 5904 && area <= 5927);
            assertTrue(cell + "", cell >= 44074 && cell <= 44758);
        }

        // A second generation for the same target must store identical towers, so generation must
        // be deterministic and not random per click.
        activity.findViewById(R.id.generateNearbyCellsButton).performClick();
        assertEquals(describe(towers), describe(store.loadCellTowers()));
        // A fresh instance shows the six towers reloaded from the store.
        assertEquals(6, shownCount(start()));
    }

    @Test
    public void captureStoresTheCellsTheRadioReports() {
        grantCapturePermissions();
        // The operator name becomes the carrier shown at the front of every captured row.
        telephony().setNetworkOperatorName("中国移动");
        // One LTE and one GSM cell. TAC and CI must surface as area and cell for LTE, LAC and CID
        // for GSM, in the reported order.
        telephony().setAllCellInfo(Arrays.<CellInfo>asList(
                CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(4321).setCi(123456).build()).build(),
                CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder().setLac(1234).setCid(5678).build()).build()));

        BaseStationActivity activity = start();
        activity.findViewById(R.id.captureCurrentCellsButton).performClick();
        List<String> rows = rows(activity);
        assertEquals(2, rows.size());
        // Only the prefix is checked because the builders' default signal value is not fixed here.
        assertTrue(rows.get(0), rows.get(0).startsWith("中国移动 · LTE | 区域码 4321 · 小区 123456 · 信号 "));
        assertTrue(rows.get(1), rows.get(1).startsWith("中国移动 · GSM | 区域码 1234 · 小区 5678 · 信号 "));
        assertEquals(2, store.loadCellTowers().size());
        assertTrue(store.isMockCellsEnabled());
        assertEquals(activity.getString(R.string.base_station_captured), ShadowToast.getTextOfLatestToast());

        // A name that is blank after trimming must be stored as the unknown_value string.
        telephony().setNetworkOperatorName(" ");
        activity.findViewById(R.id.captureCurrentCellsButton).performClick();
        assertEquals(activity.getString(R.string.unknown_value), store.loadCellTowers().get(0).getCarrier());
    }

    @Test
    public void captureWithoutCellsKeepsTheStoredTowers() {
        grantCapturePermissions();
        store.saveCellTowers(Collections.singletonList(new CellTowerRecord("CMCC", "LTE", "1", "2", -70)));
        // The radio reports no cells at all.
        telephony().setAllCellInfo(Collections.emptyList());

        BaseStationActivity activity = start();
        activity.findViewById(R.id.captureCurrentCellsButton).performClick();
        assertEquals(activity.getString(R.string.base_station_capture_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("CMCC LTE 1 2 -70"), describe(store.loadCellTowers()));
        // A failed capture must neither replace the stored towers nor switch mock cells on.
        assertFalse(store.isMockCellsEnabled());
    }

    @Test
    public void captureWithoutPermissionsAsksAndToastsWhenDenied() {
        BaseStationActivity activity = start();
        activity.findViewById(R.id.captureCurrentCellsButton).performClick();
        // Capture without permissions must request both, fine location first, in that exact order.
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, requested);

        // Denial is simulated by calling the callback directly with the recorded request code.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, requested,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.grant_phone_permissions), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshDialogSecondItemGenerates() {
        BaseStationActivity activity = start();
        activity.findViewById(R.id.refreshBaseStationButton).performClick();
        // The second dialog item must generate towers and confirm with the base_station_generated
        // toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(6, store.loadCellTowers().size());
        assertEquals(activity.getString(R.string.base_station_generated), ShadowToast.getTextOfLatestToast());
    }
}

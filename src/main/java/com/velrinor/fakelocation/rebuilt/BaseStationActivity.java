/*
 * Shows a list of cell tower records for a target coordinate and lets the user refill that list in
 * one of two ways: by reading the device's real cells through TelephonyManager, or by generating
 * six pseudo-random towers from the coordinate. Either path turns on mock cells in AppConfigStore,
 * overwrites the saved tower list, and redraws the list through CellTowerAdapter. On start, the
 * list saved earlier is loaded and shown. Real capture needs both fine location and phone state
 * permissions, which are checked before the request and again after the system permission dialog
 * returns.
 */
package com.velrinor.fakelocation.rebuilt;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.fakelocation.rebuilt.model.CellTowerRecord;
import com.velrinor.fakelocation.rebuilt.store.AppConfigStore;
import com.velrinor.fakelocation.rebuilt.ui.CellTowerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaseStationActivity extends AppCompatActivity {
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";

    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * activity is started. The callback ignores the grant map and calls captureCurrentCells, which
     * checks both permissions again and shows a toast if either is still denied.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> captureCurrentCells());

    private AppConfigStore configStore;
    private CellTowerAdapter adapter;
    private TextView targetReferenceText;
    private TextView emptyCellsView;
    private View actionGroup;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_station);
        configStore = new AppConfigStore(this);
        // Falls back to fixed default coordinates when the launching intent carries no latitude or
        // longitude extra.
        latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 39.9042);
        longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 116.4074);
        // Order matters: the views and the adapter must exist before renderList is called with the
        // stored towers.
        bindViews();
        setupList();
        setupActions();
        renderList(configStore.loadCellTowers());
    }

    private void bindViews() {
        targetReferenceText = findViewById(R.id.targetReferenceText);
        emptyCellsView = findViewById(R.id.emptyCellsView);
        actionGroup = findViewById(R.id.baseStationActionGroup);
        targetReferenceText.setText(getString(R.string.target_reference_format, latitude, longitude));
    }

    private void setupList() {
        RecyclerView recyclerView = findViewById(R.id.cellRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CellTowerAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void setupActions() {
        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        findViewById(R.id.refreshBaseStationButton).setOnClickListener(v -> showRefreshActions());
        findViewById(R.id.captureCurrentCellsButton).setOnClickListener(v -> ensureCellPermissions());
        findViewById(R.id.generateNearbyCellsButton).setOnClickListener(v -> generateNearbyCells());
    }

    private void showRefreshActions() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.base_station_refresh_title)
                .setItems(new CharSequence[]{getString(R.string.capture_current_cells), getString(R.string.generate_nearby_cells)}, (dialog, which) -> {
                    // Index 0 is the first dialog item, capture current cells; any other index
                    // generates nearby cells.
                    if (which == 0) {
                        ensureCellPermissions();
                    } else {
                        generateNearbyCells();
                    }
                })
                .show();
    }

    /**
     * Seeds Random from both coordinate bit patterns, so the same latitude and longitude always
     * produce the same six towers. Carrier, radio type and the offsets below all come from that
     * one seeded sequence.
     */
    private void generateNearbyCells() {
        Random random = new Random(Double.doubleToLongBits(latitude) ^ Double.doubleToLongBits(longitude));
        String[] carriers = {"CMCC", "CUCC", "CTCC"};
        String[] radios = {"LTE", "NR", "WCDMA", "GSM"};
        // Example: latitude 12.5 gives 12500 % 5000 = 2500, plus 1000 = 3500. A negative latitude
        // such as -12.5 gives -2500, which Math.abs turns into the same 3500.
        int baseArea = Math.abs((int) (latitude * 1000) % 5000) + 1000;
        // Example: longitude 2.5 gives 25000 % 60000 = 25000, plus 20000 = base cell 45000.
        int baseCell = Math.abs((int) (longitude * 10000) % 60000) + 20000;
        List<CellTowerRecord> records = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // For tower i, the area code is baseArea + 3i + 0..8 (with base 3500 and i = 5, that
            // is 3515..3523). The cell id is baseCell + 97i + 0..199. Signal strength falls
            // between -55 and -89 dBm.
            records.add(new CellTowerRecord(
                    carriers[random.nextInt(carriers.length)],
                    radios[random.nextInt(radios.length)],
                    Integer.toString(baseArea + i * 3 + random.nextInt(9)),
                    Integer.toString(baseCell + i * 97 + random.nextInt(200)),
                    -55 - random.nextInt(35)
            ));
        }
        // The generated list replaces any stored towers, and mock cells are enabled even if they
        // were off before.
        configStore.setMockCellsEnabled(true);
        configStore.saveCellTowers(records);
        renderList(records);
        Toast.makeText(this, R.string.base_station_generated, Toast.LENGTH_SHORT).show();
    }

    private void ensureCellPermissions() {
        boolean hasLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        if (hasLocation && hasPhone) {
            captureCurrentCells();
            return;
        }
        // Requests both permissions together even when only one is missing; the result is handled
        // in permissionLauncher's callback.
        permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE});
    }

    private void captureCurrentCells() {
        boolean hasLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasLocation || !hasPhone) {
            Toast.makeText(this, R.string.grant_phone_permissions, Toast.LENGTH_SHORT).show();
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            Toast.makeText(this, R.string.base_station_capture_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        List<CellTowerRecord> records = new ArrayList<>();
        try {
            // getAllCellInfo may return null, and each element is mapped separately. Cell types
            // that are not recognised are skipped.
            List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
            if (cellInfos != null) {
                String carrier = telephonyManager.getNetworkOperatorName();
                for (CellInfo cellInfo : cellInfos) {
                    CellTowerRecord record = buildRecordFromCellInfo(cellInfo, carrier);
                    if (record != null) {
                        records.add(record);
                    }
                }
            }
        } catch (SecurityException ignored) {
        }
        // An empty result returns before saving, so the previously stored towers and the mock
        // setting stay unchanged.
        if (records.isEmpty()) {
            Toast.makeText(this, R.string.base_station_capture_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        configStore.setMockCellsEnabled(true);
        configStore.saveCellTowers(records);
        renderList(records);
        Toast.makeText(this, R.string.base_station_captured, Toast.LENGTH_SHORT).show();
    }

    private CellTowerRecord buildRecordFromCellInfo(CellInfo cellInfo, String operatorName) {
        // A null, empty or whitespace-only operator name is replaced with the localized unknown
        // value. All records from one scan share this carrier.
        String carrier = operatorName == null || operatorName.trim().isEmpty()
                ? getString(R.string.unknown_value)
                : operatorName;
        // Each radio type stores its own area and cell identifiers as strings: TAC and CI for LTE,
        // LAC and CID for WCDMA, GSM and TD-SCDMA, and network id and base station id for CDMA.
        if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte identity = ((CellInfoLte) cellInfo).getCellIdentity();
            return new CellTowerRecord(
                    carrier,
                    "LTE",
                    Integer.toString(identity.getTac()),
                    Integer.toString(identity.getCi()),
                    ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm()
            );
        }
        if (cellInfo instanceof CellInfoWcdma) {
            CellIdentityWcdma identity = ((CellInfoWcdma) cellInfo).getCellIdentity();
            return new CellTowerRecord(
                    carrier,
                    "WCDMA",
                    Integer.toString(identity.getLac()),
                    Integer.toString(identity.getCid()),
                    ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm()
            );
        }
        if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm identity = ((CellInfoGsm) cellInfo).getCellIdentity();
            return new CellTowerRecord(
                    carrier,
                    "GSM",
                    Integer.toString(identity.getLac()),
                    Integer.toString(identity.getCid()),
                    ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm()
            );
        }
        if (cellInfo instanceof CellInfoCdma) {
            CellIdentityCdma identity = ((CellInfoCdma) cellInfo).getCellIdentity();
            return new CellTowerRecord(
                    carrier,
                    "CDMA",
                    Integer.toString(identity.getNetworkId()),
                    Integer.toString(identity.getBasestationId()),
                    ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm()
            );
        }
        // CellInfoNr and CellInfoTdscdma exist only from Android Q onward. Checking SDK_INT before
        // instanceof keeps older devices from loading those classes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
            // The cast is needed because CellInfoNr.getCellIdentity returns the general
            // CellIdentity type.
            CellIdentityNr identity = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
            return new CellTowerRecord(
                    carrier,
                    "NR",
                    Long.toString(identity.getTac()),
                    Long.toString(identity.getNci()),
                    ((CellInfoNr) cellInfo).getCellSignalStrength().getDbm()
            );
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoTdscdma) {
            CellIdentityTdscdma identity = ((CellInfoTdscdma) cellInfo).getCellIdentity();
            return new CellTowerRecord(
                    carrier,
                    "TDSCDMA",
                    Integer.toString(identity.getLac()),
                    Integer.toString(identity.getCid()),
                    ((CellInfoTdscdma) cellInfo).getCellSignalStrength().getDbm()
            );
        }
        // Any other CellInfo subtype, or an NR or TD-SCDMA cell on a device below Q, yields null
        // and is dropped by the caller.
        return null;
    }

    private void renderList(List<CellTowerRecord> records) {
        adapter.submitList(records);
        boolean empty = records.isEmpty();
        // The empty placeholder is shown only when there are no records.
        emptyCellsView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The action group is made visible whether or not the list is empty.
        actionGroup.setVisibility(View.VISIBLE);
    }
}

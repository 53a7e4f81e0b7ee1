/*
 * Screen for the Xposed compatibility flag and for installation status. The switch writes the same
 * store flag that RootSettingsActivity's compatibility switch uses. Two buttons try to open the
 * Xposed manager or the module's package details and show a toast when that fails. Each resume
 * makes sure the bootstrap service is running, then checks both packages again.
 */
package com.velrinor.fakelocation.rebuilt;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velrinor.fakelocation.rebuilt.store.AppConfigStore;
import com.velrinor.fakelocation.rebuilt.util.DeviceEnvironmentUtils;
import com.velrinor.fakelocation.rebuilt.xposed.XposedBootstrapClient;

public class XposedConfigActivity extends AppCompatActivity {
    private AppConfigStore configStore;
    private TextView xposedManagerValue;
    private TextView xposedModuleValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xposed_config);
        configStore = new AppConfigStore(this);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> finish());

        xposedManagerValue = findViewById(R.id.xposedManagerValue);
        xposedModuleValue = findViewById(R.id.xposedModuleValue);

        SwitchMaterial xposedCompatSwitch = findViewById(R.id.xposedCompatSwitch);
        // The stored state is applied before the listener is attached, so this first setChecked
        // writes nothing back.
        xposedCompatSwitch.setChecked(configStore.isXposedCompatEnabled());
        xposedCompatSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> configStore.setXposedCompatEnabled(isChecked));

        findViewById(R.id.openXposedManagerButton).setOnClickListener(view -> {
            // A false return means nothing could be opened, so the user gets a short toast
            // instead.
            if (!DeviceEnvironmentUtils.openXposedManager(this)) {
                Toast.makeText(this, R.string.xposed_not_found, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.openModuleDetailsButton).setOnClickListener(view -> {
            if (!DeviceEnvironmentUtils.openPackageDetails(this, DeviceEnvironmentUtils.XPOSED_MODULE_PACKAGE)) {
                Toast.makeText(this, R.string.module_not_found, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not just once, before the installation status is read.
        XposedBootstrapClient.ensureService(getApplicationContext());
        // Status is checked again each time the screen regains focus, so it reflects an install or
        // removal done in the manager.
        xposedManagerValue.setText(DeviceEnvironmentUtils.hasXposedManager(this) ? getString(R.string.installed) : getString(R.string.not_installed));
        xposedModuleValue.setText(DeviceEnvironmentUtils.hasXposedModule(this) ? getString(R.string.installed) : getString(R.string.not_installed));
    }
}

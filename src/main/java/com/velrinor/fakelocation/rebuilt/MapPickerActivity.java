/*
 * Lets the user pick a coordinate on an osmdroid map, either by long-pressing a point or by taking
 * the device's last known fix, and hands the chosen latitude and longitude back to the caller as
 * an activity result. Every source of a point goes through updateSelection, which stores the six
 * selected fields, moves the marker and map centre, and refreshes the value labels. Those fields
 * are written to the saved-instance bundle and read back in onCreate, so a recreated activity
 * keeps its pick. The views and the map must be set up before the first updateSelection call,
 * because that method uses the marker, the map and the text views.
 */
package com.velrinor.fakelocation.rebuilt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;

public class MapPickerActivity extends AppCompatActivity {
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";

    private MapView mapView;
    private Marker marker;
    private LocationManager locationManager;

    private TextView latitudeValueView;
    private TextView longitudeValueView;
    private TextView altitudeValueView;
    private TextView accuracyValueView;
    private TextView speedValueView;
    private TextView bearingValueView;

    private double selectedLatitude;
    private double selectedLongitude;
    private double selectedAltitude;
    /**
     * Starts at 3, the same fallback used when a fix has no accuracy, so a long press made before
     * any device fix carries 3.
     */
    private float selectedAccuracy = 3f;
    private float selectedSpeed;
    private float selectedBearing;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The callback does not look at the grant map;
     * moveToDeviceLocation checks each permission again and shows a toast if it finds no usable
     * fix.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> moveToDeviceLocation()
            );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView inflates the map, so tile requests carry the package name as
        // their user agent.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_map_picker);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        bindViews();
        setupMap();
        setupActions();

        // Intent extras give the starting point; if an extra is missing, the fixed fallback
        // coordinates are used.
        double latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 39.9042);
        double longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 116.4074);
        // A recreated activity (after a rotation) restores the saved selection instead.
        Bundle state = savedInstanceState != null ? savedInstanceState : new Bundle();
        // On a first launch the empty bundle returns every default, so the intent values and the
        // 0/3/0/0 defaults apply.
        updateSelection(
                state.getDouble(EXTRA_LATITUDE, latitude),
                state.getDouble(EXTRA_LONGITUDE, longitude),
                state.getDouble("altitude", 0d),
                state.getFloat("accuracy", 3f),
                state.getFloat("speed", 0f),
                state.getFloat("bearing", 0f)
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or a restore silently falls back
        // to the intent values.
        outState.putDouble(EXTRA_LATITUDE, selectedLatitude);
        outState.putDouble(EXTRA_LONGITUDE, selectedLongitude);
        outState.putDouble("altitude", selectedAltitude);
        outState.putFloat("accuracy", selectedAccuracy);
        outState.putFloat("speed", selectedSpeed);
        outState.putFloat("bearing", selectedBearing);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view; onPause pauses the map before the activity,
        // which is the reverse of the order in onResume.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    private void bindViews() {
        latitudeValueView = findViewById(R.id.latitudeValueView);
        longitudeValueView = findViewById(R.id.longitudeValueView);
        altitudeValueView = findViewById(R.id.altitudeValueView);
        accuracyValueView = findViewById(R.id.accuracyValueView);
        speedValueView = findViewById(R.id.speedValueView);
        bearingValueView = findViewById(R.id.bearingValueView);
    }

    private void setupMap() {
        mapView = findViewById(R.id.mapView);
        mapView.setTileSource(TileSourceFactory.MAPNIK);
        mapView.setMultiTouchControls(true);
        mapView.getController().setZoom(15d);

        marker = new Marker(mapView);
        // The anchor puts the bottom centre of the icon, the pin tip, on the selected coordinate.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        mapView.getOverlays().add(marker);

        MapEventsReceiver receiver = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                // Returning false leaves single taps unhandled, so only a long press changes the
                // selection.
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                // Keeps the current accuracy but zeroes altitude, speed and bearing, because a map
                // point carries none of them.
                updateSelection(
                        p.getLatitude(),
                        p.getLongitude(),
                        0d,
                        selectedAccuracy,
                        0f,
                        0f
                );
                // Returning true consumes the long press so it is not passed to other overlays.
                return true;
            }
        };
        mapView.getOverlays().add(new MapEventsOverlay(receiver));
    }

    private void setupActions() {
        findViewById(R.id.backButton).setOnClickListener(view -> finish());
        findViewById(R.id.refreshGpsButton).setOnClickListener(view -> ensureLocationAccess());
        findViewById(R.id.confirmLocationButton).setOnClickListener(view -> finishWithSelection());
    }

    private void ensureLocationAccess() {
        // Either fine or coarse access counts as granted; both are requested only when neither is
        // held.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            permissionLauncher.launch(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
            return;
        }
        moveToDeviceLocation();
    }

    private void moveToDeviceLocation() {
        if (locationManager == null) {
            return;
        }

        try {
            Location lastLocation = null;
            // With fine access the GPS fix is tried first, then the network fix. With only coarse
            // access only the network fix is tried. If fine access is held and both fixes are
            // null, the network provider is queried again in the next block.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastLocation == null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            if (lastLocation == null
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // A null fix, whether from no cached position or no permission, shows the same
            // permission toast.
            if (lastLocation == null) {
                Toast.makeText(this, R.string.location_permission_missing, Toast.LENGTH_SHORT).show();
                return;
            }

            // Missing optional fields map to the same defaults onCreate uses: altitude 0, accuracy
            // 3, speed 0, bearing 0.
            updateSelection(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    lastLocation.hasAltitude() ? lastLocation.getAltitude() : 0d,
                    lastLocation.hasAccuracy() ? lastLocation.getAccuracy() : 3f,
                    lastLocation.hasSpeed() ? lastLocation.getSpeed() : 0f,
                    lastLocation.hasBearing() ? lastLocation.getBearing() : 0f
            );
        } catch (SecurityException ignored) {
            // Catches a permission revoked between the check and the getLastKnownLocation call.
            Toast.makeText(this, R.string.location_permission_missing, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateSelection(
            double latitude,
            double longitude,
            double altitude,
            float accuracy,
            float speed,
            float bearing
    ) {
        selectedLatitude = latitude;
        selectedLongitude = longitude;
        selectedAltitude = altitude;
        selectedAccuracy = accuracy;
        selectedSpeed = speed;
        selectedBearing = bearing;

        GeoPoint geoPoint = new GeoPoint(latitude, longitude);
        marker.setPosition(geoPoint);
        // Only the centre moves; the zoom level the user chose stays as it is.
        mapView.getController().setCenter(geoPoint);
        mapView.invalidate();

        // Coordinates show 4 decimals and the other values show 1; for example, latitude 12.345678
        // displays as "12.3457".
        latitudeValueView.setText(formatDouble(latitude, 4));
        longitudeValueView.setText(formatDouble(longitude, 4));
        altitudeValueView.setText(formatDouble(altitude, 1));
        accuracyValueView.setText(formatDouble(accuracy, 1));
        speedValueView.setText(formatDouble(speed, 1));
        bearingValueView.setText(formatDouble(bearing, 1));
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        // Only latitude and longitude are returned; altitude, accuracy, speed and bearing stay
        // inside this activity.
        data.putExtra(EXTRA_LATITUDE, selectedLatitude);
        data.putExtra(EXTRA_LONGITUDE, selectedLongitude);
        setResult(RESULT_OK, data);
        finish();
    }

    private String formatDouble(double value, int scale) {
        // Locale.US forces a dot as the decimal separator on any device locale; scale 4 builds the
        // pattern "%.4f".
        return String.format(Locale.US, "%." + scale + "f", value);
    }
}

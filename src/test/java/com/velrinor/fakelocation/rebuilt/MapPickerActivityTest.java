/*
 * Robolectric tests for MapPickerActivity. They read its six value labels, find osmdroid overlays
 * by type, and check the result it returns. The selection is moved by calling
 * MapEventsOverlay.onLongPress directly, and the expected point comes from the map's own
 * projection. GPS tests grant permission and seed LocationManager's last known location, or leave
 * it empty, and then press the refresh button.
 */
package com.velrinor.fakelocation.rebuilt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MapPickerActivityTest {
    private static MapPickerActivity start(Intent intent) {
        return Robolectric.buildActivity(MapPickerActivity.class, intent).setup().get();
    }

    /**
     * Values come out space-separated in a fixed order: latitude, longitude, altitude, accuracy,
     * speed, bearing.
     */
    private static String labels(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.latitudeValueView, R.id.longitudeValueView, R.id.altitudeValueView,
                R.id.accuracyValueView, R.id.speedValueView, R.id.bearingValueView}) {
            text.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    /**
     * Returns the first overlay of the given type and fails the test when there is none.
     */
    private static <T extends Overlay> T overlay(MapView mapView, Class<T> type) {
        for (Overlay overlay : mapView.getOverlays()) {
            if (type.isInstance(overlay)) {
                return type.cast(overlay);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void longPressMovesSelectionAndConfirmReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapPickerActivity.class)
                .putExtra(MapPickerActivity.EXTRA_LATITUDE, 31.2304)
                .putExtra(MapPickerActivity.EXTRA_LONGITUDE, 121.4737);
        MapPickerActivity activity = start(intent);
        // Coordinates come from the extras; altitude, speed and bearing start at 0 and accuracy at
        // 3.0.
        assertEquals("31.2304 121.4737 0.0 3.0 0.0 0.0", labels(activity));

        MapView mapView = activity.findViewById(R.id.mapView);
        // setup must have given the map a real size, or the projection below would be meaningless.
        assertTrue(mapView.getWidth() > 0);
        Point pixel = new Point(mapView.getWidth() / 4, mapView.getHeight() / 3);
        // The expected point is computed from the same projection the overlay uses, so the two
        // agree to 1e-9.
        IGeoPoint expected = mapView.getProjection().fromPixels(pixel.x, pixel.y);
        long now = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pixel.x, pixel.y, 0);
        // Calling the overlay directly avoids gesture timing; a true return means the long press
        // was consumed.
        assertTrue(overlay(mapView, MapEventsOverlay.class).onLongPress(press, mapView));

        Marker marker = overlay(mapView, Marker.class);
        assertEquals(expected.getLatitude(), marker.getPosition().getLatitude(), 1e-9);
        assertEquals(expected.getLongitude(), marker.getPosition().getLongitude(), 1e-9);
        // Coordinates appear to four decimals; Locale.US keeps the decimal point independent of
        // the test machine's locale.
        assertEquals(String.format(Locale.US, "%.4f %.4f 0.0 3.0 0.0 0.0", expected.getLatitude(), expected.getLongitude()),
                labels(activity));

        activity.findViewById(R.id.confirmLocationButton).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(expected.getLatitude(), shadow.getResultIntent().getDoubleExtra(MapPickerActivity.EXTRA_LATITUDE, 0d), 1e-9);
        assertEquals(expected.getLongitude(), shadow.getResultIntent().getDoubleExtra(MapPickerActivity.EXTRA_LONGITUDE, 0d), 1e-9);

        // Without extras the picker uses its defaults. Back must finish with RESULT_CANCELED and
        // no result intent.
        MapPickerActivity cancelled = start(new Intent());
        cancelled.findViewById(R.id.backButton).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
    }

    @Test
    public void currentLocationUsesLastGpsFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setAltitude(35.25);
        fix.setAccuracy(4.5f);
        fix.setSpeed(1.5f);
        fix.setBearing(90f);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MapPickerActivity activity = start(new Intent());
        activity.findViewById(R.id.refreshGpsButton).performClick();
        // The fix's values fill every label; altitude 35.25 is shown to one decimal as 35.3.
        assertEquals("22.5431 114.0579 35.3 4.5 1.5 90.0", labels(activity));
    }

    @Test
    public void currentLocationWithoutFixToastsAndKeepsSelection() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapPickerActivity activity = start(new Intent());
        activity.findViewById(R.id.refreshGpsButton).performClick();
        // With permission but no last fix, the activity shows the location_permission_missing
        // toast.
        assertEquals(activity.getString(R.string.location_permission_missing), ShadowToast.getTextOfLatestToast());
        // The labels show the defaults used when no extras are given, unchanged by the failed
        // refresh.
        assertEquals("39.9042 116.4074 0.0 3.0 0.0 0.0", labels(activity));
    }

    @Test
    public void currentLocationWithoutPermissionRequestsIt() {
        MapPickerActivity activity = start(new Intent());
        activity.findViewById(R.id.refreshGpsButton).performClick();
        // Both location permissions are requested, fine first, and the selection stays as it was.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("39.9042 116.4074 0.0 3.0 0.0 0.0", labels(activity));
    }
}

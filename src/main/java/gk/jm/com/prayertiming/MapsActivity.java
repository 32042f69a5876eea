/*
 * Gets one location fix and shows its latitude and longitude, then on Next saves it and moves on
 * to StartingTime. onCreate checks the fine-location permission: when it is held, readLocation
 * runs at once, otherwise the permission request's answer arrives in onRequestPermissionsResult,
 * which reads only when it was granted. readLocation shows a last known fix directly, or asks for
 * one update that reaches showLocation through locationListener. The shown fix is kept in
 * myLocation, which goNextButton reads, and onDestroy unregisters the listener.
 */
package gk.jm.com.prayertiming;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import gk.jm.com.prayertiming.utilities.Utils;

/**
 * Reads the device's location and, on Next, stores it as the location every other screen
 * computes its times for.
 */
public class MapsActivity extends Activity {

    private TextView locationDisplay;
    private LocationManager locationManager;
    /**
     * The fix shown on screen. It stays null until one arrives, and Next then stores nothing.
     */
    private Location myLocation;

    /**
     * Only onLocationChanged acts: a fix from requestSingleUpdate takes the same showLocation path
     * as a last known fix, so Next sees either one alike.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        locationDisplay = findViewById(R.id.locationDisplay);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The shared static flag is set here as well as in onRequestPermissionsResult, so it
            // matches the permission on both paths.
            Utils.IS_MY_LOCATION_PERMISSION_GRANTED = true;
            readLocation();
        } else {
            // The request is asynchronous. Nothing is read until the answer comes back, so
            // myLocation stays null meanwhile and Next only shows the no-location message.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    Utils.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An answer to any other request code is ignored.
        if (requestCode == Utils.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            Utils.IS_MY_LOCATION_PERMISSION_GRANTED = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (Utils.IS_MY_LOCATION_PERMISSION_GRANTED) {
                readLocation();
            }
        }
    }

    /**
     * Uses the last known GPS fix, else the last network fix. With neither, it asks for a single
     * update, which the listener shows when it arrives.
     */
    private void readLocation() {
        // getLastKnownLocation returns null when a provider has no cached fix, hence the network
        // fallback and then the single update.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            showLocation(location);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
        } else {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
        }
    }

    private void showLocation(Location location) {
        // The fix is stored before it is displayed, so whatever is on screen is exactly what Next
        // saves.
        myLocation = location;
        locationDisplay.setText(getString(R.string.location_latitude_longitude,
                location.getLatitude(), location.getLongitude()));
    }

    /**
     * Stores the shown location the way the readers expect it, as the long bits of each double,
     * and opens StartingTime.
     */
    public void goNextButton(View view) {
        if (myLocation == null) {
            Toast.makeText(this, getString(R.string.msg_no_location), Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // SharedPreferences has no double setter, so the raw bits go in as a long and come back
        // out unchanged with longBitsToDouble. For example 51.5074 round-trips exactly, with no
        // rounding.
        editor.putLong(Utils.KEY_LATITUDE, Double.doubleToLongBits(myLocation.getLatitude()));
        editor.putLong(Utils.KEY_LONGITUDE, Double.doubleToLongBits(myLocation.getLongitude()));
        // apply updates the in-memory preferences at once and writes to disk later, so
        // StartingTime, started next, already reads the new coordinates.
        editor.apply();

        startActivity(new Intent(this, StartingTime.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes this screen, so back from StartingTime does not come here again.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A single update still pending would otherwise call back into this finished screen.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to StartingTime, even when no location has been saved.
        startActivity(new Intent(this, StartingTime.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}

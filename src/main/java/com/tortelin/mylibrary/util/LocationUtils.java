/*
 * A stateless eager singleton. getLocations checks the coarse location permission and asks
 * LocationManager for the last known fix of each enabled provider. It never requests a new fix, so
 * the result can be old. It then formats the newest fix with longitude first and latitude second.
 */
package com.tortelin.mylibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The phone's last known position, for requests that are answered by region.
 */
public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * "longitude,latitude" of the newest fix any provider has, "" without permission or fix.
     */
    @SuppressLint("MissingPermission")
    public String getLocations(Context context) {
        // Only the coarse permission is checked here, and that check is why the lint warning is
        // suppressed above.
        if (context == null || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "";
        }
        Location best = null;
        // getProviders(true) lists only enabled providers; a provider with no stored fix returns
        // null and is skipped.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            // The newest fix by time wins, for example a network fix from 2 seconds ago over a GPS
            // fix from 10 minutes ago.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Example: longitude 116.4 and latitude 39.9 give "116.4,39.9". Default double formatting
        // can add many decimal places.
        return best == null ? "" : best.getLongitude() + "," + best.getLatitude();
    }
}

/* Stand-in for play-services-location (needs Google Play services): hears location updates. */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}

/* Stand-in for play-services-location (needs Google Play services): the locations of one update
   (the stand-in sends no updates). */
package com.google.android.gms.location;

public final class LocationResult {
    private LocationResult() {
    }
}

/* Stand-in for play-services-maps (needs Google Play services): hears that a map is ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

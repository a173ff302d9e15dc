/* Stand-in for play-services-location (needs Google Play services): the fused location calls made
   through a connected GoogleApiClient. */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback);
}

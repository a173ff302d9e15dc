/*
 * Receives fused location updates and passes each result only to the base class.
 */
package com.lanrebex.umeapp.ui.activity.me

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationResultCallback : LocationCallback() {
    override fun onLocationResult(result: LocationResult?) {
        super.onLocationResult(result)

    }
}

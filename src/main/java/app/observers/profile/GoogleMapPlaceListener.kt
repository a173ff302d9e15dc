/*
 * When a place is picked from the Places autocomplete widget, moves the map camera to it at zoom
 * 15, hides the location image and keeps the soft keyboard hidden; failed selections do nothing.
 */
package app.observers.profile

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import app.ids.ResourceIds
import com.lanrebex.umeapp.ui.activity.me.GoogleMapActivity

class GoogleMapPlaceListener(val activity: GoogleMapActivity) : PlaceSelectionListener {

    override fun onPlaceSelected(place: Place) {
        // Both map and place.latLng are force-unwrapped, so the map must be ready before a place
        // is chosen, or a NullPointerException is thrown.
        activity.map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(place.latLng!!.latitude, place.latLng!!.longitude), 15f))
        activity.findViewById<ImageView>(ResourceIds.dingweiImage).visibility=View.GONE
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onError(status: Status) {

    }
}

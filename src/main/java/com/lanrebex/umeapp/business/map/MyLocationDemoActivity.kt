/*
 * Shows a Google map and turns on its my-location layer once fine location permission is held,
 * asking for it first when it is not. onCreate loads the map fragment asynchronously, and
 * onMapReady stores the map, registers both click listeners and calls enableMyLocation. A refused
 * request only sets permissionDenied, and onResumeFragments later shows the denied dialog and
 * clears the flag. enableMyLocation does nothing until the map has been stored, so calls that come
 * before the map is ready are dropped.
 */
package com.lanrebex.umeapp.business.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.util.PermissionUtils.PermissionDeniedDialog
import com.lanrebex.umeapp.util.PermissionUtils.RationaleDialog

class MyLocationDemoActivity
    : AppCompatActivity(),
    GoogleMap.OnMyLocationButtonClickListener,
    GoogleMap.OnMyLocationClickListener,
    OnMapReadyCallback,
    ActivityCompat.OnRequestPermissionsResultCallback {

    private lateinit var map: GoogleMap
    // Set by a refused permission result and consumed once in onResumeFragments, so the dialog is
    // shown while the fragment manager is resumed rather than inside the result callback.
    private var permissionDenied = false

    @SuppressLint("MissingPermission")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.my_location_demo)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // A null map leaves the lateinit unset, so enableMyLocation returns early and the
        // listeners are never attached.
        googleMap?.let{
            map = it
            it.setOnMyLocationButtonClickListener(this)
            it.setOnMyLocationClickListener(this)
            enableMyLocation()
        }

    }

    override fun onMyLocationButtonClick(): Boolean {
        Toast.makeText(this, "MyLocation button clicked", Toast.LENGTH_SHORT).show()
        // Returning false lets the map's default handling, moving the camera to the user's
        // location, run after the toast.
        return false
    }

    override fun onMyLocationClick(location: Location) {
        Toast.makeText(this, "Current location:\n$location", Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for any other request code are left to other handlers.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return
        }
        // Look up the result of the first fine location entry
        var granted = false
        // If fine location is absent from the arrays, for example when they are empty because the
        // request was interrupted, granted stays false and it counts as a denial.
        for (i in permissions.indices) {
            if (Manifest.permission.ACCESS_FINE_LOCATION == permissions[i]) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED
                break
            }
        }
        if (granted) {
            enableMyLocation()
        } else {
            permissionDenied = true
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        if (permissionDenied) {
            PermissionDeniedDialog.newInstance(true).show(supportFragmentManager, "dialog")
            permissionDenied = false
        }
    }

    @SuppressLint("MissingPermission")
    fun enableMyLocation() {
        // Guards the lateinit map, since a permission result can arrive before onMapReady has run.
        if (!::map.isInitialized) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            map.isMyLocationEnabled = true
        } else {
            // When a rationale is due, RationaleDialog receives the request code; otherwise the
            // system prompt is shown and its answer returns to onRequestPermissionsResult with
            // code 1.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                RationaleDialog.newInstance(LOCATION_PERMISSION_REQUEST_CODE, true)
                    .show(supportFragmentManager, "dialog")
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    companion object {
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1
    }
}

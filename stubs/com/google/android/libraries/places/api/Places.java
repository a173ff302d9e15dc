/* Stand-in for the Places SDK (the served versions lack these classes; needs Google's Places service):
   the current place is the device location that the system properties standin.latitude /
   standin.longitude give, described by the platform Geocoder where it knows the spot. */
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Places {
    private Places() {
    }

    public static PlacesClient createClient(Context context) {
        return request -> {
            String lat = System.getProperty("standin.latitude");
            String lng = System.getProperty("standin.longitude");
            if (lat == null || lng == null) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No current location")));
            }
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            Address address = null;
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (found != null && !found.isEmpty()) address = found.get(0);
            } catch (Exception ignored) {
                // no description known: the place keeps only its position
            }
            Place place = place(address, latLng, request.getPlaceFields());
            return Tasks.forResult(FindCurrentPlaceResponse.newInstance(
                    Collections.singletonList(PlaceLikelihood.newInstance(place, 1.0))));
        };
    }

    /** The place at latLng, described by a Geocoder address if there is one, holding the fields asked for. */
    static Place place(Address geocoded, LatLng latLng, List<Place.Field> fields) {
        String line = geocoded != null && geocoded.getMaxAddressLineIndex() >= 0 ? geocoded.getAddressLine(0) : null;
        String name = geocoded != null && geocoded.getFeatureName() != null ? geocoded.getFeatureName() : line;
        return Place.builder()
                .setId(fields.contains(Place.Field.ID) ? latLng.latitude + "," + latLng.longitude : null)
                .setName(fields.contains(Place.Field.NAME) ? name : null)
                .setAddress(fields.contains(Place.Field.ADDRESS) ? line : null)
                .setLatLng(fields.contains(Place.Field.LAT_LNG) ? latLng : null)
                .build();
    }
}

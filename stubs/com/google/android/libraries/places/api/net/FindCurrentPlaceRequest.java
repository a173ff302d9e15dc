/* Stand-in for the Places SDK (needs Google's Places service): which fields of the current place to give. */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public final class FindCurrentPlaceRequest {
    private final List<Place.Field> placeFields;

    private FindCurrentPlaceRequest(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public static FindCurrentPlaceRequest newInstance(List<Place.Field> placeFields) {
        return new FindCurrentPlaceRequest(new ArrayList<>(placeFields));
    }

    public List<Place.Field> getPlaceFields() {
        return placeFields;
    }
}

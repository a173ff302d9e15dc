/* Stand-in for the Places SDK (needs Google's Places service): a place, holding the fields it was built with. */
package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Only four fields exist here, where the real Place has many more. Each getter gives null unless
 * the builder set it. Build copies the fields into a new Place, so one builder can make several.
 */
public final class Place {
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    private String id;
    private String name;
    private String address;
    private LatLng latLng;

    private Place() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public LatLng getLatLng() {
        return latLng;
    }

    public static final class Builder {
        private final Place place = new Place();

        private Builder() {
        }

        public Builder setId(@Nullable String id) {
            place.id = id;
            return this;
        }

        public Builder setName(@Nullable String name) {
            place.name = name;
            return this;
        }

        public Builder setAddress(@Nullable String address) {
            place.address = address;
            return this;
        }

        public Builder setLatLng(@Nullable LatLng latLng) {
            place.latLng = latLng;
            return this;
        }

        public Place build() {
            Place p = new Place();
            p.id = place.id;
            p.name = place.name;
            p.address = place.address;
            p.latLng = place.latLng;
            return p;
        }
    }
}

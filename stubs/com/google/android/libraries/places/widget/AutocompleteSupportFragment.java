/* Stand-in for the Places SDK autocomplete widget (needs Google's Places service): a search box; the
   text entered is looked up with the platform Geocoder and the first match is the selected place. */
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows a plain single-line text box, with no list of suggestions as the real widget has. Pressing
 * the search action geocodes the text with the platform Geocoder and reports only the first match.
 * When nothing is found, the listener gets an error status instead.
 */
public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText input = new EditText(inflater.getContext());
        input.setHint("Search");
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        return input;
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = new ArrayList<>(placeFields);
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String text) {
        if (listener == null || text.trim().isEmpty()) return;
        List<Address> found = null;
        try {
            found = new Geocoder(requireContext(), Locale.getDefault()).getFromLocationName(text, 1);
        } catch (Exception ignored) {
            // treated as no match
        }
        if (found == null || found.isEmpty() || !found.get(0).hasLatitude()) {
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for " + text));
            return;
        }
        Address a = found.get(0);
        listener.onPlaceSelected(place(a, new LatLng(a.getLatitude(), a.getLongitude()), placeFields));
    }

    /** The place at latLng, described by a Geocoder address if there is one, holding the fields asked for. */
    static Place place(Address geocoded, LatLng latLng, List<Place.Field> fields) {
        String line = geocoded != null && geocoded.getMaxAddressLineIndex() >= 0 ? geocoded.getAddressLine(0) : null;
        String name = geocoded != null && geocoded.getFeatureName() != null ? geocoded.getFeatureName() : line;
        // The id is the position written as latitude then longitude with a comma, such as
        // 10.5,20.25, and is not a Places place ID.
        return Place.builder()
                .setId(fields.contains(Place.Field.ID) ? latLng.latitude + "," + latLng.longitude : null)
                .setName(fields.contains(Place.Field.NAME) ? name : null)
                .setAddress(fields.contains(Place.Field.ADDRESS) ? line : null)
                .setLatLng(fields.contains(Place.Field.LAT_LNG) ? latLng : null)
                .build();
    }
}

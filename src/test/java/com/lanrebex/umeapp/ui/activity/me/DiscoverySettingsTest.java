/*
 * Robolectric tests of the match settings screen opened from the main screen. They save gender,
 * age range and distance, then check both the server's user record and a reopened screen. They
 * also check the gender a male profile starts with, and walk the VIP purchase, location permission
 * and map search that choose a location. A shadow geocoder answers lookups from a fixed list of
 * places, and the device location comes from two system properties that are cleared after every
 * test. Helpers from SettingsTest start the shared server records, move between screens and wait
 * for asynchronous work.
 */
package com.lanrebex.umeapp.ui.activity.me;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaygoo.widget.RangeSeekBar;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.business.bean.GoogleAddressBean;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.android.billingclient.api.BillingClient;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.await;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.mainScreen;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.next;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.uid;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverySettingsTest {
    @BeforeClass
    public static void startServer() {
        // Runs once, before any test in the class.
        TestServer.up();
    }

    @After
    public void leaveTheDeviceLocationUnset() {
        System.clearProperty("standin.latitude");
        System.clearProperty("standin.longitude");
    }

    /** The match settings, opened from the Match tab's settings link. */
    private static ActivityController<SettingDiscoveryActivity> discovery(ActivityController<MainActivity> main) {
        // The settings link is a view on the main activity itself, so clicking it starts the
        // settings activity directly.
        main.get().findViewById(R.id.tv_mathch).performClick();
        // next() hands back a controller for the activity the main screen just started, so the
        // test can drive its lifecycle.
        ActivityController<SettingDiscoveryActivity> screen = next(main, SettingDiscoveryActivity.class);
        SettingDiscoveryActivity activity = screen.get();
        // A gender row becomes selected only once the saved settings have been applied. Reading
        // ages or distance before then could see the screen's defaults.
        await(() -> activity.findViewById(R.id.maleLayout).isSelected() || activity.findViewById(R.id.femaleLayout).isSelected()
                || activity.findViewById(R.id.allLayout).isSelected());
        return screen;
    }

    @Test
    public void savedSettingsAreReadBackAndReloadTheDeck() {
        ActivityController<MainActivity> main = mainScreen("5551400011", "Sam");
        // The main screen has already registered its deck-reload callback by now. It is wrapped so
        // the test can see it fire while the original still runs.
        SettingDiscoveryActivity.SuccessCallback deck = SettingDiscoveryActivity.Companion.getSuccessCallback();
        assertNotNull(deck);
        boolean[] reloaded = {false};
        SettingDiscoveryActivity.Companion.setSuccessCallback(() -> {
            reloaded[0] = true;
            deck.onSuccess();
        });
        ActivityController<SettingDiscoveryActivity> screen = discovery(main);
        SettingDiscoveryActivity activity = screen.get();
        // Values are set straight on the seek bars and gender row; tvRight then saves them and
        // closes the screen.
        activity.findViewById(R.id.femaleLayout).performClick();
        ((RangeSeekBar) activity.findViewById(R.id.ageProgress)).setProgress(20f, 30f);
        ((RangeSeekBar) activity.findViewById(R.id.distanceProgress)).setProgress(40f);
        activity.findViewById(R.id.tvRight).performClick();

        // The activity finishes only after the save, so waiting on isFinishing orders the server
        // checks after it.
        await(activity::isFinishing);
        assertTrue(reloaded[0]);
        // The server stores the age range as agel (lower bound, 20 here) and ager (upper bound, 30
        // here).
        JsonObject saved = user(uid()).getAsJsonObject("matchSet");
        assertEquals("female", saved.get("gender").getAsString());
        assertEquals(20, saved.get("agel").getAsInt());
        assertEquals(30, saved.get("ager").getAsInt());
        assertEquals(40, saved.get("distance").getAsInt());

        // A fresh settings screen must rebuild both the selected row and its getters from what was
        // saved.
        SettingDiscoveryActivity again = discovery(main).get();
        assertTrue(again.findViewById(R.id.femaleLayout).isSelected());
        assertFalse(again.findViewById(R.id.maleLayout).isSelected());
        assertEquals("female", again.getGender());
        assertEquals(20, again.getMinAge());
        assertEquals(30, again.getMaxAge());
        assertEquals(40, again.getDistance());
    }

    @Test
    public void aNewMansSettingsShowWomenFirst() {
        ActivityController<MainActivity> main = mainScreen("5551400013", "Ugo");
        // The profile gender is written to the default MMKV under key "ge" before the settings
        // open. The screen then preselects the female row, not the male one.
        MMKVHelper.Companion.put("ge", "Male", MMKV.defaultMMKV()); // as the profile set-up stores it
        SettingDiscoveryActivity activity = discovery(main).get();
        assertTrue(activity.findViewById(R.id.femaleLayout).isSelected());
        assertFalse(activity.findViewById(R.id.maleLayout).isSelected());
    }

    /** The device's geocoder, which knows a few places: those within a degree of a point, nearest first, or those a name matches. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The list of places every lookup reads from. It is static because Robolectric builds the
         * shadow itself, so a test must set it before any lookup runs.
         */
        static List<Address> known;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Copies the list so removing and sorting leave the shared list untouched; this
            // matters because Arrays.asList gives a fixed-size list.
            List<Address> found = new ArrayList<>(known);
            // Distance is plain Euclidean distance in degrees. From (48.8566, 2.3522), the point
            // (48.8600, 2.3470) is about 0.0062 away and is kept, while (45.7578, 4.8320) is about
            // 3.97 away and is dropped.
            found.removeIf(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude) > 1);
            found.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
            // With more places than maxResults, only the nearest maxResults are returned. A
            // maxResults of 0 gives an empty list.
            return found.subList(0, Math.min(maxResults, found.size()));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            // Matches by substring of the first address line and keeps list order with no sorting.
            // "Lyon" matches two places here, "Nice" only one.
            for (Address a : known) if (a.getAddressLine(0).contains(name) && found.size() < maxResults) found.add(a);
            return found;
        }
    }

    private static Address place(String line, double latitude, double longitude) {
        // Each place has a single address line, which both lookups read, and a coordinate pair.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void theLocationIsChosenOnTheMapOnlyAfterVipIsBought() {
        // Places the device at the coordinates of the first known place, so the reverse lookup
        // finds it at distance 0.
        System.setProperty("standin.latitude", "48.8566");
        System.setProperty("standin.longitude", "2.3522");
        DeviceGeocoder.known = Arrays.asList(place("1 Rue de Rivoli, Paris", 48.8566, 2.3522),
                place("Paris 1er", 48.8600, 2.3470), place("Place Bellecour, Lyon", 45.7578, 4.8320),
                place("Lyon 2e", 45.7500, 4.8270), place("Promenade des Anglais, Nice", 43.6950, 7.2650));

        ActivityController<MainActivity> main = mainScreen("5551400012", "Tom");
        ActivityController<SettingDiscoveryActivity> screen = discovery(main);
        SettingDiscoveryActivity activity = screen.get();
        String uid = uid();

        // Without VIP the location row offers VIP; an unpaid purchase keeps it that way.
        activity.findViewById(R.id.chooseLocation).performClick();
        ActivityController<VipDialogActivity> offer = next(screen, VipDialogActivity.class, true);
        offer.get().findViewById(R.id.vipDialogBuy).performClick();
        // Resuming the settings screen lets it handle the offer's outcome before the server is
        // checked.
        screen.resume();
        SettingsTest.settle();
        // With the purchase not approved, the server expiry stays 0 and the row never gets as far
        // as a permission request.
        assertEquals(0, user(uid).get("vipExpire").getAsLong());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A purchase that the test lets through is reported with its product id and opens the location row.
        BillingClient.StandIn.approveNextPurchase();
        SettingsTest.tapAgain(activity.findViewById(R.id.chooseLocation));
        offer = next(screen, VipDialogActivity.class, true);
        offer.get().findViewById(R.id.vipDialogBuy).performClick();
        screen.resume();
        // The expiry must pass the current time on the server first, and then in the local MMKV
        // copy. The next tap on the row comes only after both.
        await(() -> user(uid).get("vipExpire").getAsLong() > System.currentTimeMillis());
        assertEquals(VipDialogActivity.PRODUCT_ID, SettingsTest.order(uid).get("productId").getAsString());
        await(() -> MMKVHelper.Companion.get("vipExpire", 0L, MMKV.defaultMMKV()) > System.currentTimeMillis());

        // The location permission is asked for, then the map opens.
        SettingsTest.tapAgain(activity.findViewById(R.id.chooseLocation));
        // Request code 11 has to match the code handed to onRequestPermissionsResult below.
        // Robolectric does not deliver the callback itself, so the test grants the permissions and
        // calls it by hand.
        assertEquals(11, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(11, activity.getPermissions(),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The map opens only after both permissions come back as granted.
        GoogleMapActivity map = next(screen, GoogleMapActivity.class).get();

        // The list holds the spot under the map and the current place; a search moves the map and the spot.
        ListView rows = map.findViewById(R.id.list_view);
        // Two rows are expected. Row 1 is the current place, reverse-geocoded from the device
        // coordinates, which sit exactly on the first known place.
        await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("1 Rue de Rivoli, Paris", ((GoogleAddressBean) rows.getAdapter().getItem(1)).address);
        EditText search = map.findViewById(R.id.autocomplete_fragment);
        search.setText("Lyon");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search moves the map to the first name match, and row 0 is rebuilt from there, so it
        // becomes the Lyon place.
        await(() -> "Place Bellecour, Lyon".equals(((GoogleAddressBean) rows.getAdapter().getItem(0)).address));
        // A spot the geocoder names only once keeps the rows as they were.
        search.setText("Nice");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The camera target is compared for exact equality with the Nice entry's latitude. The
        // search only counts as done once the map has moved there.
        await(() -> map.getMap().getCameraPosition().target.latitude == 43.6950);
        SettingsTest.settle();
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("1 Rue de Rivoli, Paris", ((GoogleAddressBean) rows.getAdapter().getItem(1)).address);

        // Choosing a row brings it back to the settings, which save it.
        rows.performItemClick(null, 0, 0);
        assertTrue(map.isFinishing());
        // Restarting and resuming the settings screen lets it take back the result the map
        // returned.
        screen.restart().resume();
        assertEquals("Lyon 2e", ((TextView) activity.findViewById(R.id.tvLocation)).getText().toString());

        // With no device location the current-place lookup fails; the loading still goes away.
        leaveTheDeviceLocationUnset();
        SettingsTest.tapAgain(activity.findViewById(R.id.chooseLocation));
        ActivityController<GoogleMapActivity> again = next(screen, GoogleMapActivity.class);
        EditText searchAgain = again.get().findViewById(R.id.autocomplete_fragment);
        searchAgain.setText("Lyon");
        searchAgain.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only one row comes back after the search, which leaves no current-place row.
        await(() -> ((ListView) again.get().findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        SettingsTest.settle();
        // The latest dialog must be closed even though the lookup failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The map is closed without choosing a row, so the location chosen earlier stays in place
        // for the save below.
        again.get().finish();
        screen.restart().resume();
        activity.findViewById(R.id.tvRight).performClick();
        await(activity::isFinishing);
        JsonObject saved = user(uid).getAsJsonObject("matchSet");
        assertEquals("Lyon 2e", saved.get("address").getAsString());
        // Doubles are compared within 1e-6.
        assertEquals(45.7578, saved.get("lat").getAsDouble(), 1e-6);
    }
}

/*
 * Robolectric tests of the Match tab's card deck against TestServer, from the launcher on. peer
 * places a signed-in user at given coordinates; openMain does the same for the viewer, saves
 * discovery settings, stores the last location in MMKV, may grant location and follows
 * WelcomeActivity into MainActivity. waitUntil advances the looper's clock while polling, next
 * takes a queued intent of a class, deck waits for a card count, and touch and swipe send
 * synthetic gestures to the top card. The tests check loading, paging, the empty state, the
 * location-permission path, skips and likes on the server, the VIP gate, rewind and fresh location
 * fixes.
 */
package com.lanrebex.umeapp.ui.match;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import java.util.function.BooleanSupplier;

import app.http.HttpHelper;
import app.log.UrlManager;
import app.network.api.ApiClient;
import com.android.billingclient.api.BillingClient;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.LoginObject;
import com.lanrebex.umeapp.business.bean.MatchsetListObject;
import com.lanrebex.umeapp.moudule.im.ChatActivity;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.WelcomeActivity;
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity;
import com.lanrebex.umeapp.ui.activity.me.SettingDiscoveryActivity;
import com.lanrebex.umeapp.ui.activity.me.VipDialogActivity;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;
import com.lanrebex.umeapp.ui.fragment.match.MatchActivity;
import com.lanrebex.umeapp.ui.fragment.match.RequestLocationActivity;
import com.lanrebex.umeapp.ui.fragment.match.UpLoadActivity;
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity;
import com.tencent.mmkv.MMKV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Match tab from the launcher on: each test puts its users (women of 66) at a spot of its own,
 * and the signed-in user's discovery settings keep the deck to them.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    /** A set-up user standing at (lat, lon). */
    static LoginObject.DataBean peer(String phone, String name, double lat, double lon) {
        // returningUser signs this phone in under the name, so the setUserInfo below updates that
        // user; after each call the session is the last peer's.
        LoginObject.DataBean login = TestServer.returningUser(phone, name);
        JsonObject info = new JsonObject();
        info.addProperty("nickname", name);
        info.addProperty("birthday", "1960-01-01");
        // The coordinates go to the server as strings.
        info.addProperty("lat", String.valueOf(lat));
        info.addProperty("lon", String.valueOf(lon));
        ApiClient.INSTANCE.getApis().setUserInfo(HttpHelper.createJsonBody(info.toString())).blockingFirst();
        return login;
    }

    /** Signs the user in as returning, stores their last location, grants location and opens the launcher. */
    static MainActivity openMain(String phone, double lat, double lon, boolean locationGranted) throws Exception {
        // The viewer is placed through peer as well, under the name "Ann", so the session is
        // theirs when the settings below are saved.
        peer(phone, "Ann", lat, lon);
        JsonObject settings = new JsonObject();
        // Distance 50, ages 58 to 99 and gender Female narrow the deck; in the first test "Far" at
        // (30, 30) is left out against a viewer at (1, 1).
        settings.addProperty("distance", 50);
        settings.addProperty("minAge", 58);
        settings.addProperty("maxAge", 99);
        settings.addProperty("gender", "Female");
        ApiClient.INSTANCE.getApis().saveMatchset(HttpHelper.createJsonBody(settings.toString())).blockingFirst();
        // The stored coordinates are the location used when no fresh fix is known; the first test
        // finds them saved as the viewer's own on the server, and the last shows a fresh fix
        // taking precedence.
        MMKVHelper.Companion.put("latitude", lat, MMKV.defaultMMKV());
        MMKVHelper.Companion.put("longitude", lon, MMKV.defaultMMKV());
        if (locationGranted) {
            // Without this grant the main screen starts RequestLocationActivity instead of loading
            // the deck.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // next waits for the launcher to start MainActivity, passing over anything else it
        // started.
        Intent main = next(welcome, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each of at most 500 rounds moves the looper's clock 20 ms and sleeps 10 ms: up to 10 s
        // of looper time and about 5 s of real time. Moving the clock, unlike the plain idle in
        // MeFragmentTest.await, lets delayed posts fire.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The next activity that this one started of the given class (others are passed over). */
    static Intent next(Activity from, Class<?> cls) throws InterruptedException {
        // The one-element array carries the match out of the lambda. Intents of other classes, and
        // any without a component, are read and dropped; once a match is held the inner loop stops
        // reading.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static HomePageFragment matchTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first HomePageFragment in the activity's FragmentManager; fails when there is
            // none.
            if (f instanceof HomePageFragment) return (HomePageFragment) f;
        }
        throw new AssertionError("no match tab");
    }

    static HomePageFragment deck(MainActivity main, int cards) throws InterruptedException {
        HomePageFragment tab = matchTab(main);
        // The count alone is not enough: a swipe also needs the selected view, which is the top
        // card.
        waitUntil(() -> tab.adapter != null && tab.adapter.getCount() == cards && tab.swipeView.getSelectedView() != null);
        return tab;
    }

    static MatchsetListObject.DataBean.Content top(HomePageFragment tab) {
        // Index 0 of the adapter's list is the card on top.
        return tab.adapter.contents.get(0);
    }

    /** A touch on the photo (above the user block) moving from fromX to toX. */
    static void touch(View card, float fromX, float toX) throws InterruptedException {
        // All events share one down time and are stamped 0, 50, 100 and 150 ms after it; y is half
        // of the user block's top, so the touch lands on the photo.
        long t = SystemClock.uptimeMillis();
        float y = card.findViewById(R.id.userLayout).getTop() / 2f;
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Equal start and end make a tap (down and up only); otherwise two moves, through the
        // midpoint, make a drag.
        if (toX != fromX) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
        // 500 ms of looper time lets the card's animation and any posted work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Drags the top card off to the left (skip) or the right (like). */
    static void swipe(HomePageFragment tab, boolean left) throws InterruptedException {
        View card = tab.swipeView.getSelectedView();
        // From x 500 to -1500 is a 2000 px drag to the left; to 2500 is 2000 px to the right.
        touch(card, 500, left ? -1500 : 2500);
    }

    static String skips(String uid) {
        // String.valueOf turns a missing entry into "null", so contains simply stays false until
        // the skip is stored.
        return String.valueOf(TestServer.SERVER.snapshot().getAsJsonObject("skips").get(uid));
    }

    static JsonObject server(String key, String uid) {
        JsonObject all = TestServer.SERVER.snapshot().getAsJsonObject(key);
        // An empty object for a uid with no entry, so has and size work before any record exists.
        return all.has(uid) ? all.getAsJsonObject(uid) : new JsonObject();
    }

    @Test
    public void theDeckLoadsForTheStoredLocationAndTapsPageAPhoto() throws Exception {
        peer("5559100001", "Bea", 1.0, 1.0);
        JsonObject imgs = new JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add("https://static.cdn.example/bea/1.jpg");
        list.add("https://static.cdn.example/bea/2.jpg");
        imgs.add("imgs", list);
        // Bea is still the session here, so the two image URLs become her photos.
        ApiClient.INSTANCE.getApis().updateImages(HttpHelper.createJsonBody(imgs.toString())).blockingFirst();
        peer("5559100002", "Cid", 1.1, 1.0);
        peer("5559100003", "Far", 30.0, 30.0);
        MainActivity main = openMain("5559100000", 1.0, 1.0, true);

        // Two cards, Bea first and then Cid; Far stands outside the saved distance.
        HomePageFragment tab = deck(main, 2);
        assertEquals("Bea", top(tab).getNickname());
        assertEquals("Cid", tab.adapter.contents.get(1).getNickname());
        assertEquals(View.GONE, main.findViewById(R.id.emptyLayout).getVisibility());
        // The server now holds the stored location as the user's own.
        String me = MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV());
        assertEquals(1.0, TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(me).get("lat").getAsDouble(), 1e-9);

        View card = tab.swipeView.getSelectedView();
        // A tap on the right quarter moves to photo 1; one on the left quarter goes back to photo
        // 0.
        touch(card, card.getWidth() * 0.75f, card.getWidth() * 0.75f);
        assertEquals(1, tab.adapter.imageIndex);
        touch(card, card.getWidth() * 0.25f, card.getWidth() * 0.25f);
        assertEquals(0, tab.adapter.imageIndex);
        // Tapping the user block opens the profile screen with the top card's uid.
        card.findViewById(R.id.userLayout).performClick();
        assertEquals(top(tab).getMemberUid(), next(main, ExploreUserPrincipalActivity.class).getStringExtra("uid"));

        // Five seconds after the first answer, the slide guide shows once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the guide, MMKV holds "no" under firstin and the searching overlay is gone.
        assertEquals("no", MMKVHelper.Companion.get("firstin", "", MMKV.defaultMMKV()));
        assertEquals(View.GONE, tab.searchLoadingLayout.getVisibility());
    }

    @Test
    public void savedDiscoverySettingsReloadTheDeck() throws Exception {
        peer("5559800001", "Ivy", 21.0, 21.0);
        MainActivity main = openMain("5559800000", 21.0, 21.0, true);
        // peer for Jo below signs Jo in and replaces the authorization, so the viewer's session is
        // kept here and put back afterwards, making the app's requests the viewer's again.
        String session = UrlManager.authorization;
        HomePageFragment tab = deck(main, 1);
        peer("5559800002", "Jo", 21.0, 21.01);
        UrlManager.authorization = session;

        // tv_mathch opens the discovery settings screen; tvRight there saves them.
        main.findViewById(R.id.tv_mathch).performClick();
        SettingDiscoveryActivity settings = Robolectric.buildActivity(SettingDiscoveryActivity.class,
                next(main, SettingDiscoveryActivity.class)).setup().get();
        // The saved settings have loaded (the save sends what the screen holds).
        waitUntil(() -> "Female".equals(settings.getGender()));
        settings.findViewById(R.id.tvRight).performClick();
        // The save reloads the deck, which now holds Jo as its second card, and closes the
        // settings screen.
        waitUntil(() -> tab.adapter.getCount() == 2);
        assertEquals("Jo", tab.adapter.contents.get(1).getNickname());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aFullPageUsedUpBringsTheNextPageAndThenTheEmptyLayout() throws Exception {
        // Phones "5559110001" to "5559110011" through %02d, longitudes 25.00 to 25.10 in steps of
        // 0.01: eleven users, one more than a page of ten.
        for (int i = 0; i < 11; i++) peer(String.format("55591100%02d", i + 1), "Q" + i, 25.0, 25.0 + i * 0.01);
        MainActivity main = openMain("5559110000", 25.0, 25.0, true);
        HomePageFragment tab = deck(main, 10);
        // Ten skips use up the first page; the next page holds only Q10, and skipping it brings
        // the empty layout.
        for (int i = 0; i < 10; i++) swipe(tab, true);
        waitUntil(() -> tab.adapter.getCount() == 1);
        assertEquals("Q10", top(tab).getNickname());
        assertEquals(View.GONE, tab.emptyLayout.getVisibility());
        swipe(tab, true);
        assertEquals(View.VISIBLE, tab.emptyLayout.getVisibility());
    }

    @Test
    public void withoutCardsTheEmptyLayoutShows() throws Exception {
        MainActivity main = openMain("5559200000", 3.0, 3.0, true);
        HomePageFragment tab = matchTab(main);
        // With no peer at (3, 3) the empty layout shows and no adapter is made.
        waitUntil(() -> tab.emptyLayout.getVisibility() == View.VISIBLE);
        assertNull(tab.adapter);
    }

    @Test
    public void withoutPermissionTheLocationScreenAsksAndAGrantInTheSettingsLoadsTheDeck() throws Exception {
        peer("5559300001", "Dee", 5.0, 5.0);
        MainActivity main = openMain("5559300000", 5.0, 5.0, false);
        HomePageFragment tab = matchTab(main);
        // Without the grant the main screen starts the location screen, and the deck stays
        // unloaded.
        RequestLocationActivity ask = Robolectric.buildActivity(RequestLocationActivity.class, next(main, RequestLocationActivity.class)).setup().get();
        assertNull(tab.adapter);
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // finsh asks for both location permissions, coarse first.
        ask.findViewById(R.id.finsh).performClick();
        assertEquals(perms[0], shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        // Denied, may be asked again: no settings dialog; the screen stays (back too).
        for (String perm : perms) shadowOf(ask.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        ask.onRequestPermissionsResult(11, perms, new int[]{-1, -1});
        ask.onBackPressed();
        assertFalse(ask.isFinishing());
        for (Intent i; (i = shadowOf(ask).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(AppSettingsDialogHolderActivity.class.getName()));
        }
        // Denied for good: the dialog that leads to the app's settings.
        for (String perm : perms) shadowOf(ask.getPackageManager()).setShouldShowRequestPermissionRationale(perm, false);
        ask.onRequestPermissionsResult(11, perms, new int[]{-1, -1});
        // With the rationale off, the denial starts the settings dialog holder of EasyPermissions.
        Intent settings = next(ask, AppSettingsDialogHolderActivity.class);

        // Granted there: back on this screen, it closes and the deck loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // A grant made while the settings were open is found when their result comes back: the
        // location screen finishes and the deck loads Dee.
        shadowOf(ask).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(ask.isFinishing());
        deck(main, 1);
        assertEquals("Dee", top(tab).getNickname());
    }

    @Test
    public void skipAndLikeReachTheServerAndAMutualLikeOpensTheMatchScreen() throws Exception {
        // Ann signs in first only to learn her uid; Fay's peer call then makes Fay the session, so
        // the addLike below is Fay liking Ann.
        LoginObject.DataBean ann = TestServer.signIn("5559400000");
        peer("5559400001", "Eve", 7.0, 7.0);
        LoginObject.DataBean fay = peer("5559400002", "Fay", 7.0, 7.1);
        ApiClient.INSTANCE.getApis().addLike(ann.uid, "0").blockingFirst();
        LoginObject.DataBean gus = peer("5559400003", "Gus", 7.1, 7.0);
        MainActivity main = openMain("5559400000", 7.0, 7.0, true);
        // Three cards, in the order Eve, Fay, Gus.
        HomePageFragment tab = deck(main, 3);
        String eve = top(tab).getMemberUid();
        // Fay's like shows in the who-liked-me strip, which opens the likes screen.
        waitUntil(() -> tab.headLayout.getChildCount() == 1);
        assertEquals("1", tab.likeMeNumText.getText().toString());
        tab.likeMeLayout.performClick();
        next(main, LikeActivity.class);

        // A left swipe skips Eve: the server's skips for Ann come to contain her uid, and Fay is
        // on top.
        swipe(tab, true);
        waitUntil(() -> skips(ann.uid).contains(eve));
        assertEquals(fay.uid, top(tab).getMemberUid());

        // Fay liked Ann first: liking her back is a match.
        swipe(tab, false);
        waitUntil(() -> server("likes", ann.uid).has(fay.uid));
        // The like reaches the server with type 0; type 1 is the super like checked in a later
        // test.
        assertEquals(0, server("likes", ann.uid).getAsJsonObject(fay.uid).get("type").getAsInt());
        Intent matched = next(main, MatchActivity.class);
        // Two screens are built from the same intent: continue closes the first; the second shows
        // Fay's name, and tvTalk opens a chat with her and closes the match screen.
        MatchActivity later = Robolectric.buildActivity(MatchActivity.class, matched).setup().get();
        later.findViewById(R.id.tvcontinue).performClick();
        assertTrue(later.isFinishing());
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, matched).setup().get();
        assertEquals("you have matched with  Fay", ((android.widget.TextView) match.findViewById(R.id.tvname)).getText().toString());
        match.findViewById(R.id.tvTalk).performClick();
        Intent chat = next(match, ChatActivity.class);
        assertEquals(fay.uid, ((app.chat.ui.ChatSession) chat.getSerializableExtra("chatInfo")).getId());
        assertTrue(match.isFinishing());

        // Gus never liked Ann: a like, no match screen.
        assertEquals(gus.uid, top(tab).getMemberUid());
        swipe(tab, false);
        waitUntil(() -> server("likes", ann.uid).has(gus.uid));
        // Gus's like is stored; 200 ms more of looper time then starts no MatchActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent().getClassName().equals(MatchActivity.class.getName()));
        }
        // The last card is gone: the empty layout shows.
        assertEquals(View.VISIBLE, tab.emptyLayout.getVisibility());
    }

    @Test
    public void superLikeAndRewindStayClosedWithoutVipAndAnUnpaidPurchaseGrantsNothing() throws Exception {
        peer("5559500001", "Hal", 9.0, 9.0);
        LoginObject.DataBean ida = peer("5559500002", "Ida", 9.0, 9.01);
        MainActivity main = openMain("5559500000", 9.0, 9.0, true);
        String me = MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV());
        HomePageFragment tab = deck(main, 2);

        // Without VIP the super-like button opens the VIP offer and leaves both cards in place.
        main.findViewById(R.id.iv_supper_like).performClick();
        VipDialogActivity offer = Robolectric.buildActivity(VipDialogActivity.class, next(main, VipDialogActivity.class)).setup().get();
        assertEquals(2, tab.adapter.getCount());
        swipe(tab, true);
        // After one skip the rewind button is enabled, but tapping it opens the offer again
        // instead of bringing Hal back.
        assertTrue(tab.lookBackButton.isEnabled());
        tab.lookBackButton.performClick();
        next(main, VipDialogActivity.class);
        assertEquals(ida.uid, top(tab).getMemberUid());

        // The billing stand-in answers unpaid: no order, no VIP time, the gate stays closed.
        offer.findViewById(R.id.vipDialogBuy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The tab records the offer's PRODUCT_ID as payProductId even though the purchase goes
        // unpaid.
        assertEquals(VipDialogActivity.PRODUCT_ID, tab.payProductId);
        // Neither MMKV nor the server holds VIP time, no order mentions the viewer, and super like
        // stays gated with no like sent.
        assertEquals(0L, (long) MMKVHelper.Companion.get("vipExpire", 0L, MMKV.defaultMMKV()));
        assertEquals(0L, TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(me).get("vipExpire").getAsLong());
        assertFalse(TestServer.SERVER.snapshot().getAsJsonArray("orders").toString().contains(me));
        main.findViewById(R.id.iv_supper_like).performClick();
        next(main, VipDialogActivity.class);
        assertEquals(0, server("likes", me).size());
    }

    @Test
    public void withServerGrantedVipSuperLikeSendsTheSuperTypeAndRewindBringsBackTheLastThreeSkips() throws Exception {
        LoginObject.DataBean[] peers = new LoginObject.DataBean[5];
        // Phones "5559600001" to "5559600005", longitudes 11.00 to 11.04; the deck shows P0 to P4
        // in this order.
        for (int i = 0; i < 5; i++) peers[i] = peer("555960000" + (i + 1), "P" + i, 11.0, 11.0 + i * 0.01);
        MainActivity main = openMain("5559600000", 11.0, 11.0, true);
        String me = MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV());
        HomePageFragment tab = deck(main, 5);

        // A paid purchase from this tab's billing flow: the server grants the time, the app stores it.
        BillingClient.StandIn.approveNextPurchase();
        main.findViewById(R.id.iv_supper_like).performClick();
        Robolectric.buildActivity(VipDialogActivity.class, next(main, VipDialogActivity.class)).setup().get()
                .findViewById(R.id.vipDialogBuy).performClick();
        // The local expiry must pass the current time and equal the server's value.
        waitUntil(() -> MMKVHelper.Companion.get("vipExpire", 0L, MMKV.defaultMMKV()) > System.currentTimeMillis());
        assertEquals((long) MMKVHelper.Companion.get("vipExpire", 0L, MMKV.defaultMMKV()),
                TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(me).get("vipExpire").getAsLong());

        // Four skips pass P0 to P3, leaving P4 on top.
        for (int i = 0; i < 4; i++) swipe(tab, true);
        assertEquals(peers[4].uid, top(tab).getMemberUid());
        // Each rewind brings back the most recent skip, P3, then P2, then P1; 100 ms of looper
        // time lets the card return before the check.
        for (int i = 3; i >= 1; i--) {
            assertTrue(tab.lookBackButton.isEnabled());
            tab.lookBackButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(peers[i].uid, top(tab).getMemberUid());
        }
        // Only three skips are kept.
        assertFalse(tab.lookBackButton.isEnabled());

        // The super like goes to P1, now on top, is stored with type 1, and P2 comes up.
        main.findViewById(R.id.iv_supper_like).performClick();
        waitUntil(() -> server("likes", me).has(peers[1].uid));
        assertEquals(1, server("likes", me).getAsJsonObject(peers[1].uid).get("type").getAsInt());
        assertEquals(peers[2].uid, top(tab).getMemberUid());
        assertEquals(View.GONE, tab.emptyLayout.getVisibility());
        // The fifth swipe, with only one photo of one's own: the upload-more prompt.
        next(main, UpLoadActivity.class);
    }

    /** The device's geocoder, which knows no place here; it notes the thread that asks it. */
    @Implements(Geocoder.class)
    public static class PlacelessGeocoder {
        /**
         * Set on every call, so it holds the thread of the latest lookup.
         */
        static Thread caller;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            caller = Thread.currentThread();
            // An empty list: no address is known for any point.
            return Collections.emptyList();
        }
    }

    static Location fix(double lat, double lon) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // Stamped with the current time, so the fix counts as fresh.
        here.setTime(System.currentTimeMillis());
        return here;
    }

    @Test
    @Config(shadows = PlacelessGeocoder.class)
    public void aFreshFixLeadsTheDeckThoughTheGeocoderKnowsNoPlaceAndALaterMoveIsFollowed() throws Exception {
        peer("5559700001", "Kim", 13.0, 13.0);
                LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The device's last known fix is (13, 13), where Kim stands, while MMKV holds (17, 17).
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(13.0, 13.0));
        // The last stored location is elsewhere.
        MainActivity main = openMain("5559700000", 17.0, 17.0, true);
        HomePageFragment tab = deck(main, 1);
        // Kim on top shows that the fresh fix, not the stored spot, led the deck.
        assertEquals("Kim", top(tab).getNickname());
        waitUntil(() -> PlacelessGeocoder.caller != null);
        // The geocoder was asked off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), PlacelessGeocoder.caller);

        // The user moves on; the reload after saved discovery settings tells the server where they now are.
        shadowOf(manager).simulateLocation(fix(15.0, 15.0));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_mathch).performClick();
        SettingDiscoveryActivity settings = Robolectric.buildActivity(SettingDiscoveryActivity.class,
                next(main, SettingDiscoveryActivity.class)).setup().get();
        waitUntil(() -> "Female".equals(settings.getGender()));
        settings.findViewById(R.id.tvRight).performClick();
        String me = MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV());
        waitUntil(() -> TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(me).get("lat").getAsDouble() == 15.0);
    }
}

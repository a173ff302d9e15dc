/*
 * Covers posting through AddTrendsActivity from start to finish. Photos are picked from the main
 * screen's add button, then a topic and a location are added, and the post is sent. The stored
 * article is then read back from TestServer's snapshot and from ExploreViewModel's latest feed and
 * per-user list. DeviceGeocoder is installed for the class through @Config and replaces Geocoder,
 * so any coordinates resolve to the locality Lyon. photo writes a real JPEG into the cache
 * directory, composeWith walks from the welcome screen to the compose screen with those photos
 * picked, and articleOf finds an article by its author's uid. The last test opens the compose
 * screen directly, with no photos at all.
 */
package com.lanrebex.umeapp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.business.bean.ByIDExploreListObject;
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject;
import com.lanrebex.umeapp.viewmodel.ExploreViewModel;

import static com.lanrebex.umeapp.ui.activity.register.SignInTest.forgetStarted;
import static com.lanrebex.umeapp.ui.activity.register.SignInTest.idleUntil;
import static com.lanrebex.umeapp.ui.activity.register.SignInTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostTrendTest.DeviceGeocoder.class)
public class PostTrendTest {
    /** The device's geocoder, which knows the one city the test stands in. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Answering true lets code that checks Geocoder.isPresent go on to call
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Latitude, longitude and maxResults are ignored; every lookup answers one
            // English-locale address whose locality is Lyon.
            Address lyon = new Address(Locale.ENGLISH);
            lyon.setLocality("Lyon");
            return Collections.singletonList(lyon);
        }
    }

    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    private static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a 300 by 200 bitmap filled with one color, compressed as JPEG at quality 90. A
        // file of the same name in the cache directory is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The absolute path is what the picker's result carries back to the app.
        return file.getAbsolutePath();
    }

    /** The returning user's main screen, its add button tapped and these photos picked. */
    private static AddTrendsActivity composeWith(String phone, String... photos) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera permissions are granted up front, so no permission prompt interrupts
        // the add button's flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TestServer.returningUser(phone, "Poster");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen starts its next activity asynchronously, so the test waits until a
        // start is recorded before following it.
        idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity main = next(welcome);
        forgetStarted(main);
        main.findViewById(R.id.addExplore).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        forgetStarted(main);
        // The picker's answer is a RESULT_OK intent carrying the photo paths under
        // "extra_result_selection_path".
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Arrays.asList(photos))));
        // next(main) opens the activity main started after the picker result, which is cast to the
        // compose screen.
        return (AddTrendsActivity) next(main);
    }

    private static JsonObject articleOf(String uid) {
        // The entry values are collected into an array, and the first article whose uid matches is
        // returned, or null when none does. With several articles by one uid, the one returned
        // depends on the snapshot's order.
        for (JsonElement a : TestServer.SERVER.snapshot().getAsJsonObject("articles").entrySet().stream()
                .map(e -> e.getValue()).toArray(JsonElement[]::new)) {
            if (a.getAsJsonObject().get("uid").getAsString().equals(uid)) return a.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void aPostWithTwoPhotosATopicAndALocationReachesTheLatestFeed() throws Exception {
        AddTrendsActivity compose = composeWith("5559000001", photo("a.jpg", 0xFFCC3333), photo("b.jpg", 0xFF33CC33));
        // The signed-in uid is read from MMKV's default store, with "" when it is unset.
        String uid = com.lanrebex.umeapp.app.MMKVHelper.Companion.get("uid", "", com.tencent.mmkv.MMKV.defaultMMKV());

        compose.findViewById(R.id.addTopic).performClick();
        Activity topics = next(compose);
        ((EditText) topics.findViewById(R.id.edit)).setText("sunsets");
        RecyclerView prompts = topics.findViewById(R.id.listView);
        idleUntil(() -> prompts.getAdapter().getItemCount() > 0);
        // The RecyclerView is measured and laid out by hand so it creates its child views. Without
        // this, getChildAt(0) would find no row to tap.
        prompts.measure(0, 0);
        prompts.layout(0, 0, 1080, 2000);
        prompts.getChildAt(0).performClick();
        // Tapping a prompt closes the topic screen, and the compose screen then shows the topic
        // wrapped in # marks.
        assertTrue(topics.isFinishing());
        assertEquals("#sunsets#", ((android.widget.TextView) compose.findViewById(R.id.addTopic)).getText().toString());

        // A last known network location is set so the location screen's find button has
        // coordinates, which DeviceGeocoder resolves to Lyon.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(45.76);
        here.setLongitude(4.84);
        shadowOf((LocationManager) compose.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        compose.findViewById(R.id.addLocation).performClick();
        Activity location = next(compose);
        location.findViewById(R.id.find).performClick();
        assertEquals("Lyon", ((android.widget.TextView) compose.findViewById(R.id.addLocation)).getText().toString());

        ((EditText) compose.findViewById(R.id.addContent)).setText("Evening by the river");
        // Waits until every picked image has a non-empty uploaded URL, so the post is sent with
        // uploaded addresses rather than local paths.
        idleUntil(() -> compose.getUploadedImages().stream().allMatch(i -> i.getUrl() != null && !i.getUrl().isEmpty()));
        compose.findViewById(R.id.tvRight).performClick();
        idleUntil(compose::isFinishing);

        JsonObject posted = articleOf(uid);
        assertEquals(2, posted.getAsJsonArray("imgs").size());
        assertEquals("sunsets", posted.get("topic").getAsString());
        assertEquals("Lyon", posted.get("location").getAsString());
        // Removing the CDN prefix from the first image URL leaves the storage key, which the
        // server must hold a stored object for.
        String key = posted.getAsJsonArray("imgs").get(0).getAsJsonObject().get("url").getAsString()
                .replace("https://static.cdn.example/", "");
        assertTrue(TestServer.SERVER.stored(key) != null);

        ExploreViewModel explore = new ExploreViewModel();
        // record is given the LiveData before getNewArticleList(1) runs, so page 1's answer is
        // captured. awaitFirst then returns the first captured value.
        List<ExploreArticleListObject> latest = TestServer.record(explore.getNewArticleListBean());
        explore.getNewArticleList(1);
        ArrayList<ExploreArticleListObject.DataBean.PageInfoBean.ListBean> list =
                TestServer.awaitFirst(latest).getResult().getPageInfo().getList();
        // The new post must be the first row of both the latest feed and the author's own list.
        assertEquals(posted.get("articleId").getAsString(), list.get(0).getArticleId());
        List<ByIDExploreListObject> own = TestServer.record(explore.getByIdExploreListBean());
        explore.getListByUid(1, uid);
        assertEquals(posted.get("articleId").getAsString(),
                TestServer.awaitFirst(own).getResult().getPageInfo().getList().get(0).articleId);
    }

    @Test
    public void aPhotoRemovedBeforePostingIsNotPosted() throws Exception {
        AddTrendsActivity compose = composeWith("5559000002", photo("c.jpg", 0xFF3333CC), photo("d.jpg", 0xFFCCCC33));
        String uid = com.lanrebex.umeapp.app.MMKVHelper.Companion.get("uid", "", com.tencent.mmkv.MMKV.defaultMMKV());
        RecyclerView photos = compose.findViewById(R.id.addPhotoList);
        // The list is laid out by hand, as above, so the first photo's row exists and its delete
        // button can be tapped.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 2000);
        photos.getChildAt(0).findViewById(R.id.dele).performClick();
        // Deleting the first photo, c.jpg, leaves one in the adapter, and the stored post must
        // then hold only d.jpg.
        assertEquals(1, compose.explorePhotoAdapter.getPhotoList().size());
        idleUntil(() -> compose.getUploadedImages().stream().allMatch(i -> i.getUrl() != null && !i.getUrl().isEmpty()));
        compose.findViewById(R.id.tvRight).performClick();
        idleUntil(compose::isFinishing);
        JsonArray imgs = articleOf(uid).getAsJsonArray("imgs");
        assertEquals(1, imgs.size());
        assertTrue(imgs.get(0).getAsJsonObject().get("url").getAsString().endsWith("d.jpg"));
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        // Opened directly with no extras, so no photo has been picked.
        AddTrendsActivity compose = Robolectric.buildActivity(AddTrendsActivity.class).setup().get();
        compose.findViewById(R.id.tvRight).performClick();
        // Sending with no media shows the add_trends_no_media toast and keeps the screen open.
        assertEquals(compose.getString(R.string.add_trends_no_media), ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
        Robolectric.buildActivity(DialogLocationListActivity.class).setup();
    }
}

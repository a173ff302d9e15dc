/*
 * Robolectric tests of the user's own profile screen, reached from the Me tab. They edit the name
 * and signature, refuse an empty name, pick and create labels, add a photo through picker and
 * crop, reorder it by drag and delete another, upload a video, and reject an image that cannot be
 * decoded. Each test signs in a returning user through TestServer and drives screens with the
 * MeFragmentTest helpers. Results are checked both on screen and in the server's snapshot of the
 * user record. Recursive view searches find widgets with no known ids in the picker and popup
 * windows, and touch() sends made-up touch events to the photo grid.
 */
package com.lanrebex.umeapp.ui.activity.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.business.bean.LoginObject;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.photo.PhotoCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.await;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.openMeTab;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.settle;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.text;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.openOver;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.started;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    private static ActivityController<MyProfileActivity> openProfile(ActivityController<MainActivity> main) throws InterruptedException {
        // The Me tab shows a name only once the user has loaded. Tapping editUser before then
        // could open the profile too early.
        await(() -> text(main.get(), R.id.name).length() > 0);
        main.get().findViewById(R.id.editUser).performClick();
        ActivityController<MyProfileActivity> profile = openOver(main, MyProfileActivity.class);
        // Returns once the profile has filled in its name, so callers can read it right away.
        await(() -> text(profile.get(), R.id.tvName).length() > 0);
        return profile;
    }

    /** Taps a row of the profile and opens the editor it starts, with the text typed in and OK tapped. */
    private static Activity edit(ActivityController<MyProfileActivity> profile, int row, Class<? extends Activity> editor, int field, String typed) {
        // openOver opens the editor over the profile and returns its controller. The activity is
        // returned so callers can wait for it to finish or check that it stayed open.
        profile.get().findViewById(row).performClick();
        Activity screen = openOver(profile, editor).get();
        ((EditText) screen.findViewById(field)).setText(typed);
        screen.findViewById(R.id.tvRight).performClick();
        return screen;
    }

    private static JsonObject user(String uid) {
        // Reads the user straight from the server snapshot by uid, separate from anything the app
        // shows.
        return TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(uid);
    }

    @Test
    public void aNameAndASignatureChangeShowBackOnTheProfileAndTheMeTab() throws Exception {
        // Creates an account with this nickname and returns its data. Its uid is used for the
        // server checks.
        LoginObject.DataBean me = TestServer.returningUser("5551340001", "Ivy");
        ActivityController<MainActivity> main = openMeTab();
        ActivityController<MyProfileActivity> controller = openProfile(main);
        MyProfileActivity profile = controller.get();
        assertEquals("Ivy", text(profile, R.id.tvName));

        Activity name = edit(controller, R.id.setName, SettinggNameActivity.class, R.id.editName, "Ivy Rose");
        await(name::isFinishing);
        // The editor has finished, so the profile has to be brought back to the foreground to show
        // the new value.
        controller.start().resume();
        await(() -> text(profile, R.id.tvName).equals("Ivy Rose"));
        Activity sign = edit(controller, R.id.signature, SettingSignActivity.class, R.id.editSign, "Hiking on weekends");
        await(sign::isFinishing);
        controller.start().resume();
        await(() -> text(profile, R.id.tvSigayur).equals("Hiking on weekends"));
        // The on-screen name alone is not enough; the server record must carry the new nickname
        // too.
        assertEquals("Ivy Rose", user(me.uid).get("nickname").getAsString());

        // Back on the Me tab, which reloads as it comes into view again.
        controller.pause();
        main.start().resume();
        await(() -> text(main.get(), R.id.name).equals("Ivy Rose"));
        await(() -> text(main.get(), R.id.tvSignature).equals("Hiking on weekends"));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551340002", "Una");
        ActivityController<MyProfileActivity> profile = openProfile(openMeTab());
        Activity name = edit(profile, R.id.setName, SettinggNameActivity.class, R.id.editName, "");
        // Lets queued work run, so a wrongly accepted save would have time to finish the editor.
        settle();
        assertFalse(name.isFinishing());
        assertEquals(name.getString(R.string.nickname_cannot_be_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The server still has the original name, so nothing was sent.
        assertEquals("Una", user(me.uid).get("nickname").getAsString());
    }

    @Test
    public void labelsChosenFromTheSystemOnesWithANewOneAreSavedAndShownBack() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551340004", "Kim");
        ActivityController<MyProfileActivity> profile = openProfile(openMeTab());
        profile.get().findViewById(R.id.setLable).performClick();
        SettingTagActivity tags = openOver(profile, SettingTagActivity.class).get();
        ViewGroup flow = tags.findViewById(R.id.flowLayout);
        // Eight system labels are shown before any choice is made.
        await(() -> flow.getChildCount() == 8);
        flow.getChildAt(1).performClick();
        tags.findViewById(R.id.createLable).performClick();
        // The create popup is found as the last child of the window's decor view, since no id is
        // used to find it.
        ViewGroup decor = (ViewGroup) tags.getWindow().getDecorView();
        View popup = decor.getChildAt(decor.getChildCount() - 1);
        ((EditText) findEdit(popup)).setText("Hiking");
        // The popup's confirm button is found by its string resource text, not by an id.
        find(popup, tags.getString(R.string.create_lab_ok)).performClick();
        // A ninth chip means the created label was added to the flow.
        await(() -> flow.getChildCount() == 9);
        // A later choice keeps the new label.
        flow.getChildAt(2).performClick();
        tags.findViewById(R.id.tvRight).performClick();
        await(tags::isFinishing);
        // Both sides are compared as sets, so only which labels are saved matters, not the order
        // in the comma-separated string.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Travel", "Sports", "Hiking")),
                new java.util.HashSet<>(java.util.Arrays.asList(user(me.uid).get("lable").getAsString().split(","))));
        profile.start().resume();
        await(() -> text(profile.get(), R.id.tvLab).contains("Hiking"));
        // Opened again with these labels, OK alone keeps them.
        SettingsTest.tapAgain(profile.get().findViewById(R.id.setLable));
        SettingTagActivity again = openOver(profile, SettingTagActivity.class).get();
        // A reopened screen lists the created label along with the eight system ones.
        await(() -> ((ViewGroup) again.findViewById(R.id.flowLayout)).getChildCount() == 9);
        again.findViewById(R.id.tvRight).performClick();
        await(again::isFinishing);
        // Confirming without changes keeps all three saved labels.
        assertEquals(3, user(me.uid).get("lable").getAsString().split(",").length);
    }

    /**
     * Depth-first search in child order that returns the first EditText, or null if there is none.
     */
    private static View findEdit(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /**
     * Sends one touch event to the list at the centre of a child view, moved sideways by dx.
     * Window positions are converted into the list's own coordinates. For example, a child at
     * window x 300 in a list at x 0, with width 200 and dx -50, gives x = 300 - 0 + 100 - 50 =
     * 350.
     */
    private static void touch(RecyclerView list, int action, View at, float dx) {
        int[] here = new int[2];
        at.getLocationInWindow(here);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        float x = here[0] - origin[0] + at.getWidth() / 2f + dx, y = here[1] - origin[1] + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same clock reading, and the meta state is 0.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Moves the main looper on 50 ms so the list handles each event before the next one is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void aPhotoAddedThroughThePickerAndCropIsUploadedSavedReorderedAndAnotherDeleted() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551340003", "Zoe");
        // The original avatar, used later to check where it ends up after the drag.
        String head = user(me.uid).get("photo").getAsString();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        // A 40 by 30 JPEG in the public pictures folder is the single file the picker will show.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "beach.jpg"));
        // Storage and camera permissions are granted beforehand, so the flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        ActivityController<MyProfileActivity> controller = openProfile(openMeTab());
        MyProfileActivity profile = controller.get();
        RecyclerView grid = profile.findViewById(R.id.photoList);
        pickTheOneFile(profile);

        // The crop screen, confirmed as it opens.
        Intent cropIntent = started(profile, PhotoCropActivity.class);
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.tvRight).performClick();
        await(crop::isFinishing);
        // The crop result is handed back to the profile by hand, with the crop activity's own
        // result code and data.
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Index 0 still holds the original photo; the added one comes second.
        await(() -> profile.settingPhotoAdapter.getPhotos().size() == 2);
        String added = profile.settingPhotoAdapter.getPhotos().get(1);
        // Removes the fixed storage prefix to get the object key, which must sit under this user's
        // article folder. The server must have stored it with data.
        String key = added.substring("https://static.cdn.example/".length());
        assertTrue(key, key.startsWith("user/" + me.uid + "/article/"));
        assertTrue(TestServer.SERVER.stored(key).length > 0);
        await(() -> user(me.uid).getAsJsonArray("imgList").size() == 2);

        // Drag the new photo to the front: it becomes the avatar.
        await(() -> grid.getChildCount() == 3 && !grid.isLayoutRequested());
        View from = grid.getChildAt(1), to = grid.getChildAt(0);
        touch(grid, MotionEvent.ACTION_DOWN, from, 0);
        // The long click starts the drag between the down event and the moves.
        from.findViewById(R.id.rootViews).performLongClick();
        touch(grid, MotionEvent.ACTION_MOVE, to, 0);
        // The last move and the release sit a quarter width to the left of the target's centre.
        touch(grid, MotionEvent.ACTION_MOVE, to, -to.getWidth() / 4f);
        touch(grid, MotionEvent.ACTION_UP, to, -to.getWidth() / 4f);
        // Idles a full second so the drag can settle and the new order can be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> user(me.uid).get("photo").getAsString().equals(added));
        // The old avatar moves to index 1 on the server, behind the photo dragged to the front.
        assertEquals(head, user(me.uid).getAsJsonArray("imgList").get(1).getAsString());
        assertEquals(added, profile.settingPhotoAdapter.getPhotos().get(0));

        // Deleting the other photo saves the list without it.
        await(() -> !grid.isLayoutRequested());
        // After the reorder, position 1 holds the old avatar, and its delete button is tapped.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dele).performClick();
        await(() -> user(me.uid).getAsJsonArray("imgList").size() == 1);
        assertEquals(1, profile.settingPhotoAdapter.getPhotos().size());
    }

    @Test
    public void aVideoOfATypeNotKnownByItsNameTakesTheGridAsItsUploadedUrlAlone() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551340005", "Ada");
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        assertTrue(movies.isDirectory() || movies.mkdirs());
        // A few raw bytes are written under a name ending in .mkv in the public movies folder.
        // This becomes the picker's single file.
        java.nio.file.Files.write(new File(movies, "trip.mkv").toPath(), new byte[]{26, 69, -33, -93});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        MyProfileActivity profile = openProfile(openMeTab()).get();
        pickTheOneFile(profile);

        // Waits until some grid entry is an uploaded https URL, not a local path.
        await(() -> profile.settingPhotoAdapter.getPhotos().stream().anyMatch(p -> p.startsWith("https://")));
        String url = profile.settingPhotoAdapter.getPhotos().get(profile.settingPhotoAdapter.getPhotos().size() - 1);
        // The last entry must sit under this user's vedio folder.
        assertTrue(url, url.startsWith("https://static.cdn.example/user/" + me.uid + "/vedio/"));
        // The URL must be the grid's only entry.
        assertEquals(java.util.Collections.singletonList(url), profile.settingPhotoAdapter.getPhotos());
        await(() -> user(me.uid).getAsJsonArray("imgList").toString().contains("vedio"));
        assertEquals(1, user(me.uid).getAsJsonArray("imgList").size());
    }

    /** The add tile opens the picker: tick its one file, apply; the result goes back to the profile. */
    private static void pickTheOneFile(MyProfileActivity profile) throws InterruptedException {
        RecyclerView grid = profile.findViewById(R.id.photoList);
        // With one photo, the grid has two children: the photo and, at index 1, the add tile.
        await(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.rootViews).performClick();
        Intent pick = started(profile, MatisseActivity.class);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        GridView shown = findGrid(picker.getWindow().getDecorView());
        // Exactly one file appears, namely the one the test wrote.
        await(() -> shown.getChildCount() == 1);
        shown.getChildAt(0).performClick();
        // The picker's apply button has no known id, so it is found by the start of its text.
        findApply(picker.getWindow().getDecorView()).performClick();
        // The picker's result is handed back to the profile by hand, marked RESULT_OK.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first search that returns the first GridView, or null.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }

    private static Button findApply(View v) {
        // Only the start of the text is compared, so any extra text after "Apply" does not stop
        // the match.
        if (v instanceof Button && ((Button) v).getText().toString().startsWith("Apply")) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findApply(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        return null;
    }

    @Test
    public void aPickedPhotoThatDoesNotDecodeReachesNoCropAndNoUpload() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551340004", "Ada");
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // The file holds plain text but has a .jpg name.
        Files.write(broken.toPath(), "not a photo".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // it fails to decode, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        MyProfileActivity profile = openProfile(openMeTab()).get();
        RecyclerView grid = profile.findViewById(R.id.photoList);
        await(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.rootViews).performClick();
        Intent pick = started(profile, MatisseActivity.class);
        // The picker is skipped; a result carrying the broken file's path is handed straight to
        // the profile.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Collections.singletonList(broken.getPath()))));

        // The crop screen gets no path and closes at once; the profile keeps its one photo.
        Intent cropIntent = started(profile, PhotoCropActivity.class);
        // The crop screen is started with an empty imgPath, not the broken path.
        assertEquals("", cropIntent.getStringExtra("imgPath"));
        assertTrue(Robolectric.buildActivity(PhotoCropActivity.class, cropIntent).setup().get().isFinishing());
        assertEquals(1, user(me.uid).getAsJsonArray("imgList").size());
    }
}

/*
 * Tests of profile set-up after a new user's sign-in. The first test goes from entering a name,
 * through the avatar guide, picker and crop screens, to the birthday and location screens, and
 * ends on the main screen with the server's user record filled in. The second test checks that a
 * file which cannot be decoded closes the crop screen. Robolectric does not pass results between
 * activities, so at each step started for a result the test reads the recorded intent, builds that
 * activity, and returns its result with receiveResult.
 */
package com.lanrebex.umeapp.ui.activity.register;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.LoginObject;
import com.lanrebex.umeapp.service.LocationForegroundService;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.photo.PhotoCropActivity;
import com.tencent.mmkv.MMKV;

import static com.lanrebex.umeapp.ui.activity.register.SignInTest.forgetStarted;
import static com.lanrebex.umeapp.ui.activity.register.SignInTest.idleUntil;
import static com.lanrebex.umeapp.ui.activity.register.SignInTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileSetUpTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    /** What the user picks in the picker: a photo on the device. */
    private static String aPhoto() throws Exception {
        // Writes a 400 by 400 single-colour JPEG at quality 90 into the cache directory and
        // returns its absolute path, which is the form the picker's result carries.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getAbsolutePath();
    }

    @Test
    public void theSetUpUploadsTheAvatarAndSavesTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginObject.DataBean login = TestServer.signIn("5558000001");
        // Saves the token and uid in MMKV under the keys the app reads, so the set-up screen's
        // requests are made as this user.
        MMKVHelper.Companion.put("accessToken", login.accessToken, MMKV.defaultMMKV());
        MMKVHelper.Companion.put("uid", login.uid, MMKV.defaultMMKV());
        // The permissions are granted in advance, so the screens find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        SettingHeadSexActivity setUp = Robolectric.buildActivity(SettingHeadSexActivity.class).setup().get();
        ((EditText) setUp.findViewById(R.id.editName)).setText("Cleo");
        // Continue with only a name filled in must not start the next screen while there is no
        // avatar.
        setUp.findViewById(R.id.contiune).performClick();
        assertNull("no avatar yet: the user stays", shadowOf(setUp).peekNextStartedActivity());
        // Clears the record of started screens, so later reads see only screens started from here
        // on.
        forgetStarted(setUp);

        // The first time, the avatar guide comes first; it opens the picker.
        setUp.findViewById(R.id.setHead).performClick();
        // The avatar guide is started for a result, so the test reads it from the for-result
        // record.
        Intent guideIntent = shadowOf(setUp).getNextStartedActivityForResult().intent;
        SettingHeadDescActivity guide = Robolectric.buildActivity(SettingHeadDescActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.contiune).performClick();
        Intent picker = shadowOf(guide).getNextStartedActivityForResult().intent;
        // The picker's result carries the photo's path in a string list under the key the app
        // reads.
        shadowOf(guide).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Collections.singletonList(aPhoto()))));
        // The guide's own result code and intent are passed back to the set-up screen, which then
        // starts the crop screen.
        shadowOf(setUp).receiveResult(guideIntent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());

        Intent cropIntent = shadowOf(setUp).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropIntent).setup().get();
        // Confirming the crop makes the crop screen finish with a result.
        crop.findViewById(R.id.tvRight).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(setUp).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The avatar uploads asynchronously, and the head URL stays empty until the upload is
        // done.
        idleUntil(() -> !setUp.getHeadUrl().isEmpty());
        // Removing the static host prefix leaves the storage key, which must sit under user, then
        // the uid, then a slash.
        String key = setUp.getHeadUrl().replace("https://static.cdn.example/", "");
        assertTrue(key.startsWith("user/" + login.uid + "/"));
        // The uploaded file must also be present in the server's storage under that key.
        idleUntil(() -> TestServer.SERVER.stored(key) != null);

        forgetStarted(setUp);
        Thread.sleep(1000); // the buttons take one tap a second
        setUp.findViewById(R.id.contiune).performClick();
        // next builds the birthday screen that the continue tap started.
        Activity birthday = next(setUp);
        forgetStarted(birthday);
        // Finishing with no date shows a toast and starts nothing.
        birthday.findViewById(R.id.finsh).performClick();
        assertEquals("Please select the date of birth", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(birthday).peekNextStartedActivity());
        // The date picker needs an idle looper to appear, and Confirm then accepts the date it
        // shows.
        birthday.findViewById(R.id.timeSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText((ViewGroup) birthday.getWindow().getDecorView(), "Confirm");
        // Waits out the one-second tap limit again before the second tap on the same button.
        Thread.sleep(1000);
        birthday.findViewById(R.id.finsh).performClick();

        // The device knows where it is.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.8566);
        here.setLongitude(2.3522);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Sets the network provider's last known location, which the app can read.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Android binds the location service that the screen asks for.
        Intent service = new Intent(app, LocationForegroundService.class);
        // Robolectric binds a service only to a binder registered ahead of time. The binder comes
        // from a real, created LocationForegroundService, so the screen receives the service's own
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(LocationForegroundService.class, service).create().get().onBind(service));
        // The location screen was started by the birthday screen's second finish tap.
        Activity location = next(birthday);
        location.findViewById(R.id.finsh).performClick();
        // Finishing the location step waits on the server before starting the main screen, so the
        // test idles until that start.
        idleUntil(() -> shadowOf(location).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());

        JsonObject user = TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(login.uid);
        assertEquals("Cleo", user.get("nickname").getAsString());
        assertEquals("https://static.cdn.example/" + key, user.get("photo").getAsString());
        // The latitude must match both on the server and in MMKV, within 1e-6.
        assertEquals(48.8566, user.get("lat").getAsDouble(), 1e-6);
        assertTrue(user.get("userInfoFlag").getAsBoolean());
        assertEquals(48.8566, MMKVHelper.Companion.get("latitude", 0.0, MMKV.defaultMMKV()), 1e-6);
    }

    /**
     * Depth first over the children, clicking the first TextView whose text equals the given text.
     * It returns true to stop the search once something is clicked, and false if nothing matches.
     * Unlike SettingsTest.find, it ignores visibility and clicks the text view itself.
     */
    private static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return true;
            }
            if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) return true;
        }
        return false;
    }

    // Native graphics: the file really fails to decode.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarThatDoesNotLoadClosesTheCropScreenWithAToast() throws Exception {
        // With is_show_head_desc stored as true, the set-up tap opens the picker directly, without
        // the guide the first test goes through.
        LoginObject.DataBean login = TestServer.signIn("5558000002");
        MMKVHelper.Companion.put("accessToken", login.accessToken, MMKV.defaultMMKV());
        MMKVHelper.Companion.put("is_show_head_desc", true, MMKV.defaultMMKV());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A file with a .jpg name that holds only plain text, so decoding it fails.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a photo".getBytes());
        }

        SettingHeadSexActivity setUp = Robolectric.buildActivity(SettingHeadSexActivity.class).setup().get();
        setUp.findViewById(R.id.setHead).performClick();
        Intent picker = shadowOf(setUp).getNextStartedActivityForResult().intent;
        shadowOf(setUp).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Collections.singletonList(broken.getPath()))));
        Intent cropIntent = shadowOf(setUp).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropIntent).setup().get();
        // The crop screen finishes itself during setup because the image did not load.
        assertTrue(crop.isFinishing());
        assertEquals("The photo could not be cropped", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks where WelcomeActivity sends the user when the app launches. With no stored session it
 * goes to ChooseLoginActivity. With a restored session it goes to MainActivity, and requests then
 * carry the session's token. With a session the server has already ended, MainActivity goes on to
 * PhoneLoginActivity. The last two tests run the application's onCreate again after TestServer
 * prepares the user, then poll the main looper with 10 ms sleeps, because answers arrive from
 * other threads.
 */
package com.lanrebex.umeapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import java.util.List;

import app.log.UrlManager;
import app.network.api.ApiClient;
import com.lanrebex.umeapp.ui.activity.register.PhoneLoginActivity;
import com.lanrebex.umeapp.business.bean.LoginObject;

import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.ui.activity.register.ChooseLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    @Test
    public void theLauncherWithNoStoredSessionOpensTheLoginChoice() {
        // The launcher query is limited to this app's package, and its first match must be
        // WelcomeActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(WelcomeActivity.class.getName(), found.get(0).activityInfo.name);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // With no stored session, the next start is already recorded when setup returns, and the
        // welcome screen is finishing.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ChooseLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Robolectric.buildActivity(ChooseLoginActivity.class, next).setup();
    }

    @Test
    public void aReturningUserReachesTheMainScreenWithAuthenticatedRequests() throws Exception {
        LoginObject.DataBean login = TestServer.returningUser("5550001111", "Ada");
        // Cleared before onCreate runs again, so any authorization seen afterwards is set during
        // that onCreate or later.
        UrlManager.authorization = null;
        RuntimeEnvironment.getApplication().onCreate();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polls up to 100 rounds of idle plus 10 ms, about one second, until the welcome screen
        // has started something.
        for (int i = 0; i < 100 && shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // WelcomeActivity's userClient request reaches the server under the restored session.
        String stored = "";
        // Polls up to 200 rounds until the user's clientToken in the snapshot is non-empty, then
        // compares it with the access token TestServer issued.
        for (int i = 0; i < 200 && stored.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            stored = TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(login.uid).get("clientToken").getAsString();
        }
        assertEquals(login.accessToken, stored);
    }

    @Test
    public void aStaleSessionLeadsToThePhoneSignIn() throws Exception {
        TestServer.returningUser("5550001112", "Ben");
        // logOut ends the session on the server while the app still keeps it stored, so the
        // welcome screen still moves on to MainActivity.
        ApiClient.INSTANCE.getApis().logOut().blockingFirst();
        RuntimeEnvironment.getApplication().onCreate();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 0; i < 100 && shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(main).getNextStartedActivity();
            // Other activities MainActivity starts are skipped: next is reset to null unless it
            // names PhoneLoginActivity. Up to 300 rounds are tried.
            if (next != null && !PhoneLoginActivity.class.getName().equals(next.getComponent().getClassName())) next = null;
        }
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

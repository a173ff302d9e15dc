/*
 * Robolectric tests of MainActivity opened from the launcher through MatchTabTest.openMain, each
 * at a location of its own. Helpers find a bottom-bar tab by its title, report which of the four
 * page fragments is visible while asserting that no more than one is, and read the status bar's
 * light flag. The tests cover tab switching with its status-bar style and the stored AWS keys, the
 * two-press back exit, a single sign-in screen for an expired session followed by logout, and the
 * permission request before the photo picker.
 */
package com.lanrebex.umeapp.ui.match;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.log.UrlManager;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.EventLoginOut;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.register.PhoneLoginActivity;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;
import com.lanrebex.umeapp.ui.fragment.explore.ExploreFragment;
import com.lanrebex.umeapp.ui.fragment.me.MeFragment;
import com.lanrebex.umeapp.ui.fragment.message.MessageFragment;
import com.tencent.mmkv.MMKV;
import com.zhihu.matisse.ui.MatisseActivity;
import org.greenrobot.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity, opened from the launcher for a returning user. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the bottom bar's tab that bears this title. */
    static void tapTab(MainActivity main, int title) {
        ((View) find(main.findViewById(R.id.bottomNavigation), main.getString(title)).getParent()).performClick();
        // Moving the looper's clock 100 ms runs what the tab switch posted, including work delayed
        // by up to that long, before the caller checks the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Class<?> shown(MainActivity main) {
        // Null when none of the four pages is visible; a second visible page fails the assertion.
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && (f instanceof HomePageFragment || f instanceof ExploreFragment
                    || f instanceof MessageFragment || f instanceof MeFragment)) {
                assertNull("one page at a time", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    static boolean darkIcons(MainActivity main) {
        // A set SYSTEM_UI_FLAG_LIGHT_STATUS_BAR means a light bar drawn with dark icons.
        return (main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void theFourTabsSwitchPagesAndStatusBarStylesAndTheAwsKeysAreStored() throws Exception {
        MainActivity main = MatchTabTest.openMain("5559700000", 13.0, 13.0, true);
        assertEquals(HomePageFragment.class, shown(main));
        // The AWS keys reach MMKV asynchronously, so the test waits for a non-empty awsAccessKey.
        MatchTabTest.waitUntil(() -> !MMKVHelper.Companion.get("awsAccessKey", "", MMKV.defaultMMKV()).isEmpty());

        tapTab(main, R.string.home_tab_explore);
        assertEquals(ExploreFragment.class, shown(main));
        // Explore and Message ask for dark status-bar icons; Me and Match clear the flag again.
        assertTrue(darkIcons(main));
        tapTab(main, R.string.home_tab_message);
        assertEquals(MessageFragment.class, shown(main));
        assertTrue(darkIcons(main));
        tapTab(main, R.string.home_tab_me);
        assertEquals(MeFragment.class, shown(main));
        assertFalse(darkIcons(main));
        tapTab(main, R.string.home_tab_match);
        assertEquals(HomePageFragment.class, shown(main));
        assertFalse(darkIcons(main));
    }

    @Test
    public void backOncePromptsAndTwiceWithinThreeSecondsExits() throws Exception {
        MainActivity main = MatchTabTest.openMain("5559700001", 15.0, 15.0, true);
        main.onBackPressed();
        // The first press only shows a toast and leaves the activity running.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Press again to exit Ume", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes straight after, with no clock advance, and finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredSessionOpensThePhoneSignInOnceAndLogoutCloses() throws Exception {
        MainActivity main = MatchTabTest.openMain("5559700002", 17.0, 17.0, true);
        // No other user stands at this spot, so the empty layout shows once the deck request has
        // answered.
        MatchTabTest.waitUntil(() -> MatchTabTest.matchTab(main).emptyLayout.getVisibility() == View.VISIBLE);
        // The following requests carry an authorization the server rejects.
        UrlManager.authorization = "Bearer expired";
        // Two requests answered "1003": one sign-in screen.
        MatchTabTest.matchTab(main).userManageViewModel.likemyfirst3andCount();
        MatchTabTest.matchTab(main).userManageViewModel.getuserMatchSettings();
        // next waits for the sign-in screen; a full second of looper time after it starts nothing
        // more.
        assertNotNull(MatchTabTest.next(main, PhoneLoginActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(main).getNextStartedActivity());

        // A logout event posted on the default bus finishes the main screen at once.
        EventBus.getDefault().post(new EventLoginOut());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theAddButtonAsksForStorageAndCameraThenOpensThePicker() throws Exception {
        MainActivity main = MatchTabTest.openMain("5559700003", 19.0, 19.0, true);
        main.findViewById(R.id.addExplore).performClick();
        // Three permissions are asked for together, CAMERA third, and no picker may start before
        // they are granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[2]);
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(MatisseActivity.class.getName().equals(i.getComponent() == null ? "" : i.getComponent().getClassName()));
        }

        // The grant is recorded and an all-granted result (0 is PackageManager.PERMISSION_GRANTED)
        // is delivered with request code 11, after which the Matisse picker starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(main.getRequiredPermissions());
        main.onRequestPermissionsResult(11, main.getRequiredPermissions(), new int[]{0, 0, 0});
        assertNotNull(MatchTabTest.next(main, MatisseActivity.class));
    }
}

/*
 * Robolectric tests of the settings screens reached from the Me tab, plus static helpers that the
 * other test classes also import. Each test opens a returning user's main screen with mainScreen.
 * It then moves from screen to screen by tapping views and using next to build the activity the
 * previous one started. The test server answers on other threads, so await idles the main looper
 * until a condition holds. Checks read both the server's state snapshot, through user and order,
 * and what the app keeps in the default MMKV store, through stored and uid.
 */
package com.lanrebex.umeapp.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.BlackListObject;
import com.lanrebex.umeapp.service.CountDownIntentService;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.WelcomeActivity;
import com.lanrebex.umeapp.ui.activity.register.ChooseCountryActivity;
import com.lanrebex.umeapp.ui.activity.register.ChooseLoginActivity;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Runs once per class, before any test, so every test in the class talks to a running server.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    /**
     * A returning user's main screen, opened from the launcher as the app opens it, in a fresh
     * process: the screens of earlier tests no longer hear the event bus.
     */
    static ActivityController<MainActivity> mainScreen(String phone, String nickname) {
        try {
            // Setting EventBus's cached default instance to null makes the next
            // EventBus.getDefault() build a new bus. Subscribers registered by activities from
            // earlier tests then stop receiving the events this test posts.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field cannot be found or set, the bus cannot be reset, so the test fails here
            // instead of running with old subscribers.
            throw new AssertionError(e);
        }
        // The user is set up before the application's onCreate runs again and before the welcome
        // screen starts, so both start-up steps see this user.
        TestServer.returningUser(phone, nickname);
        RuntimeEnvironment.getApplication().onCreate();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen starts the next screen only after asynchronous work, so the test
        // waits for it. Peeking leaves the intent recorded for the get on the next line.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // The main screen is built from the exact intent the welcome screen started, so it
        // receives that intent's extras.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
    }

    /** Taps the bottom tab with this title. */
    static void tab(Activity main, int title) {
        // The tab is found by its visible title text, so the string resource must match what the
        // tab bar shows.
        click(main, main.getString(title));
    }

    /** Taps the view showing this text, or the nearest parent that takes the tap. */
    static void click(Activity activity, String text) {
        // Searches the whole view tree of the activity's window, from the decor view down.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Depth first, children in index order, and the first match wins. isShown skips views that are
     * hidden themselves or sit under a hidden parent, so copies of the same text on unselected
     * tabs are passed over.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen of this class that the current one started (others it started are passed over); the current one goes to the background (or stays visible under a dialog). */
    static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> cls, boolean dialog) {
        // A one-element array serves as a holder the lambda can write to, because captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        await(() -> {
            // Each poll removes one recorded intent. Intents for other classes are dropped, so
            // screens the activity started earlier, for example from the main tab, never match.
            Intent intent = shadowOf(from.get()).getNextStartedActivity();
            if (intent != null && cls.getName().equals(intent.getComponent().getClassName())) started[0] = intent;
            return started[0] != null;
        });
        Intent intent = started[0];
        // With dialog true, the starting screen is only paused, as it is under a dialog-style
        // activity. Otherwise it is paused and stopped, as under a full screen. Callers rely on
        // this when they later call resume or restart().resume() on it.
        if (dialog) from.pause();
        else from.pause().stop();
        // setup takes the new activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * The usual case: the new screen covers the old one fully.
     */
    static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> cls) {
        return next(from, cls, false);
    }

    /** Lets the stand-in server answer (requests run on Rx io threads) until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Up to 3000 rounds of idling plus a 10 ms sleep, so at least about 30 seconds pass before
        // the test fails. Idling comes before each check, so main-thread callbacks posted from the
        // io threads have run by the time the condition is read.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met");
    }

    /** Lets a second of answers arrive, for checks that nothing came of an action. */
    static void settle() {
        // Uses the wall clock, not Robolectric's looper clock, because the network threads run in
        // real time. await keeps idling the looper the whole time, so answers that arrive are
        // still handled.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Taps a view again, after the app's click debounce (one second) has passed, as a person would. */
    static void tapAgain(View view) {
        try {
            // Sleeping 1100 ms leaves a margin of 100 ms over the one-second debounce.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    static JsonObject user(String uid) {
        // Takes a fresh snapshot on each call, so calls repeated inside await see the server's
        // latest state. The result is null if the server has no user with this uid.
        return TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(uid);
    }

    /** The order that the server keeps for this user's purchase, or null. */
    static JsonObject order(String uid) {
        // A linear scan that returns the first order whose uid matches. The snapshot must contain
        // an orders array.
        for (com.google.gson.JsonElement e : TestServer.SERVER.snapshot().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) return e.getAsJsonObject();
        }
        return null;
    }

    static String stored(String key) {
        // The empty-string default makes a missing key read as "", which is the value the logout
        // test expects after the session is cleared.
        return MMKVHelper.Companion.get(key, "", MMKV.defaultMMKV());
    }

    static String uid() {
        // The signed-in user's uid, as the app saved it on the device.
        return stored("uid");
    }

    private static ActivityController<SettingMainActivity> settings(ActivityController<MainActivity> main) {
        // Opens the Me tab before tapping its settings button, as a user would.
        tab(main.get(), R.string.home_tab_me);
        main.get().findViewById(R.id.setting).performClick();
        return next(main, SettingMainActivity.class);
    }

    /**
     * Turns off the new-follower switch, checks that the server saves 0 for it and leaves the main
     * notification flag at 1, then opens a second notification screen that must load both values
     * back.
     */
    @Test
    public void aNotificationSwitchIsSavedAndLoadedBack() {
        ActivityController<MainActivity> main = mainScreen("5551400001", "Nora");
        ActivityController<SettingMainActivity> settings = settings(main);
        settings.get().findViewById(R.id.imageNotication).performClick();
        SettingNotificationActivity screen = next(settings, SettingNotificationActivity.class).get();
        // The start time shows only after the settings have loaded, so waiting for it means the
        // switches hold loaded values and not layout defaults.
        await(() -> ((TextView) screen.findViewById(R.id.tvStartTime)).getText().toString().equals("22:00"));
        Switch follow = screen.findViewById(R.id.followSw);
        assertTrue(follow.isChecked());

        // performClick on a Switch toggles it, so its listener sees the change to off.
        follow.performClick();
        String uid = uid();
        await(() -> user(uid).getAsJsonObject("notify").get("newFollow").getAsInt() == 0);
        assertEquals(1, user(uid).getAsJsonObject("notify").get("notification").getAsInt());

        // Built directly with no intent, so the only source of the switch states is what the
        // server returns.
        SettingNotificationActivity again = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        await(() -> ((TextView) again.findViewById(R.id.tvStartTime)).getText().toString().equals("22:00"));
        assertFalse(((Switch) again.findViewById(R.id.followSw)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.notSw)).isChecked());
    }

    /**
     * Walks from the account screen through the phone screen and the country list to the code
     * screen, then checks that the server, the device store and the account screen all show the
     * new number and region.
     */
    @Test
    public void thePhoneNumberChangesWithTheCodeSentToTheNewNumber() {
        ActivityController<MainActivity> main = mainScreen("5551400002", "Pia");
        String uid = uid(), oldToken = stored("accessToken");
        ActivityController<SettingMainActivity> settings = settings(main);
        settings.get().findViewById(R.id.imageAccount).performClick();
        ActivityController<SettingAccountActivity> account = next(settings, SettingAccountActivity.class);
        account.get().findViewById(R.id.imagePhone).performClick();
        ActivityController<UpdatePhoneActivity> phone = next(account, UpdatePhoneActivity.class);
        phone.get().findViewById(R.id.chooseCountry).performClick();
        ActivityController<ChooseCountryActivity> countries = next(phone, ChooseCountryActivity.class);
        click(countries.get(), "Albania");
        // Picking a country finishes the list screen, which returns the choice to the phone
        // screen.
        assertTrue(countries.get().isFinishing());
        // next left the phone screen stopped, so restart followed by resume brings it back the way
        // returning from the country list would.
        phone.restart().resume();
        assertEquals("AL +355", ((TextView) phone.get().findViewById(R.id.chooseCountry)).getText().toString());
        ((EditText) phone.get().findViewById(R.id.phoneEdit)).setText("5551409999");
        phone.get().findViewById(R.id.phone_login_tv_continue).performClick();
        ActivityController<UpdateVerificationCodeActivity> code = next(phone, UpdateVerificationCodeActivity.class);
        UpdateVerificationCodeActivity screen = code.get();

        // The code goes to the new number, and the resend countdown starts.
        await(() -> TestServer.SERVER.lastCode("5551409999") != null);
        // The screen starts its countdown as a service. Robolectric only records the start and
        // does not run the service, so the test runs it on the next lines.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent countdown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The expected action is the code screen's class name followed by .COUNTDOWN.
        assertEquals(UpdateVerificationCodeActivity.class.getName() + ".COUNTDOWN", countdown.getAction());
        // Flags 0 and start id 1, as for the service's first start.
        Robolectric.buildService(CountDownIntentService.class, countdown).create().startCommand(0, 1);
        // After 1.5 seconds of looper time the first ticks have posted. The label must then read
        // 5, one digit and s, anything from 50s to 59s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(((TextView) screen.findViewById(R.id.time)).getText().toString().matches("5\\ds"));

        ((EditText) screen.findViewById(R.id.editCode)).setText(TestServer.SERVER.lastCode("5551409999"));
        screen.findViewById(R.id.phone_login_tv_continue).performClick();
        // Success is detected through the account value the app saves on the device.
        await(() -> "5551409999".equals(stored("account")));
        assertTrue(screen.isFinishing());
        assertEquals("5551409999", user(uid).get("phone").getAsString());
        assertEquals("AL +355", user(uid).get("region").getAsString());
        String newToken = stored("accessToken");
        // A successful change issues a new token, and the server deletes the old session, so the
        // old token no longer appears there.
        assertNotEquals(oldToken, newToken);
        assertFalse(TestServer.SERVER.snapshot().getAsJsonObject("sessions").has(oldToken));

        // Back on the account screen, the new number shows.
        code.pause().stop().destroy();
        phone.destroy();
        // The code and phone screens are destroyed first, as they leave the back stack. Resuming
        // the account screen then shows the updated number.
        account.restart().resume();
        // The account screen joins the region label and the number with a single space.
        assertEquals("AL +355 5551409999", ((TextView) account.get().findViewById(R.id.tvPhone)).getText().toString());
    }

    @Test
    public void theBlacklistPagesAndUnblockingRemovesTheSwipedRowOnly() {
        String[] blocked = new String[12];
        // Twelve other users are signed in, two more than the ten rows on the first page. The
        // phone numbers end in 10 through 21.
        for (int i = 0; i < 12; i++) blocked[i] = TestServer.signIn("55514001" + (10 + i)).uid;
        ActivityController<MainActivity> main = mainScreen("5551400003", "Quinn");
        // Each user is blocked through the app's own API client, and blockingFirst waits for each
        // answer, so all twelve blocks exist before the list opens.
        for (String uid : blocked) ApiClient.INSTANCE.getApis().addBlacklist(uid).blockingFirst();
        ActivityController<SettingMainActivity> settings = settings(main);
        settings.get().findViewById(R.id.black).performClick();
        BlackListActivity screen = next(settings, BlackListActivity.class).get();
        RecyclerView list = screen.findViewById(R.id.blackList);
        // The first page holds ten rows.
        await(() -> screen.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, screen.findViewById(R.id.blackEmpty).getVisibility());

        // Dragging the list up to its end loads the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Robolectric does not lay out views by itself, so the list is measured and laid out at
        // 1080 by 600 pixels. Only some rows fit, which leaves room to scroll.
        list.layout(0, 0, 1080, 600);
        long t = SystemClock.uptimeMillis();
        // A press at y 550, then moves from 500 up to -3000 in 50-pixel steps, then a release: a
        // long upward drag past the end of the list, which loads the next page.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 550, 0));
        for (int y = 500; y >= -3000; y -= 50) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, -3000, 0));
        // Twelve rows: the ten from the first page plus the two left over.
        await(() -> screen.getAdapter().getItemCount() == 12);

        // The delete button of row 1's swipe menu:
        String swiped = screen.getAdapter().getItems().get(1).memberUid;
        // The list returns to the top and is laid out again, so row 1 has an attached view holder
        // to search.
        list.scrollToPosition(0);
        list.layout(0, 0, 1080, 600);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The menu's button is found by its label inside the row's own view, without swiping. find
        // requires the view to be shown, so the menu must count as shown in the laid-out row.
        View delete = find(row, "删除");
        while (!delete.hasOnClickListeners()) delete = (View) delete.getParent();
        delete.performClick();

        // The uid of the user doing the blocking, which keys the server's block map.
        String uid = uid();
        await(() -> screen.getAdapter().getItemCount() == 11);
        // Maps each uid this user blocks; the test expects 11 entries after one removal.
        JsonObject blocks = TestServer.SERVER.snapshot().getAsJsonObject("blocks").getAsJsonObject(uid);
        assertEquals(11, blocks.size());
        assertFalse(blocks.has(swiped));
        // Every row left in the list must still be blocked on the server, which shows that only
        // the swiped row was removed.
        for (BlackListObject.DataBean.PageInfoBean.ListBean left : screen.getAdapter().getItems()) {
            assertTrue(blocks.has(left.memberUid));
        }
    }

    @Test
    public void logoutClearsTheSessionAndEndsAtTheLoginChoice() {
        ActivityController<MainActivity> main = mainScreen("5551400004", "Rosa");
        String token = stored("accessToken");
        ActivityController<SettingMainActivity> settings = settings(main);
        // Opens the logout confirmation, and the next line taps its confirm button by text.
        settings.get().findViewById(R.id.loginOut).performClick();
        click(settings.get(), "Yes, sure");

        // The login choice opens (the match tab below may have opened its own screens first).
        await(() -> {
            // Each poll removes one recorded intent and stops at the login choice, passing over
            // any screens started before it.
            Intent next = shadowOf(settings.get()).getNextStartedActivity();
            return next != null && ChooseLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(settings.get().isFinishing());
        // The main screen finishes too, possibly later than the settings screen, so the test waits
        // for it.
        await(() -> main.get().isFinishing());
        assertEquals("", stored("accessToken"));
        assertEquals("", stored("uid"));
        // The server removes the session asynchronously, so the test waits until the old token is
        // gone from the snapshot.
        await(() -> !TestServer.SERVER.snapshot().getAsJsonObject("sessions").has(token));
    }
}

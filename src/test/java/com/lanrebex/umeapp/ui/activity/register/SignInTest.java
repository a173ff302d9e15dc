/*
 * Tests of phone and Google sign-in, the country picker and the privacy link, together with public
 * helpers that ProfileSetUpTest imports. idleUntil, next and forgetStarted drive screens by hand
 * over Robolectric's record of started activities. codeScreenFor goes from the login choice
 * through phone entry to the code screen, then waits until the server has issued a new code. The
 * tests read that code back with lastCode and type it in.
 */
package com.lanrebex.umeapp.ui.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import com.al.open.SplitEditTextView;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.service.CountDownIntentService;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.WebActivity;
import com.tencent.mmkv.MMKV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    /**
     * Checks the condition before each round, so it returns at once if the condition already
     * holds. It allows up to 500 rounds of idling plus a 10 ms sleep, about 5 seconds, and the
     * final assert checks once more after the last round.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the app did not get there", done.getAsBoolean());
    }

    /** Builds the screen that this one started last, as Android would. */
    public static Activity next(Activity from) {
        // Removes the intent from the record, so calling next again requires a new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        try {
            // The class named in the intent's component is loaded and built with the intent, so
            // any screen can be built this way. setup takes it through create, start and resume.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets the screens started so far (Android's record of them is one for the whole app). */
    public static void forgetStarted(Activity activity) {
        // Each call removes one recorded intent, and the empty loop body repeats until none
        // remain.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** From the login choice through the phone screen to the code screen, which asks for a code. */
    private VerificationCodeActivity codeScreenFor(String phone) throws InterruptedException {
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.phoneLogin).performClick();
        Activity phoneScreen = next(choose);
        assertTrue(phoneScreen instanceof PhoneLoginActivity);
        TextView proceed = phoneScreen.findViewById(R.id.phone_login_tv_continue);
        ((EditText) phoneScreen.findViewById(R.id.phoneEdit)).setText(phone.substring(0, 6));
        assertFalse("Continue stays off below 7 digits", proceed.isSelected());
        ((EditText) phoneScreen.findViewById(R.id.phoneEdit)).setText(phone);
        // Records the code stored before the tap, so the wait below cannot be met by a code from
        // an earlier sign-in.
        String earlier = TestServer.SERVER.lastCode(phone);
        proceed.performClick();
        VerificationCodeActivity code = (VerificationCodeActivity) next(phoneScreen);
        // A returning user's earlier code may still be stored: wait for the one this screen asked for.
        idleUntil(() -> TestServer.SERVER.lastCode(phone) != null && !TestServer.SERVER.lastCode(phone).equals(earlier));
        return code;
    }

    private static void typeCode(VerificationCodeActivity screen, String code) {
        ((SplitEditTextView) screen.findViewById(R.id.editCode)).setText(code);
        screen.findViewById(R.id.verfication_rl_code).performClick();
    }

    @Test
    public void phoneSignInOfANewUserLeadsToTheProfileSetUp() throws Exception {
        VerificationCodeActivity screen = codeScreenFor("5557000001");
        typeCode(screen, TestServer.SERVER.lastCode("5557000001"));
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SettingHeadSexActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A new user's sign-in must leave an access token on the device.
        assertFalse(MMKVHelper.Companion.get("accessToken", "", MMKV.defaultMMKV()).isEmpty());
        assertTrue("stored as not set up yet", MMKVHelper.Companion.get("user_info_flag", false, MMKV.defaultMMKV()));
    }

    @Test
    public void phoneSignInOfAKnownUserLeadsToTheMainScreen() throws Exception {
        TestServer.returningUser("5557000002", "Bea");
        // The stored token is removed first, so this sign-in starts without one.
        MMKV.defaultMMKV().removeValueForKey("accessToken");
        VerificationCodeActivity screen = codeScreenFor("5557000002");
        typeCode(screen, TestServer.SERVER.lastCode("5557000002"));
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Bea", MMKVHelper.Companion.get("nickname", "", MMKV.defaultMMKV()));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        VerificationCodeActivity screen = codeScreenFor("5557000003");
        String right = TestServer.SERVER.lastCode("5557000003");
        // Types six zeros, or six ones if the real code happens to be six zeros, so the code typed
        // is always wrong.
        typeCode(screen, right.equals("000000") ? "111111" : "000000");
        idleUntil(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The loading indicator must be hidden again after the failed attempt.
        assertEquals(View.GONE, screen.findViewById(R.id.phone_login_pb_loading).getVisibility());
        assertTrue(MMKVHelper.Companion.get("accessToken", "", MMKV.defaultMMKV()).isEmpty());
    }

    @Test
    public void resendAsksForANewCodeAndCountsDownAgain() throws Exception {
        String phone = "5557000004";
        VerificationCodeActivity screen = codeScreenFor(phone);
        TextView time = screen.findViewById(R.id.time);
        // Runs the first countdown to its end, after which the label reads Resend and can be
        // tapped.
        runCountdown(screen);
        assertEquals("Resend", time.getText().toString());
        assertTrue(time.isEnabled());
        String first = TestServer.SERVER.lastCode(phone);

        time.performClick();
        // The resend counts as sent once either a new code is stored or a new countdown service
        // has been started.
        idleUntil(() -> !first.equals(TestServer.SERVER.lastCode(phone)) || shadowOf(screen.getApplication()).peekNextStartedService() != null);
        runCountdown(screen);
        assertEquals("Resend", time.getText().toString());
    }

    /** Runs the countdown service that the screen started, as Android would, to its end. */
    private static void runCountdown(VerificationCodeActivity screen) throws InterruptedException {
        // Waits until the screen has started the countdown service, then runs it, since
        // Robolectric only records the start.
        idleUntil(() -> shadowOf(screen.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(screen.getApplication()).getNextStartedService();
        Robolectric.buildService(CountDownIntentService.class, started).create().startCommand(0, 1);
        // After 30 seconds of looper time the label must still be disabled and end in s. Another
        // 31 seconds, 61 in all, must bring the countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        TextView time = screen.findViewById(R.id.time);
        assertFalse("counting down", time.isEnabled());
        assertTrue(time.getText().toString().endsWith("s"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
    }

    @Test
    public void aPickedCountryReachesThePhoneScreen() throws Exception {
        PhoneLoginActivity phoneScreen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        phoneScreen.findViewById(R.id.chooseCountry).performClick();
        Activity countries = next(phoneScreen);
        RecyclerView list = countries.findViewById(R.id.countryList);
        // measure(0, 0) is unspecified in both directions. Laying the list out 100000 pixels tall
        // makes it bind enough rows as children that the sought row can be found without
        // scrolling.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        View germany = null;
        for (int i = 0; i < list.getChildCount() && germany == null; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.countryName);
            if (name != null && name.getText().toString().equals("Germany")) germany = list.getChildAt(i);
        }
        assertNotNull(germany);
        germany.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(countries.isFinishing());
        // The phone screen's country label puts two spaces between the code and the dialling
        // prefix.
        assertEquals("DE  +49", ((TextView) phoneScreen.findViewById(R.id.chooseCountry)).getText().toString());
    }

    @Test
    public void googleSignInReachesTheServerAndTheSetUp() throws Exception {
        // The system property gives the account id, email and name, separated by commas. The
        // finally block clears it so later tests do not see it.
        System.setProperty("standin.google.account", "g-7001,gina@mail.example,Gina");
        try {
            ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
            choose.findViewById(R.id.googleLayout).performClick();
            Intent signIn = shadowOf(choose).getNextStartedActivityForResult().intent;
            // Cleared after reading the sign-in intent, so the peek below sees only the screen
            // started after sign-in.
            forgetStarted(choose);
            // RESULT_OK with an empty intent completes the Google sign-in step.
            shadowOf(choose).receiveResult(signIn, Activity.RESULT_OK, new Intent());
            idleUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
            assertEquals(SettingHeadSexActivity.class.getName(),
                    shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
            JsonObject users = TestServer.SERVER.snapshot().getAsJsonObject("users");
            String uid = MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV());
            // The server's user, found by the uid the app saved, must carry the Google account id
            // from the property.
            assertEquals("g-7001", users.getAsJsonObject(uid).get("googleId").getAsString());
            assertFalse(MMKVHelper.Companion.get("sign", "", MMKV.defaultMMKV()).isEmpty());
        } finally {
            System.clearProperty("standin.google.account");
        }
    }

    @Test
    public void thePrivacyLinkOpensItsPage() {
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.privacy).performClick();
        Intent web = shadowOf(choose).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen's extras must name the privacy policy page.
        assertTrue(web.getExtras().toString().contains("Privacy-Policy"));
    }
}

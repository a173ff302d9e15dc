/*
 * Robolectric tests of the message tab and of the chat, call and profile screens it leads to, run
 * against the backend server from TestServer. Each test first signs users in through the app's
 * ApiService. It then sets up likes or IM messages from the other users' side (likedBy, relay).
 * Next it opens the launcher and main screen as the stored user (mainScreen) and taps through the
 * UI. Network callbacks come back on the main looper, so every check polls through waitFor, which
 * drains that looper. UrlManager.authorization is shared state that decides who sends each
 * request, so tests switch it for another user's call and restore it afterwards.
 */
package com.lanrebex.umeapp.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.http.HttpHelper;
import app.log.UrlManager;
import app.network.api.ApiClient;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.LoginObject;
import app.chat.ui.ChatSession;
import com.lanrebex.umeapp.moudule.im.ChatActivity;
import com.lanrebex.umeapp.moudule.im.FriendProfileLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.lanrebex.umeapp.moudule.im.TRTCAudioCallActivity;
import com.lanrebex.umeapp.moudule.im.TRTCVideoCallActivity;
import com.lanrebex.umeapp.moudule.im.UmeConversationFragment;
import com.lanrebex.umeapp.ui.activity.message.ChartImActivity;
import com.lanrebex.umeapp.ui.activity.message.ChatMainActivity;
import com.lanrebex.umeapp.ui.fragment.message.MessageFragment;
import com.lanrebex.umeapp.ui.fragment.message.MessageListFragment;
import app.widget.floatwindow.FloatWindowManager;
import app.widget.floatwindow.FloatWindowView;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.WelcomeActivity;
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity;
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity;
import com.tencent.mmkv.MMKV;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Native graphics: the chat rows are checked with real text measures.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTabTest {
    @BeforeClass
    public static void startServer() {
        // Runs before any test here starts the app, so the app reads this class's server address.
        TestServer.up();
    }

    @Test
    public void twoMatchedUsersChatThroughTheServerAndTheConversationLeadsTheirLists() throws Exception {
        // The user signed in last is the one whose session stays in UrlManager and in storage, so
        // the app opens as the third user. The two signed in before only send.
        LoginObject.DataBean carol = TestServer.returningUser("5551200001", "Carol");
        LoginObject.DataBean bob = TestServer.returningUser("5551200002", "Bob");
        LoginObject.DataBean alice = TestServer.returningUser("5551200003", "Alice");
        // Sent under the app user's session, so the app user likes the second user.
        ApiClient.INSTANCE.getApis().addLike(bob.uid, "0").blockingFirst();
        String aliceAuth = UrlManager.authorization;
        // Switches to the second user's token so this like goes out as them. Together with the
        // like above, the pair now like each other.
        UrlManager.authorization = bob.tokenType + " " + bob.accessToken;
        ApiClient.INSTANCE.getApis().addLike(alice.uid, "0").blockingFirst();
        // Restores the app user's session before the app starts, so the app's own requests go out
        // as the app user.
        UrlManager.authorization = aliceAuth;
        // Carol and then Bob write to Alice from their own phones, before she opens the app.
        relay("send", carol.uid, "to", alice.uid, "text", "Hello from Carol");
        relay("send", bob.uid, "to", alice.uid, "text", "We matched!");

        MainActivity main = mainScreen();
        tap(main, main.getString(R.string.home_tab_message));
        RecyclerView conversations = main.findViewById(R.id.conversation_list);
        // Waits for the second row to be bound, so both conversations are present before the first
        // is read.
        waitFor(() -> conversations.findViewHolderForAdapterPosition(1) != null);
        // The most recent conversation comes first. The second sender wrote last, so row 0 is
        // theirs with one unread message, and row 1 belongs to the earlier sender.
        View row = conversations.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bob", text(row, R.id.conversation_title));
        assertEquals("We matched!", text(row, R.id.conversation_last_msg));
        assertEquals("1", text(row, R.id.conversation_unread));
        assertEquals("Carol", text(conversations.findViewHolderForAdapterPosition(1).itemView, R.id.conversation_title));

        row.performClick();
        // Under Robolectric the click only records the start intent, so the chat screen is built
        // from it by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("Bob", text(chat.getWindow().getDecorView(), R.id.activityTitle));
        RecyclerView messages = chat.findViewById(R.id.chat_message_layout);
        waitFor(() -> messages.findViewHolderForAdapterPosition(0) != null);
        assertEquals("We matched!", text(messages.findViewHolderForAdapterPosition(0).itemView, R.id.content));
        // Opening the chat marks it read on the server. The app user's conversation list, read
        // through the relay, shows unreadCount 0 for its first entry.
        waitFor(() -> relay("conversations", alice.uid).getAsJsonArray("list").get(0).getAsJsonObject().get("unreadCount").getAsInt() == 0);

        String hello = "Hi Bob, saw your hiking photos, which lake was that?";
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText(hello);
        chat.findViewById(R.id.sendcontext).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // The input is emptied once the text has been taken and sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_message_input)).getText().toString());
        JsonArray stored = TestServer.SERVER.snapshot().getAsJsonArray("imMessages");
        // The server snapshot keeps IM messages in order, so the last entry must be the one just
        // sent, from the app user to the second user.
        JsonObject sent = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(alice.uid, sent.get("from").getAsString());
        assertEquals(bob.uid, sent.get("to").getAsString());
        assertEquals(hello, sent.get("text").getAsString());
        // The long message wraps and stays whole between the row's left padding and the avatar.
        waitFor(() -> messages.findViewHolderForAdapterPosition(1) != null);
        View mine = messages.findViewHolderForAdapterPosition(1).itemView;
        TextView bubble = mine.findViewById(R.id.content);
        assertEquals(hello, bubble.getText().toString());
        // A line count above 1 shows the bubble wrapped the text rather than cutting it to one
        // line.
        assertTrue(bubble.getLineCount() > 1);
        assertTrue(bubble.getLeft() >= mine.getPaddingLeft());
        assertTrue(bubble.getRight() <= mine.findViewById(R.id.head).getLeft());

        // Bob answers while Alice has the chat open; his own list now starts with her.
        relay("send", bob.uid, "to", alice.uid, "text", "Coffee tomorrow?");
        // Waits for the incoming message to reach the open chat, then for its row to be bound,
        // before reading it.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        waitFor(() -> messages.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Coffee tomorrow?", text(messages.findViewHolderForAdapterPosition(2).itemView, R.id.content));
        // Read from the sender's side through the relay: their list now starts with the app user,
        // with the new text as the last message.
        JsonObject bobsFirst = relay("conversations", bob.uid).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(alice.uid, bobsFirst.get("userID").getAsString());
        assertEquals("Coffee tomorrow?", bobsFirst.getAsJsonObject("lastMessage").get("text").getAsString());
    }

    @Test
    public void theOpenConversationListFollowsANewConversationAndAMessageSentFromTheChat() throws Exception {
        LoginObject.DataBean dan = TestServer.returningUser("5551200071", "Dan");
        LoginObject.DataBean eve = TestServer.returningUser("5551200072", "Eve");
        // likedBy sends the first user's like and restores the app user's session, so the next
        // call likes back as the app user.
        likedBy(dan, eve);
        ApiClient.INSTANCE.getApis().addLike(dan.uid, "0").blockingFirst();
        MainActivity main = mainScreen();
        tap(main, main.getString(R.string.home_tab_message));
        RecyclerView conversations = main.findViewById(R.id.conversation_list);
        // Only the adapter is awaited, so the list is on screen before any message to this user
        // exists.
        waitFor(() -> conversations.getAdapter() != null);

        // Sent while the list is open, so the new row must appear without reopening the tab.
        relay("send", dan.uid, "to", eve.uid, "text", "Hi Eve");
        waitFor(() -> conversations.findViewHolderForAdapterPosition(0) != null);
        View row = conversations.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dan", text(row, R.id.conversation_title));
        assertEquals("Hi Eve", text(row, R.id.conversation_last_msg));
        assertEquals("1", text(row, R.id.conversation_unread));

        row.performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("Hello Dan");
        chat.findViewById(R.id.sendcontext).performClick();
        // A message sent from the chat must update the list that stays open behind it: the new
        // last message appears and the unread badge is hidden.
        waitFor(() -> "Hello Dan".equals(text(conversations.findViewHolderForAdapterPosition(0).itemView, R.id.conversation_last_msg)));
        waitFor(() -> conversations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.conversation_unread).getVisibility() == View.GONE);
        // Still one row, so the sent message joined the existing conversation instead of adding
        // another.
        assertEquals(1, conversations.getAdapter().getItemCount());
    }

    @Test
    public void theWhoLikedMeRowShowsWithoutGrantedTimeAndOpensTheLikes() throws Exception {
        LoginObject.DataBean fan = TestServer.returningUser("5551200011", "Fan");
        LoginObject.DataBean dora = TestServer.returningUser("5551200012", "Dora");
        // Only a one-sided like, which shows up in the liked-me count.
        likedBy(fan, dora);

        MainActivity main = mainScreen();
        tap(main, main.getString(R.string.home_tab_message));
        // LikeNum may not exist until the tab's page is built, so it is checked for null before
        // its text is read.
        waitFor(() -> main.findViewById(R.id.LikeNum) != null && text(main.getWindow().getDecorView(), R.id.LikeNum).equals("1"));
        View row = main.findViewById(R.id.item_left);
        // Without granted time, the row is visible and leads to LikeActivity.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        assertEquals(LikeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWhoLikedMeRowStaysHiddenWhileServerGrantedTimeRuns() throws Exception {
        LoginObject.DataBean fan = TestServer.returningUser("5551200021", "Fan");
        LoginObject.DataBean erin = TestServer.returningUser("5551200022", "Erin");
        likedBy(fan, erin);
        // Gives the server the purchase token and product that the androidPay call below then
        // reports.
        TestServer.SERVER.registerPurchase("token-erin", "who_likes_me_1_month");
        JsonObject pay = new JsonObject();
        pay.addProperty("productId", "who_likes_me_1_month");
        pay.addProperty("orderId", "order-erin");
        pay.addProperty("purchaseToken", "token-erin");
        ApiClient.INSTANCE.getApis().androidPay(HttpHelper.createJsonBody(pay.toString())).blockingFirst();

        MainActivity main = mainScreen();
        // The app keeps the end of the granted time under whoLikesMeExpire. Waiting until that
        // value lies in the future means the grant reached the app before the tab opens.
        waitFor(() -> MMKVHelper.Companion.get("whoLikesMeExpire", 0L, MMKV.defaultMMKV()) > System.currentTimeMillis());
        tap(main, main.getString(R.string.home_tab_message));
        waitFor(() -> main.findViewById(R.id.LikeNum) != null && text(main.getWindow().getDecorView(), R.id.LikeNum).equals("1"));
        // With time granted, the count still reads 1 but the row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.item_left).getVisibility());
    }

    @Test
    public void theMatchesPageLoadsMorePagesAndOpensAHomePage() throws Exception {
        // Signed in without a profile. The user's session is saved here and restored after the
        // loop.
        LoginObject.DataBean gina = TestServer.signIn("5551200030");
        String ginaAuth = UrlManager.authorization;
        String[] matches = new String[12];
        for (int i = 0; i < matches.length; i++) {
            // For i from 0 to 11 the number ends in 10 through 21, giving twelve distinct new
            // users. Each one, signed in, likes the first user.
            matches[i] = TestServer.signIn("55512001" + (10 + i)).uid;
            ApiClient.INSTANCE.getApis().addLike(gina.uid, "0").blockingFirst();
        }
        UrlManager.authorization = ginaAuth;
        // Liking back each of the twelve under the first user's session makes twelve matches.
        for (String uid : matches) ApiClient.INSTANCE.getApis().addLike(uid, "0").blockingFirst();
        // Signs the same phone in again with a profile and stores the session the app opens with.
        TestServer.returningUser("5551200030", "Gina");

        MainActivity main = mainScreen();
        tap(main, main.getString(R.string.home_tab_message));
        tap(main, main.getString(R.string.msg_fragment_match));
        RecyclerView list = main.findViewById(R.id.loadmoreList);
        // Only 10 of the 12 matches arrive at first, so the list loads by pages.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.conversation_unread).getVisibility());
        // the latest match comes first
        first.findViewById(R.id.userView).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(ExploreUserPrincipalActivity.class.getName(), home.getComponent().getClassName());
        // The last one liked back is matches[11], and the home page intent must carry it as uid.
        assertEquals(matches[11], home.getStringExtra("uid"));

        // Scrolling far past the end asks for the next page. A count of 12 then shows the
        // remaining two were appended.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aVideoCallFromTheChatTogglesMuteAndHangsUp() throws Exception {
        LoginObject.DataBean hal = TestServer.signIn("5551200040");
        // A chat can be opened straight from a ChatSession in the chatInfo extra, without going
        // through the conversation list.
        ChatSession session = new ChatSession();
        session.id = hal.uid;
        session.chatName = "Hal";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", session);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // The chat's camera button starts a video call. Only the intent is checked here, then the
        // call screen is built from it.
        chat.findViewById(R.id.sendCamera).performClick();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(TRTCVideoCallActivity.class.getName(), call.getComponent().getClassName());
        TRTCVideoCallActivity screen = Robolectric.buildActivity(TRTCVideoCallActivity.class, call).setup().get();
        // In this setup the call screen's state text shows the peer's uid.
        assertEquals(hal.uid, text(screen.getWindow().getDecorView(), R.id.umeCallState));

        screen.findViewById(R.id.imageMute).performClick();
        // The toast is posted, so the looper is drained before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // isMuted and the button's activated state change together on each tap, and the second tap
        // turns both back off.
        assertTrue(screen.isMuted);
        assertTrue(screen.findViewById(R.id.imageMute).isActivated());
        assertEquals(screen.getString(R.string.mute_on), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.imageMute).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.imageMute).isActivated());
        assertEquals(screen.getString(R.string.mute_off), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iamgeHangup).performClick();
        // Hanging up finishes the call screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVoiceCallOutOfViewFloatsAndItsIconBringsItBack() throws Exception {
        ChatSession session = new ChatSession();
        session.id = TestServer.signIn("5551200041").uid;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", session);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        chat.findViewById(R.id.sendCall).performClick();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(TRTCAudioCallActivity.class.getName(), call.getComponent().getClassName());
        // Turned on only around this call screen and cleared in finally, so later tests in the
        // same JVM run without real service binding.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            ActivityController<TRTCAudioCallActivity> screen = Robolectric.buildActivity(TRTCAudioCallActivity.class, call).setup();
            // Pausing and stopping the call screen, as when it leaves view, is what makes it show
            // the float window.
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(TRTCAudioCallActivity.isFloatWindowShown);
            // The float window is looked up in the manager's registry under its default tag, and
            // its icon view is clicked.
            View icon = ((FloatWindowView) FloatWindowManager.windows.get("default_float_window_tag")).builder.view;
            icon.performClick();
            Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TRTCAudioCallActivity.class.getName(), back.getComponent().getClassName());
            // Returning to the call screen must remove the float window from the registry.
            screen.restart();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(FloatWindowManager.windows.containsKey("default_float_window_tag"));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void theUnreferencedMessageScreensOpen() {
        // Only checks that these screens build and show without throwing.
        Robolectric.buildActivity(ChatMainActivity.class).setup();
        Robolectric.buildActivity(ChartImActivity.class).setup();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageListFragment page = new MessageListFragment();
        // commitNow adds the page synchronously, so its child fragment can be looked up once the
        // looper has run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.chartListView) instanceof UmeConversationFragment);
    }

    @Test
    public void holdingTheVoiceButtonShowsTheRecordingPanelUntilLetGo() {
        ChatSession session = new ChatSession();
        // A fixed uid that no server call here depends on.
        session.id = "100001";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", session);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        View voice = chat.findViewById(R.id.chat_voice_input);
        // obtain(downTime, eventTime, action, x, y, metaState): a press at (1, 1) at time 0,
        // released by the event below at time 10.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_recording_view).getVisibility());
        // While the button is held, the recording icon animates through an AnimationDrawable.
        assertTrue(((ImageView) chat.findViewById(R.id.recording_icon)).getDrawable() instanceof AnimationDrawable);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Releasing hides the panel at once, without draining the looper.
        assertEquals(View.GONE, chat.findViewById(R.id.voice_recording_view).getVisibility());
    }

    @Test
    public void aFriendProfileLoadsFromTheRelayAndAnUnknownUserToastsTheError() throws Exception {
        LoginObject.DataBean ivy = TestServer.returningUser("5551200060", "Ivy");
        List<Integer> loggedIn = new ArrayList<>();
        // Logs into the IM SDK as the user with the stored user signature. The callback records 0
        // on success or the error code on failure.
        V2TIMManager.getInstance().login(ivy.uid, MMKVHelper.Companion.get("sign", "", MMKV.defaultMMKV()), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                loggedIn.add(0);
            }

            @Override
            public void onError(int code, String desc) {
                loggedIn.add(code);
            }
        });
        // awaitFirst drains the looper until the callback has run, and a non-zero value means the
        // login failed.
        assertEquals(0, (int) TestServer.awaitFirst(loggedIn));
        FriendProfileLayout profile = new FriendProfileLayout(RuntimeEnvironment.getApplication());
        profile.loadUserProfile(ivy.uid);
        // withText searches the profile's own view tree for the nickname.
        waitFor(() -> withText(profile, "Ivy") != null);
        profile.loadUserProfile("999999999");
        // An uid the server does not know must end in a toast whose text starts with "Error code =
        // ".
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Error code = "));
    }

    /** The IM relay of the stand-in server, called as the user's own phone would through the IM SDK. */
    static JsonObject relay(String call, String uid, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userID", uid);
        // Each call authenticates as the given user with the imSign that the server snapshot holds
        // for them.
        body.addProperty("userSig", TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(uid).get("imSign").getAsString());
        // kv holds name and value pairs, so ("to", x, "text", y) adds to=x and text=y. An odd
        // count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.SERVER.url() + "standin/im/" + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // getInputStream throws on an error status, which fails the test.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(text);
        }
        // Only the reply's result object is returned to the caller.
        return JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject().getAsJsonObject("result");
    }

    /** The fan likes the user; the user's session is the one in use afterwards. */
    static void likedBy(LoginObject.DataBean fan, LoginObject.DataBean user) {
        // The current session is saved and restored, so the fan's token is used for this one like
        // only.
        String auth = UrlManager.authorization;
        UrlManager.authorization = fan.tokenType + " " + fan.accessToken;
        ApiClient.INSTANCE.getApis().addLike(user.uid, "0").blockingFirst();
        UrlManager.authorization = auth;
    }

    /** The launcher with the stored session, then the main screen it opens. */
    static MainActivity mainScreen() throws Exception {
        // Runs the application's onCreate again, so its start-up happens after the test has stored
        // the session.
        RuntimeEnvironment.getApplication().onCreate();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Uses peek so the intent is still there for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds plus looper time, then
        // fails. The looper is drained before each check so posted callbacks run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Taps the tab or page title that shows this text. */
    static void tap(Activity activity, String title) throws Exception {
        // Null if no view shows the title. The loop below then throws NullPointerException.
        View view = withText(activity.getWindow().getDecorView(), title);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Drains the looper so the page switch and the loads it starts run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View withText(View view, String text) {
        // ClipPagerTitleView is not a TextView, so its text is compared on its own.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || view instanceof ClipPagerTitleView && text.equals(((ClipPagerTitleView) view).getText())) return view;
        // Depth-first in child order, so the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMessageTabKeepsItsTwoPagesWhenItsViewIsMadeAgain() throws Exception {
        TestServer.returningUser("5551200081", "Hal");
        MainActivity main = mainScreen();
        tap(main, main.getString(R.string.home_tab_message));
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment message = null;
        // Walks the whole list and keeps the last MessageFragment found.
        for (Fragment f : manager.getFragments()) if (f instanceof MessageFragment) message = f;
        // Its view goes and comes back, as when an outer pager leaves the page and returns to it.
        manager.beginTransaction().detach(message).commitNow();
        manager.beginTransaction().attach(message).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // After the view is rebuilt, the pager's adapter and the indicator's navigator must both
        // still count two pages.
        assertEquals(2, ((ViewPager) message.requireView().findViewById(R.id.messageViewPager)).getAdapter().getCount());
        MagicIndicator indicator = message.requireView().findViewById(R.id.indicator);
        assertEquals(2, ((CommonNavigator) indicator.getNavigator()).getAdapter().getCount());
    }
}

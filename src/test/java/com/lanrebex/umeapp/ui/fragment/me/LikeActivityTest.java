/*
 * Robolectric tests of the who-liked-me list that the Me tab opens, all talking to the TestServer
 * brought up once per class. Helpers build the scene through blocking ApiClient calls, open the
 * list over MainActivity with the looper and intent helpers imported from MeFragmentTest, and
 * drive an offer dialog's buy button before bringing the host back to the front. The tests cover
 * the unlock gate before and after a purchase approved through BillingClient.StandIn, a second
 * page loaded by scrolling and dropped by each refresh, and a like back that ends in a chat.
 * Outcomes are read from the views and from TestServer.SERVER.snapshot() JSON.
 */
package com.lanrebex.umeapp.ui.fragment.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.business.bean.LoginObject;
import com.lanrebex.umeapp.moudule.im.ChatActivity;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity;
import com.lanrebex.umeapp.ui.activity.me.LookMeDialogActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.chat.ui.ChatSession;

import app.http.HttpHelper;
import app.network.api.ApiClient;

import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.await;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.openMeTab;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.settle;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.openOver;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.started;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LikeActivityTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    /** A set-up user who signs in and likes the given user; the session is theirs afterwards. */
    static LoginObject.DataBean likerOf(String phone, String nickname, String uid) {
        // signIn makes this phone's user the one the following ApiClient calls act for, so the
        // profile and the like below belong to the liker.
        LoginObject.DataBean liker = TestServer.signIn(phone);
        // The nickname is pasted into the JSON text without escaping, so it must hold no quote or
        // backslash.
        ApiClient.INSTANCE.getApis().setUserInfo(HttpHelper.createJsonBody("{\"nickname\":\"" + nickname
                + "\",\"gender\":\"Male\",\"birthday\":\"1990-01-01\",\"location\":\"Rome\"}")).blockingFirst();
        // blockingFirst waits for the server's answer, so the like is stored before any screen
        // opened later asks for it; likers must therefore be created before openWhoLikedMe.
        ApiClient.INSTANCE.getApis().addLike(uid, "0").blockingFirst();
        return liker;
    }

    /** The Me tab, then its "who liked me" link, with the first page shown. */
    static ActivityController<LikeActivity> openWhoLikedMe() throws Exception {
        ActivityController<MainActivity> main = openMeTab();
        // Waits until the Me tab shows a name, that is, until the profile request has answered,
        // before the likes link is tapped.
        await(() -> text(main.get(), R.id.name).length() > 0);
        main.get().findViewById(R.id.likeLayout).performClick();
        // openOver takes the LikeActivity intent that the tap queued, pauses MainActivity, sets up
        // the list and then stops MainActivity, leaving it stopped.
        ActivityController<LikeActivity> likes = openOver(main, LikeActivity.class);
        RecyclerView list = likes.get().findViewById(R.id.likeList);
        // At least one row must be laid out, since callers reach the first row through
        // getChildAt(0).
        await(() -> list.getChildCount() > 0);
        return likes;
    }

    /** Taps a view that opens an offer dialog over the screen, buys there, and is back when it closes. */
    public static void buyThroughOffer(ActivityController<?> host, View tapped, Class<? extends Activity> offer) {
        tapped.performClick();
        ActivityController<? extends Activity> dialog = openOver(host, offer);
        dialog.get().findViewById(R.id.vipDialogBuy).performClick();
        // The order follows a dialog closing on a device: the dialog pauses, the host (left
        // stopped by openOver) restarts and resumes, and only then does the dialog stop and get
        // destroyed, so the host's resume code runs while the dialog still exists.
        dialog.pause();
        host.start().resume();
        dialog.stop().destroy();
    }

    static JsonObject user(String uid) {
        // Reads the user's record from a fresh server snapshot; Gson gives null for a uid without
        // a record.
        return TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(uid);
    }

    @Test
    public void whoLikedMeStaysClosedWithoutTimeAndOpensAfterAPurchase() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551320001", "Lena");
        likerOf("5551320002", "Tom", me.uid);
        ActivityController<LikeActivity> controller = openWhoLikedMe();
        LikeActivity likes = controller.get();
        RecyclerView list = likes.findViewById(R.id.likeList);
        // No purchase has been made yet, so the unlock control is on screen.
        assertEquals(View.VISIBLE, likes.findViewById(R.id.unlock).getVisibility());

        // Unpaid: the billing stand-in cancels, and the photo still only leads to the offer.
        buyThroughOffer(controller, list.getChildAt(0).findViewById(R.id.rootviewLike), LookMeDialogActivity.class);
        settle();
        // A cancelled purchase leaves the server's whoLikesMeExpire at 0, and the gate stays
        // shown.
        assertEquals(0, user(me.uid).get("whoLikesMeExpire").getAsLong());
        assertEquals(View.VISIBLE, likes.findViewById(R.id.unlock).getVisibility());

        // approveNextPurchase lets the next buy go through: the unlock view hides, getUserId
        // reports the offer's PRODUCT_ID, and the server's expiry lands after the current time.
        BillingClient.StandIn.approveNextPurchase();
        buyThroughOffer(controller, likes.findViewById(R.id.unlock), LookMeDialogActivity.class);
        await(() -> likes.findViewById(R.id.unlock).getVisibility() == View.GONE);
        assertEquals(LookMeDialogActivity.PRODUCT_ID, likes.getUserId());
        assertTrue(user(me.uid).get("whoLikesMeExpire").getAsLong() > System.currentTimeMillis());
        // With time bought, the same photo tap opens the liker's profile instead of the offer.
        list.getChildAt(0).findViewById(R.id.rootviewLike).performClick();
        started(likes, ExploreUserPrincipalActivity.class);
        controller.pause().stop().destroy();
    }

    @Test
    public void whoLikedMeLoadsTheNextPageOnScrollAndRefreshesEveryTime() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551320005", "Ria");
        // Eleven likers, one more than the first page holds; the phones run from "5551320110" to
        // "5551320120", clear of the other tests' numbers.
        for (int i = 0; i < 11; i++) likerOf("55513201" + (10 + i), "Fan" + i, me.uid);
        LikeActivity likes = openWhoLikedMe().get();
        RecyclerView list = likes.findViewById(R.id.likeList);
        // The refresh listener is read from SwipeRefreshLayout's private field by reflection, so
        // the test can fire a refresh without a pull gesture.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh =
                (SwipeRefreshLayout.OnRefreshListener) field.get(likes.findViewById(R.id.swfLayout));
        // Two rounds show that every refresh starts over at ten items and that the scroll then
        // loads the eleventh again.
        for (int round = 0; round < 2; round++) {
            await(() -> list.getAdapter().getItemCount() == 10);
            list.scrollToPosition(0);
            // Scrolling only acts on a laid-out list, so the test waits for pending layout before
            // the large scrollBy that reaches the end.
            await(() -> !list.isLayoutRequested());
            list.scrollBy(0, 100000);
            await(() -> list.getAdapter().getItemCount() == 11);
            refresh.onRefresh();
        }
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void likingBackFromWhoLikedMeMakesAMatchAndOpensTheChat() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551320003", "Nora");
        // The purchase token is registered with the server and then sent through androidPay, so
        // Nora holds bought time before the screen opens and the unlock control is hidden.
        TestServer.SERVER.registerPurchase("test-gold-5551320003", LookMeDialogActivity.PRODUCT_ID);
        ApiClient.INSTANCE.getApis().androidPay(HttpHelper.createJsonBody("{\"productId\":\"" + LookMeDialogActivity.PRODUCT_ID
                + "\",\"orderId\":\"o1\",\"purchaseToken\":\"test-gold-5551320003\"}")).blockingFirst();
        LoginObject.DataBean liker = likerOf("5551320004", "Sam", me.uid);
        ActivityController<LikeActivity> controller = openWhoLikedMe();
        LikeActivity likes = controller.get();
        RecyclerView list = likes.findViewById(R.id.likeList);
        assertEquals(View.GONE, likes.findViewById(R.id.unlock).getVisibility());

        // The first tap likes Sam back; the waits cover both the server's likes record for Nora
        // and the adapter's likeFlag on the row.
        list.getChildAt(0).findViewById(R.id.imageLike).performClick();
        await(() -> TestServer.SERVER.snapshot().getAsJsonObject("likes").has(me.uid)
                && TestServer.SERVER.snapshot().getAsJsonObject("likes").getAsJsonObject(me.uid).has(liker.uid));
        await(() -> likes.getAdapter().getItems().get(0).likeFlag);
        // settle lets the rebind after the likeFlag change finish; the second tap then goes
        // through the holder now at position 0 rather than a view that may have been replaced, and
        // it opens the chat with Sam.
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageLike).performClick();
        settle();
        assertEquals(liker.uid, ((ChatSession) started(likes, ChatActivity.class).getSerializableExtra("chatInfo")).id);
        controller.pause().stop().destroy();
    }
}

/*
 * Tests that the visitors screen hides visitor details until VIP is bought. A second account signs
 * in, sets its profile and records a visit to the first through the API. The visitors screen is
 * then opened from the Me tab. An unapproved purchase must leave the screen locked and the server
 * expiry at 0. An approved one must unlock the list, let a visitor's profile open, and show the
 * VIP badge back on the Me tab.
 */
package com.lanrebex.umeapp.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.business.bean.LoginObject;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserPrincipalActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.http.HttpHelper;
import app.network.api.ApiClient;

import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.await;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.openMeTab;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.settle;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.openOver;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.started;
import static com.lanrebex.umeapp.ui.fragment.me.MeFragmentTest.text;
import static com.lanrebex.umeapp.ui.fragment.me.LikeActivityTest.buyThroughOffer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVistorsActivityTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    private static long vipExpire(String uid) {
        // Reads the VIP expiry from the server snapshot. 0 means no VIP time.
        return TestServer.SERVER.snapshot().getAsJsonObject("users").getAsJsonObject(uid).get("vipExpire").getAsLong();
    }

    @Test
    public void visitorsStayLockedWithoutVipTimeAndOpenAfterAPurchase() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551330001", "Vera");
        // API calls after this one act as the second account until another sign-in happens.
        TestServer.signIn("5551330002");
        // blockingFirst waits for each call, so the visitor has a name and the visit is recorded
        // before any screen opens.
        ApiClient.INSTANCE.getApis().setUserInfo(HttpHelper.createJsonBody(
                "{\"nickname\":\"Otto\",\"gender\":\"Male\",\"birthday\":\"1990-01-01\"}")).blockingFirst();
        ApiClient.INSTANCE.getApis().addVisitor(me.uid).blockingFirst();

        ActivityController<MainActivity> main = openMeTab();
        await(() -> text(main.get(), R.id.name).length() > 0);
        main.get().findViewById(R.id.vistorsLayout).performClick();
        ActivityController<MyVistorsActivity> controller = openOver(main, MyVistorsActivity.class);
        MyVistorsActivity visitors = controller.get();
        RecyclerView list = visitors.findViewById(R.id.recycle);
        await(() -> list.getChildCount() == 1);
        assertEquals("Otto", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Both the unlock control and each row's visitorGroup are visible while the screen is
        // locked.
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.unlock).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.visitorGroup).getVisibility());

        // Unpaid: the billing stand-in cancels and the screen stays locked.
        buyThroughOffer(controller, list.getChildAt(0), VipDialogActivity.class);
        settle();
        assertEquals(0, vipExpire(me.uid));
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.unlock).getVisibility());

        BillingClient.StandIn.approveNextPurchase();
        buyThroughOffer(controller, visitors.findViewById(R.id.unlock), VipDialogActivity.class);
        // After the approved purchase, both the unlock control and the row's visitorGroup must
        // disappear.
        await(() -> visitors.findViewById(R.id.unlock).getVisibility() == View.GONE);
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.visitorGroup).getVisibility() == View.GONE);
        assertEquals(VipDialogActivity.PRODUCT_ID, visitors.getUserId());
        assertTrue(vipExpire(me.uid) > System.currentTimeMillis());
        list.getChildAt(0).performClick();
        // Once unlocked, tapping a visitor starts that user's profile screen.
        started(visitors, ExploreUserPrincipalActivity.class);
        // Back on the Me tab, the VIP badge shows.
        controller.pause();
        // Pausing the visitors screen and resuming the main screen makes the Me tab reload its VIP
        // state.
        main.start().resume();
        await(() -> main.get().findViewById(R.id.meIsVip).getVisibility() == View.VISIBLE);
        controller.stop().destroy();
    }
}

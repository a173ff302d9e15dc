/*
 * Tests of VIP purchases made from the Me tab, using the helpers in SettingsTest. vipCentre opens
 * the VIP screen. buy taps the pay button, builds the offer dialog screen that the tap starts, and
 * taps its buy button. Without approval, a purchase leaves the server with no order and no expiry
 * change. After BillingClient.StandIn.approveNextPurchase, the server records an order and pushes
 * the matching expiry time into the future.
 */
package com.lanrebex.umeapp.ui.activity.me;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.tencent.mmkv.MMKV;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.youth.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.await;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.mainScreen;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.next;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.order;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.uid;
import static com.lanrebex.umeapp.ui.activity.me.SettingsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipOrderTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    /** The VIP centre, opened from the Me tab. */
    private static ActivityController<VipOrderActivity> vipCentre(ActivityController<MainActivity> main) {
        SettingsTest.tab(main.get(), R.string.home_tab_me);
        // The VIP entry on the Me tab opens the VIP screen, which next then builds.
        main.get().findViewById(R.id.vip).performClick();
        return next(main, VipOrderActivity.class);
    }

    /** Taps the pay button and buys in the offer it opens. */
    private static void buy(ActivityController<VipOrderActivity> vip, Class<? extends android.app.Activity> offer) {
        // tapAgain waits more than a second before tapping, so the app's click debounce lets this
        // tap through.
        SettingsTest.tapAgain(vip.get().findViewById(R.id.payNum));
        // The offer opens as a dialog over the VIP screen, so next only pauses the VIP screen, and
        // resume below brings it back.
        next(vip, offer, true).get().findViewById(R.id.vipDialogBuy).performClick();
        vip.resume();
    }

    @Test
    public void anUnpaidPurchaseGrantsNothing() {
        ActivityController<VipOrderActivity> vip = vipCentre(mainScreen("5551400021", "Uma"));
        TextView pay = vip.get().findViewById(R.id.payNum);
        assertEquals("$9.99 get Ume Plus now", pay.getText().toString());
        buy(vip, VipDialogActivity.class);
        // settle waits a second for any late answer, because this test checks that nothing
        // changes.
        SettingsTest.settle();
        String uid = uid();
        // A vipExpire of 0 means the user has no VIP.
        assertEquals(0, user(uid).get("vipExpire").getAsLong());
        assertNull(order(uid));
        assertEquals("$9.99 get Ume Plus now", pay.getText().toString());
    }

    @Test
    public void aPurchaseTheTestLetsThroughGrantsVipThroughAndroidPay() {
        ActivityController<VipOrderActivity> vip = vipCentre(mainScreen("5551400022", "Vic"));
        TextView pay = vip.get().findViewById(R.id.payNum);
        // Lets the next purchase through. The pay label then changes to Renew once VIP is granted.
        BillingClient.StandIn.approveNextPurchase();
        buy(vip, VipDialogActivity.class);
        await(() -> pay.getText().toString().equals("Renew"));
        String uid = uid();
        assertEquals(VipDialogActivity.PRODUCT_ID, order(uid).get("productId").getAsString());
        assertTrue(user(uid).get("vipExpire").getAsLong() > System.currentTimeMillis());
        // The other screens' VIP checks see it at once.
        assertEquals(user(uid).get("vipExpire").getAsLong(), MMKVHelper.Companion.get("vipExpire", 0L, MMKV.defaultMMKV()));

        // The second banner card is the Gold offer: who likes me.
        Banner<?, ?> banner = vip.get().findViewById(R.id.banner);
        // Moving the banner on by one card makes the current page 1, so the pay button then opens
        // the LookMeDialogActivity offer.
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        await(() -> vip.get().getCurrentPage() == 1);
        // Approval is given again before the second purchase.
        BillingClient.StandIn.approveNextPurchase();
        buy(vip, LookMeDialogActivity.class);
        await(() -> user(uid).get("whoLikesMeExpire").getAsLong() > System.currentTimeMillis());
    }
}

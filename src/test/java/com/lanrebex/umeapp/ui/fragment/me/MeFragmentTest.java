/*
 * Robolectric tests of the Me tab, plus the looper, launch and intent helpers that
 * LikeActivityTest imports as well. await and settle alternate between running the main looper and
 * sleeping, so answers produced on other threads get delivered; openMain redoes app start-up and
 * follows WelcomeActivity's intent into MainActivity; started and openOver take queued intents and
 * bring the next screen up over the current one. One test checks the profile, follow counts and a
 * post's like toggle against the server's snapshot; the other detaches and reattaches the tab and
 * checks what is kept and what is released.
 */
package com.lanrebex.umeapp.ui.fragment.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.business.bean.LoginObject;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import app.http.HttpHelper;
import app.log.UrlManager;
import app.network.api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of a looper idle and a 10 ms sleep, about 15 s of waiting; the sleep
        // is what gives other threads time to post their results, and the final check fails the
        // test with a message instead of returning quietly.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** Lets the server and the main looper run for a while, for what should not change. */
    public static void settle() throws InterruptedException {
        // A fixed 50 rounds, about half a second, with no condition: used before asserting that
        // something stayed the same, or before a tap that needs pending rebinds to finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The launcher with the stored session of a returning user, through to the main screen. */
    public static ActivityController<MainActivity> openMain() throws Exception {
        // A fresh bus: screens of earlier tests in this JVM would otherwise still hear pay events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the static field to null is what makes the next EventBus.getDefault() build a
        // new bus.
        bus.set(null, null);
        // The authorization left by the test's own API calls is cleared before the application's
        // onCreate runs again and the launcher starts.
        UrlManager.authorization = null;
        RuntimeEnvironment.getApplication().onCreate();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // peek leaves the intent queued; getNextStartedActivity then takes it and MainActivity is
        // built from it, which assumes the first activity the launcher starts is the main screen.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
    }

    /** The latest started activity of this class (earlier ones of other classes are passed over). */
    public static Intent started(Activity from, Class<?> cls) {
        // Each intent read is removed from the queue, those of other classes included, so a later
        // call cannot see them; the loop stops at the first match and fails once the queue runs
        // dry.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
            if (cls.getName().equals(next.getComponent().getClassName())) return next;
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Opens the started activity of this class over the one below, which pauses and stops as on a device. */
    public static <T extends Activity> ActivityController<T> openOver(ActivityController<?> below, Class<T> cls) {
        Intent next = started(below.get(), cls);
        // The screen below pauses before the new one is set up and stops only after that one has
        // resumed, the order of a device, and it is left stopped.
        below.pause();
        ActivityController<T> top = Robolectric.buildActivity(cls, next).setup();
        below.stop();
        return top;
    }

    /** Taps the bottom tab whose title is the given text. */
    public static void tapTab(Activity main, String title) {
        // The whole window is searched, and the click goes to the TextView's parent, so the title
        // must sit directly inside the tappable tab item.
        View found = find(main.getWindow().getDecorView(), title);
        ((View) found.getParent()).performClick();
    }

    public static View find(View v, String text) {
        // Depth-first search returning the first TextView whose text equals the given string;
        // contentEquals compares the characters of any CharSequence, styled text included; null
        // when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Opens the Me tab of a returning user. */
    public static ActivityController<MainActivity> openMeTab() throws Exception {
        ActivityController<MainActivity> main = openMain();
        tapTab(main.get(), main.get().getString(R.string.home_tab_me));
        return main;
    }

    public static String text(Activity a, int id) {
        // The view with this id must be a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String likeNum(RecyclerView posts) {
        RecyclerView.ViewHolder card = posts.findViewHolderForAdapterPosition(0);
        // An empty string while the first post has no bound holder, so awaits that compare with a
        // count keep polling instead of throwing.
        return card == null ? "" : ((TextView) card.itemView.findViewById(R.id.likeNum)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheServersProfileAndMyPostsAndTheirLikeToggles() throws Exception {
        LoginObject.DataBean me = TestServer.returningUser("5551310001", "Mia");
        // A signature and a post are created as Mia; then a second user signs in and follows her,
        // which the tab must show as one follower and no followees.
        ApiClient.INSTANCE.getApis().updateSignature(HttpHelper.createJsonBody("{\"signature\":\"Hello there\"}")).blockingFirst();
        ApiClient.INSTANCE.getApis().insertArticle(HttpHelper.createJsonBody(
                "{\"articleType\":0,\"title\":\"Sunset\",\"imgs\":[{\"url\":\"https://static.cdn.example/a.jpg\",\"scale\":1.0}]}")).blockingFirst();
        TestServer.signIn("5551310002");
        ApiClient.INSTANCE.getApis().addFollow(me.uid).blockingFirst();

        MainActivity main = openMeTab().get();
        await(() -> text(main, R.id.name).equals("Mia"));
        assertEquals("Hello there", text(main, R.id.tvSignature));
        assertEquals("1", text(main, R.id.followerNum));
        assertEquals("0", text(main, R.id.followNum));
        // No purchase was made, so the VIP badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.meIsVip).getVisibility());

        await(() -> main.findViewById(R.id.mePostList) != null);
        RecyclerView posts = main.findViewById(R.id.mePostList);
        MeFragment meTab = (MeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        // The posts load twice (the page's own load and the tab's refresh); the tap waits for both.
        await(() -> TestServer.loads(meTab.homeMePostListFragment.viewModel.getByIdExploreListBean()) == 2
                && posts.getChildCount() == 1 && !posts.isLayoutRequested());
        // The first tap likes Mia's own post: the count turns to "1" and her uid joins the post's
        // likers on the server.
        posts.getChildAt(0).findViewById(R.id.likeImage).performClick();
        await(() -> likeNum(posts).equals("1"));
        // The post's id is found by looking for the article whose uid is Mia's.
        String articleId = TestServer.SERVER.snapshot().getAsJsonObject("articles").keySet().stream()
                .filter(id -> TestServer.SERVER.snapshot().getAsJsonObject("articles").getAsJsonObject(id)
                        .get("uid").getAsString().equals(me.uid)).findFirst().get();
        assertTrue(TestServer.SERVER.snapshot().getAsJsonObject("articles").getAsJsonObject(articleId)
                .getAsJsonObject("likers").has(me.uid));

        // The second tap goes through the holder now at position 0 and removes the like, leaving
        // the likers object empty.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeImage).performClick();
        await(() -> likeNum(posts).equals("0"));
        assertTrue(TestServer.SERVER.snapshot().getAsJsonObject("articles").getAsJsonObject(articleId)
                .getAsJsonObject("likers").size() == 0);
    }

    @Test
    public void aRecreatedViewKeepsTheTwoPagesAndLeavesNoObserverBehind() throws Exception {
        TestServer.returningUser("5551310003", "Noa");
        MainActivity main = openMeTab().get();
        await(() -> text(main, R.id.name).equals("Noa"));
        MeFragment meTab = (MeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        await(() -> main.findViewById(R.id.mePostList) != null);
        HomeMePostListFragment posts = meTab.homeMePostListFragment;
        // Both loads must be done before the detach, so the count after reattaching can be
        // compared against 4.
        await(() -> TestServer.loads(posts.viewModel.getByIdExploreListBean()) == 2);

        // The view goes and comes back, as a pager does with a page it leaves and returns to.
        main.getSupportFragmentManager().beginTransaction().detach(meTab).commitNow();
        // After the detach the tab's user-info LiveData has no observers left, so the observers
        // bound to the view went with it.
        assertFalse(meTab.viewModel.getUserInfoBean().hasObservers());
        main.getSupportFragmentManager().beginTransaction().attach(meTab).commitNow();
        // Reattaching loads the posts twice again, taking the count from 2 to 4.
        await(() -> TestServer.loads(posts.viewModel.getByIdExploreListBean()) == 4);
        // The recreated view keeps exactly two pages and two titles, not four, and reuses the same
        // post-list fragment instance.
        assertEquals(2, meTab.getFragments().size());
        assertEquals(2, meTab.getTitles().size());
        assertTrue(meTab.homeMePostListFragment == posts);
    }
}

/*
 * Exercises the Explore screens from a returning user's MainActivity, checking both what the
 * screens show and what TestServer's snapshot holds. Covered areas are feeds, likes, comments,
 * follows, a person's home page, search, reports, blocks, deletion and notices. Data is seeded
 * with ApiClient calls under the session TestServer signed in last. openMain then reruns the
 * application's onCreate and builds MainActivity from the intent WelcomeActivity started. Nothing
 * advances on its own: waitFor and idle run the main looper with 10 ms sleeps while answers arrive
 * on other threads. started and next turn recorded activity starts into live activities. refresh
 * calls the SwipeRefreshLayout's listener directly. The server runs once for the class, so data
 * from earlier tests stays and each test waits for its own rows.
 */
package com.lanrebex.umeapp.ui.activity.explore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.http.HttpHelper;
import app.network.api.ApiClient;
import com.lanrebex.umeapp.R;
import app.chat.ui.ChatSession;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.moudule.im.ChatActivity;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.business.bean.ByIDExploreListObject;
import com.lanrebex.umeapp.business.bean.EventPayBean;
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject;
import com.previewlibrary.GPreviewActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.tencent.mmkv.MMKV;
import org.greenrobot.eventbus.EventBus;
import com.lanrebex.umeapp.ui.activity.MainActivity;
import com.lanrebex.umeapp.ui.activity.WelcomeActivity;
import com.lanrebex.umeapp.ui.activity.me.VipDialogActivity;
import com.lanrebex.umeapp.ui.adapter.explore.ExploreListAdapter;
import com.lanrebex.umeapp.ui.fragment.explore.ExploreFragment;
import com.lanrebex.umeapp.ui.fragment.explore.ExploreLatestFragment;
import com.lanrebex.umeapp.ui.fragment.explore.ExploreTrendFragment;
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowFragment;
import com.lanrebex.umeapp.ui.fragment.explore.ExploreUserFansFollowerFragment;
import com.lanrebex.umeapp.viewmodel.FollowViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Explore jobs, each from the main screen of a returning user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    @Test
    public void theLatestFeedLoadsPagesAndRefreshesEveryTime() throws Exception {
        String author = TestServer.signIn("5551000001").uid;
        // Twelve posts by one author under the topic rivers. The reader opened next follows
        // nobody, so the follow page shows its empty view.
        for (int i = 0; i < 12; i++) post("Walk " + i, "rivers");
        MainActivity main = openMain("5551000002", "Vera");
        View followEmpty = exploreTab(main).getFragments().get(0).requireView().findViewById(R.id.exploreFollowEmpty);
        waitFor(() -> followEmpty.getVisibility() == View.VISIBLE);
        ExploreLatestFragment latest = latestFeed(main);
        RecyclerView list = latest.requireView().findViewById(R.id.latestFollow);
        // The first page holds 10 rows with the newest first, so Walk 11 leads.
        waitFor(() -> latest.exploreLatestAdapter.getItemCount() == 10);
        assertEquals("Walk 11", latest.exploreLatestAdapter.getData().get(0).title);

        // Scrolling far past the end loads the next page. A set of ids the same size as the item
        // count shows no row appears twice.
        list.scrollBy(0, 100000);
        waitFor(() -> latest.exploreLatestAdapter.getItemCount() > 10);
        Set<String> ids = new HashSet<>();
        for (ExploreArticleListObject.DataBean.PageInfoBean.ListBean row : latest.exploreLatestAdapter.getData()) ids.add(row.articleId);
        assertEquals(latest.exploreLatestAdapter.getItemCount(), ids.size());
        assertEquals(author, latest.exploreLatestAdapter.getData().get(11).uid);

        // In each round the author posts, the reader signs back in and refreshes. The refresh must
        // put the new post on top and cut the list back to one page of 10.
        for (String title : new String[]{"Fresh one", "Fresh two"}) {
            TestServer.signIn("5551000001");
            post(title, "");
            TestServer.signIn("5551000002");
            refresh(latest.requireView());
            waitFor(() -> title.equals(latest.exploreLatestAdapter.getData().get(0).title));
            assertEquals(10, latest.exploreLatestAdapter.getItemCount());
        }
    }

    @Test
    public void aReturnToTheLatestPageShowsEachPostOnceAndCountsALikeOnce() throws Exception {
        Set<String> trails = new HashSet<>();
        // Thirteen posts spread over three authors: "555100011" + i % 3 cycles the last digit 0,
        // 1, 2, so i = 4 signs in 5551000111.
        for (int i = 0; i < 13; i++) {
            TestServer.signIn("555100011" + i % 3);
            trails.add(post("Trail " + i, ""));
        }
        MainActivity main = openMain("5551000113", "Yara");
        String me = uid();
        ExploreLatestFragment latest = latestFeed(main);
        ViewPager pager = exploreTab(main).requireView().findViewById(R.id.exploreViewPager);
        waitFor(() -> latest.exploreLatestAdapter.getItemCount() == 10);
        RecyclerView list = latest.requireView().findViewById(R.id.latestFollow);
        // Waits for row 1 to be laid out, so its like button exists to tap.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        String articleId = latest.exploreLatestAdapter.getData().get(1).articleId;
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.likeImage).performClick();
        // The like must reach the article's likers on the server before the next page is loaded.
        waitFor(() -> article(articleId).getAsJsonObject("likers").has(me));
        idle();
        list.scrollBy(0, 100000);
        waitFor(() -> latest.exploreLatestAdapter.getItemCount() > 10);
        idle();

        // Follow and back, as a finished swipe does: the page keeps its list.
        pager.setCurrentItem(0, false);
        idle();
        // Back on page 2, the latest feed, the same fragment must still hold every loaded row
        // once, all thirteen trails included, with Trail 12 on top.
        pager.setCurrentItem(2, false);
        idle();
        RecyclerView shown = latest.requireView().findViewById(R.id.latestFollow);
        Set<String> ids = new HashSet<>();
        for (ExploreArticleListObject.DataBean.PageInfoBean.ListBean row : latest.exploreLatestAdapter.getData()) ids.add(row.articleId);
        assertEquals(latest.exploreLatestAdapter.getItemCount(), ids.size());
        assertTrue(ids.containsAll(trails));
        assertEquals("Trail 12", latest.exploreLatestAdapter.getData().get(0).title);
        shown.scrollToPosition(0);
        waitFor(() -> shown.findViewHolderForAdapterPosition(1) != null);
        // The like made before the page change must count once: one liker on the server, and
        // likeCount and the shown number both 1.
        assertEquals(1, article(articleId).getAsJsonObject("likers").size());
        assertEquals(1, latest.exploreLatestAdapter.getData().get(1).likeCount);
        assertEquals("1", ((TextView) shown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.likeNum)).getText().toString());
    }

    @Test
    public void aLikeFromTheListShowsOnTheDetailsAndAnUnlikeThereReachesTheList() throws Exception {
        TestServer.signIn("5551000011");
        String articleId = post("Harbour", "boats");
        MainActivity main = openMain("5551000012", "Lena");
        String me = uid();
        ExploreLatestFragment latest = latestFeed(main);
        // Waits until the newly posted Harbour article is the top row before tapping it.
        waitFor(() -> latest.exploreLatestAdapter.getItemCount() > 0 && articleId.equals(latest.exploreLatestAdapter.getData().get(0).articleId));
        RecyclerView list = latest.requireView().findViewById(R.id.latestFollow);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeImage).performClick();
        // The row's likeCount and islike change after the tap, and the server's likers must hold
        // the reader.
        waitFor(() -> latest.exploreLatestAdapter.getData().get(0).likeCount == 1);
        assertTrue(latest.exploreLatestAdapter.getData().get(0).islike);
        assertTrue(article(articleId).getAsJsonObject("likers").has(me));

        // Tapping the card's root opens the details screen for that article.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootViewExplore).performClick();
        ExploreDetailsActivity details = next(main, ExploreDetailsActivity.class);
        TextView likeNum = details.findViewById(R.id.likeNum);
        waitFor(() -> "1".equals(likeNum.getText().toString()));
        assertTrue(details.getArticleLiked());
        details.findViewById(R.id.imageLike).performClick();
        // The count drops to 0 right after the tap, before the server's likers lose the reader.
        assertEquals("0", likeNum.getText().toString());
        waitFor(() -> !article(articleId).getAsJsonObject("likers").has(me));

        // A refresh reloads the row from the server, so the unlike made on the details screen
        // shows in the list.
        refresh(latest.requireView());
        waitFor(() -> latest.exploreLatestAdapter.getData().get(0).likeCount == 0);
        assertFalse(latest.exploreLatestAdapter.getData().get(0).islike);
    }

    @Test
    public void aCommentIsPostedAndCountedAndAnEmptyOneIsRefused() throws Exception {
        TestServer.signIn("5551000021");
        String articleId = post("Lighthouse", "");
        MainActivity main = openMain("5551000022", "Mira");
        ExploreDetailsActivity details = openDetails(main, articleId);
        TextView discuss = details.findViewById(R.id.discuss);
        // The details screen starts with a comment count of 0 for the new article.
        waitFor(() -> "0".equals(discuss.getText().toString()));
        // Waits for a clickable view inside the banner, which opens the image preview.
        waitFor(() -> clickable(details.findViewById(R.id.banner)) != null);
        clickable(details.findViewById(R.id.banner)).performClick();
        started(GPreviewActivity.class);
        details.findViewById(R.id.editsome).performClick();
        ExploreInvitationDiscussActivity comments = next(details, ExploreInvitationDiscussActivity.class);
        idle();
        EditText edit = comments.findViewById(R.id.edit);
        // A comment of only spaces is sent first. The later check that exactly one comment exists
        // for this article shows it was not stored.
        edit.setText("   ");
        comments.findViewById(R.id.send).performClick();
        idle();
        Thread.sleep(1100);
        edit.setText("Lovely light");
        comments.findViewById(R.id.send).performClick();
        waitFor(() -> comments.discussAdapter.getItemCount() == 1);
        // A successful send empties the input, and the comment count on the details screen rises
        // to 1.
        assertEquals("", edit.getText().toString());
        JsonArray stored = TestServer.SERVER.snapshot().getAsJsonArray("comments");
        // Counts only the snapshot's comments for this article, which must be exactly one.
        int mine = 0;
        for (int i = 0; i < stored.size(); i++)
            if (stored.get(i).getAsJsonObject().get("articleId").getAsString().equals(articleId)) mine++;
        assertEquals(1, mine);
        waitFor(() -> "1".equals(discuss.getText().toString()));
    }

    @Test
    public void aFollowFromTheDetailsShowsInBothUsersListsAndIsUndoneFromTheList() throws Exception {
        String author = TestServer.signIn("5551000031").uid;
        String articleId = post("Mountains", "");
        MainActivity main = openMain("5551000032", "Nora");
        String me = uid();
        ExploreDetailsActivity details = openDetails(main, articleId);
        // Waits until the follow button is enabled before tapping it.
        waitFor(() -> details.findViewById(R.id.followLayout).isEnabled());
        details.findViewById(R.id.followLayout).performClick();
        waitFor(() -> "Unfollow".equals(((TextView) details.findViewById(R.id.follow)).getText().toString()));
        // follows is keyed by the follower's uid, then by the followed uid.
        assertTrue(TestServer.SERVER.snapshot().getAsJsonObject("follows").getAsJsonObject(me).has(author));

        details.findViewById(R.id.headImage).performClick();
        ExploreUserPrincipalActivity home = next(details, ExploreUserPrincipalActivity.class);
        // The author's home page must show one follower, and their followers list must name the
        // reader.
        waitFor(() -> "1".equals(((TextView) home.findViewById(R.id.followerNum)).getText().toString()));
        home.findViewById(R.id.followerLayouta).performClick();
        ExploreUserFansListActivity theirs = next(home, ExploreUserFansListActivity.class);
        ExploreUserFansFollowerFragment followers = page(theirs, ExploreUserFansFollowerFragment.class);
        waitFor(() -> followers.exploreUserFollowerAdpter.getItemCount() == 1);
        assertEquals(me, followers.exploreUserFollowerAdpter.getData().get(0).memberUid);

        // Opens the reader's own lists with type 0 through Companion.start, where the follow page
        // must show the author.
        ExploreUserFansListActivity.Companion.start(main, 0, me, "Female");
        ExploreUserFansListActivity mine = next(main, ExploreUserFansListActivity.class);
        ExploreUserFansFollowFragment following = page(mine, ExploreUserFansFollowFragment.class);
        // The list loads twice (at view creation and as the page comes into view); the tap waits for both.
        LiveData<?> followLoads = ViewModelProviders.of(following).get(FollowViewModel.class).getFollowListBean();
        waitFor(() -> TestServer.loads(followLoads) == 2 && following.followAdapter.getItemCount() == 1);
        assertEquals(author, following.followAdapter.getData().get(0).memberUid);
        RecyclerView rows = following.requireView().findViewById(R.id.followRecycle);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        TextView button = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow);
        assertEquals("Unfollow", button.getText().toString());
        // Unfollowing from the row removes the follows entry, and the row's button then reads
        // "follow".
        button.performClick();
        waitFor(() -> !TestServer.SERVER.snapshot().getAsJsonObject("follows").getAsJsonObject(me).has(author));
        waitFor(() -> "follow".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow)).getText().toString()));
    }

    @Test
    public void aHomePageFromACardRecordsTheVisitTogglesTheLikeOfThePersonAndGatesTheSuperLike() throws Exception {
        String author = TestServer.returningUser("5551000041", "Wanda").uid;
        Set<String> posts = new HashSet<>();
        // Twelve posts, more than one page of 10, so the home page must load a second page to show
        // them all.
        for (int i = 1; i <= 12; i++) posts.add(post("Desert " + i, ""));
        MainActivity main = openMain("5551000042", "Olga");
        String me = uid();
        ExploreLatestFragment latest = latestFeed(main);
        RecyclerView list = latest.requireView().findViewById(R.id.latestFollow);
        // Waits until the top row belongs to this author and is laid out, then taps its avatar.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && author.equals(latest.exploreLatestAdapter.getData().get(0).uid));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.headImage).performClick();
        ExploreUserPrincipalActivity home = next(main, ExploreUserPrincipalActivity.class);
        waitFor(() -> home.getAdapter().getItemCount() == 10);
        // The page's end, reached as a drag reaches it, loads the next page of posts.
        ScrollView page = home.findViewById(R.id.userScrollView);
        idle();
        // Scrolling the ScrollView by its child's full height reaches the bottom, which loads the
        // remaining posts. Exactly the twelve posted ids must show.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        waitFor(() -> home.getAdapter().getItemCount() >= 12);
        Set<String> shown = new HashSet<>();
        for (ByIDExploreListObject.DataBean.PageInfoBean.ListBean row : home.getAdapter().getData()) shown.add(row.articleId);
        assertEquals(12, home.getAdapter().getItemCount());
        assertEquals(posts, shown);
        TextView name = home.findViewById(R.id.name);
        waitFor(() -> "Wanda".contentEquals(name.getText()));
        // visits is keyed by the visited uid, then by the visitor. Opening the page once must
        // record a count of 1.
        assertEquals(1, TestServer.SERVER.snapshot().getAsJsonObject("visits").getAsJsonObject(author)
                .getAsJsonObject(me).get("count").getAsInt());

        home.findViewById(R.id.imageBg).performClick();
        started(GPreviewActivity.class);
        // The super like opens VipDialogActivity and stores no like from the reader to the author.
        home.findViewById(R.id.superLikeLayout).performClick();
        started(VipDialogActivity.class);
        idle();
        JsonObject likes = TestServer.SERVER.snapshot().getAsJsonObject("likes");
        assertFalse(likes.has(me) && likes.getAsJsonObject(me).has(author));

        TextView like = home.findViewById(R.id.tvLike);
        home.findViewById(R.id.likeLayput).performClick();
        // The first tap stores the like and turns the label to un-like. The second tap, 1100 ms
        // later, removes the like and turns it back.
        waitFor(() -> home.getString(R.string.explore_user_home_un_like).contentEquals(like.getText()));
        assertTrue(TestServer.SERVER.snapshot().getAsJsonObject("likes").getAsJsonObject(me).has(author));
        Thread.sleep(1100);
        home.findViewById(R.id.likeLayput).performClick();
        waitFor(() -> home.getString(R.string.explore_user_home_like).contentEquals(like.getText()));
        assertFalse(TestServer.SERVER.snapshot().getAsJsonObject("likes").getAsJsonObject(me).has(author));

        // A purchase asked for on this page: the billing stand-in answers unpaid, nothing is granted.
        waitFor(home::getBillingReady);
        // A vip_month purchase is posted on the default EventBus. No order may name the reader,
        // and vipExpire must stay 0.
        EventPayBean pay = new EventPayBean();
        pay.id = "vip_month";
        EventBus.getDefault().post(pay);
        idle();
        assertFalse(TestServer.SERVER.snapshot().getAsJsonArray("orders").toString().contains("\"" + me + "\""));
        assertEquals(0L, (long) MMKVHelper.Companion.get("vipExpire", 0L, MMKV.defaultMMKV()));
    }

    @Test
    public void aLikeOfThePersonOnTheirHomePageMakesAMatchThatOpensTheChat() throws Exception {
        String me = TestServer.signIn("5551000091").uid;
        String author = TestServer.signIn("5551000092").uid;
        // Made under the author's session, the last one signed in, so the author has already liked
        // the reader before the reader's tap.
        ApiClient.INSTANCE.getApis().addLike(me, "0").blockingFirst();
        MainActivity main = openMain("5551000091", "Uma");
        ExploreUserPrincipalActivity.Companion.start(main, author);
        ExploreUserPrincipalActivity home = next(main, ExploreUserPrincipalActivity.class);
        waitFor(() -> home.findViewById(R.id.likeLayput).getVisibility() == View.VISIBLE);
        // The chat button stays hidden until the reader's like is stored, and tapping it then
        // opens ChatActivity for the author.
        assertEquals(View.GONE, home.findViewById(R.id.chartLayout).getVisibility());
        home.findViewById(R.id.likeLayput).performClick();
        waitFor(() -> TestServer.SERVER.snapshot().getAsJsonObject("likes").getAsJsonObject(me).has(author));
        waitFor(() -> home.findViewById(R.id.chartLayout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.chartLayout).performClick();
        Intent chat = started(ChatActivity.class);
        assertEquals(author, ((ChatSession) chat.getSerializableExtra("chatInfo")).id);
    }

    @Test
    public void aSearchGoesFromTypingToResultsAndKeepsTheHistoryOnce() throws Exception {
        TestServer.signIn("5551000051");
        String articleId = null;
        // Six posts under the topic Paddling, with articleId keeping the last, newest one.
        for (int i = 1; i <= 6; i++) articleId = post("Kayak trip " + i, "Paddling");
        MainActivity main = openMain("5551000052", "Pia");
        ExploreFragment explore = exploreTab(main);
        explore.requireView().findViewById(R.id.seatch).performClick();
        SearchHistoryAndHotActivity search = next(main, SearchHistoryAndHotActivity.class);
        // Once hot topics load, tapping Paddling opens the topic page, whose first article must be
        // the newest.
        waitFor(() -> search.hotAdapter.getItemCount() > 0);
        clickText(search, "Paddling");
        ExploreSubjectTalkActivity topic = next(search, ExploreSubjectTalkActivity.class);
        waitFor(() -> topic.getTalkAdapter().getItemCount() > 0);
        assertEquals(articleId, topic.getTalkAdapter().getArticles().get(0).articleId);

        ((EditText) search.findViewById(R.id.editSearch)).setText("paddl");
        // Typing "paddl" brings up prompts. The first one opens results, whose first row is the
        // newest post.
        RecyclerView prompts = search.findViewById(R.id.listView);
        waitFor(() -> prompts.getVisibility() == View.VISIBLE && prompts.findViewHolderForAdapterPosition(0) != null);
        prompts.findViewHolderForAdapterPosition(0).itemView.performClick();
        SearchResultActivity results = next(search, SearchResultActivity.class);
        waitFor(() -> results.searchResultListAdapter.getItemCount() > 0);
        assertEquals(articleId, results.searchResultListAdapter.getItems().get(0).articleId);
        RecyclerView found = results.findViewById(R.id.recycle);
        waitFor(() -> found.findViewHolderForAdapterPosition(0) != null);
        View first = found.findViewHolderForAdapterPosition(0).itemView;
        // The first row must lie wholly inside the list's bounds.
        assertTrue(first.getHeight() > 0 && first.getTop() >= 0 && first.getBottom() <= found.getHeight());
        // More results than one screen holds: scrolling the list brings the last one wholly on screen.
        int last = results.searchResultListAdapter.getItemCount() - 1;
        // With at least six results, the last one is not laid out before scrolling.
        assertTrue(last >= 5 && found.findViewHolderForAdapterPosition(last) == null);
        // Ten scrolls of half the list's height move five heights in all, enough to bring the last
        // row wholly into view.
        for (int i = 0; i < 10; i++) found.scrollBy(0, found.getHeight() / 2);
        idle();
        View end = found.findViewHolderForAdapterPosition(last).itemView;
        assertTrue(end.getHeight() > 0 && end.getTop() >= 0 && end.getBottom() <= found.getHeight());
        // The history stored under "explore_history", with every "@#$%&" removed, must read
        // exactly Paddling.
        String history = MMKVHelper.Companion.get("explore_history", "", MMKV.defaultMMKV()).toString();
        assertEquals("Paddling", history.replace("@#$%&", ""));
    }

    @Test
    public void aReportIsSentOnlyWithAReasonAndStored() throws Exception {
        String author = TestServer.signIn("5551000061").uid;
        String articleId = post("Spam here", "");
        MainActivity main = openMain("5551000062", "Rita");
        ExploreDetailsActivity details = openDetails(main, articleId);
        // Waits until the details screen knows the author before opening the more menu.
        waitFor(() -> author.equals(details.getAuthorUid()));
        details.findViewById(R.id.more).performClick();
        clickText(details, details.getString(R.string.explore_more_report));
        ExploreReportActivity report = next(details, ExploreReportActivity.class);
        idle();
        // Sending with no reason must add no report, keep the screen open and show the
        // explore_report_reason toast.
        int before = TestServer.SERVER.snapshot().getAsJsonArray("reports").size();
        report.findViewById(R.id.tvRight).performClick();
        idle();
        assertEquals(before, TestServer.SERVER.snapshot().getAsJsonArray("reports").size());
        assertFalse(report.isFinishing());
        assertEquals(report.getString(R.string.explore_report_reason), ShadowToast.getTextOfLatestToast());
        // Permissions are granted before the first photo slot is tapped, which starts an activity
        // for its result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView photos = report.findViewById(R.id.imageList);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootViews).performClick();
        File shot = new File(report.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers that request with the file URI of a 40 by 30 PNG.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(shot)));
        // The upload must land under "user/<uid>/reprot/", spelled as the key stands.
        String folder = "user/" + uid() + "/reprot/";
        waitFor(() -> TestServer.SERVER.snapshot().getAsJsonArray("storageKeys").toString().contains(folder));
        idle();
        Thread.sleep(1100);
        RecyclerView reasons = report.findViewById(R.id.reasonList);
        // The reason at position 1 is stored as reasonType 2, as the assertion below shows.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) report.findViewById(R.id.ecitInfo)).setText("Selling things");
        report.findViewById(R.id.tvRight).performClick();
        waitFor(report::isFinishing);
        JsonArray reports = TestServer.SERVER.snapshot().getAsJsonArray("reports");
        JsonObject stored = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals(articleId, stored.get("articleId").getAsString());
        assertEquals(author, stored.get("againstUid").getAsString());
        assertEquals(2, stored.get("reasonType").getAsInt());
        assertEquals("Selling things", stored.get("reasonDesc").getAsString());
        // imgs is a single string that must begin with the CDN address and the upload folder.
        assertTrue(stored.get("imgs").getAsString().startsWith("https://static.cdn.example/" + folder));
    }

    @Test
    public void aBlockFromTheDetailsHidesTheAuthorsPosts() throws Exception {
        String author = TestServer.signIn("5551000071").uid;
        String articleId = post("Noisy", "");
        MainActivity main = openMain("5551000072", "Sara");
        String me = uid();
        ExploreLatestFragment latest = latestFeed(main);
        waitFor(() -> latest.exploreLatestAdapter.getItemCount() > 0 && articleId.equals(latest.exploreLatestAdapter.getData().get(0).articleId));
        ExploreDetailsActivity details = openDetails(main, articleId);
        waitFor(() -> author.equals(details.getAuthorUid()));
        details.findViewById(R.id.more).performClick();
        clickText(details, details.getString(R.string.explore_more_block));
        // blocks is keyed by the blocking uid. After a refresh, no row may belong to the blocked
        // author.
        waitFor(() -> TestServer.SERVER.snapshot().getAsJsonObject("blocks").has(me));
        refresh(latest.requireView());
        waitFor(() -> !articleId.equals(latest.exploreLatestAdapter.getData().get(0).articleId));
        for (ExploreArticleListObject.DataBean.PageInfoBean.ListBean row : latest.exploreLatestAdapter.getData())
            assertFalse(author.equals(row.uid));
    }

    @Test
    public void anAuthorDeletesTheirPostFromTheDetails() throws Exception {
        // The main screen is opened first, so the post runs under this user's session and makes
        // them the author.
        MainActivity main = openMain("5551000101", "Xena");
        String articleId = post("Mistake", "");
        ExploreDetailsActivity details = openDetails(main, articleId);
        waitFor(() -> uid().equals(details.getAuthorUid()));
        details.findViewById(R.id.more).performClick();
        clickText(details, details.getString(R.string.explore_more_del));
        // Deleting from the more menu closes the details screen and removes the article from the
        // server.
        waitFor(details::isFinishing);
        assertFalse(TestServer.SERVER.snapshot().getAsJsonObject("articles").has(articleId));
    }

    @Test
    public void theNoticesPageAndRefreshWithoutDuplicatedRows() throws Exception {
        TestServer.signIn("5551000081");
        String articleId = post("Sunset", "");
        TestServer.signIn("5551000082");
        // Another user leaves twelve comments, so the author's notices span two pages, with Nice
        // 11 newest.
        for (int i = 0; i < 12; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("articleId", articleId);
            body.addProperty("commentContent", "Nice " + i);
            ApiClient.INSTANCE.getApis().insertComment(HttpHelper.createJsonBody(body.toString())).blockingFirst();
        }
        MainActivity main = openMain("5551000081", "Tina");
        exploreTab(main).requireView().findViewById(R.id.tongzhi).performClick();
        NoticeListActivity notices = next(main, NoticeListActivity.class);
        waitFor(() -> notices.getAdapter().getItemCount() == 10);
        assertEquals("Nice 11", notices.getAdapter().getArrayList().get(0).commentContent);
        // An unread notice shows the dot; once read (the refresh below loads it again) it shows none.
        RecyclerView list = notices.findViewById(R.id.loadmoreList);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.conversation_unread).getVisibility());
        // Scrolling loads the second page up to 12. A refresh must then cut the list back to 10.
        list.scrollBy(0, 100000);
        waitFor(() -> notices.getAdapter().getItemCount() == 12);
        refresh(notices.getWindow().getDecorView());
        waitFor(() -> notices.getAdapter().getItemCount() == 10);
        // A second refresh, once it finishes, must still show 10 rows, not duplicates.
        refresh(notices.getWindow().getDecorView());
        idle();
        waitFor(() -> !notices.getRefreshing());
        assertEquals(10, notices.getAdapter().getItemCount());
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.conversation_unread).getVisibility());
    }

    // ---- helpers ----

    private static String uid() {
        // The signed-in uid from MMKV's default store, or "" when unset.
        return MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV());
    }

    /** A post by the signed-in user through the app's ApiService; its id. */
    private static String post(String title, String topic) {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("content", title + " today");
        body.addProperty("topic", topic);
        body.addProperty("articleType", 0);
        JsonArray imgs = new JsonArray();
        JsonObject img = new JsonObject();
        // The image URL is built from the title with spaces made underscores: "Kayak trip 1"
        // becomes storage/Kayak_trip_1.jpg.
        img.addProperty("url", TestServer.SERVER.url() + "storage/" + title.replace(' ', '_') + ".jpg");
        img.addProperty("scale", 1f);
        imgs.add(img);
        body.add("imgs", imgs);
        ApiClient.INSTANCE.getApis().insertArticle(HttpHelper.createJsonBody(body.toString())).blockingFirst();
        // The returned id is the last key in the snapshot's order, taken as the article just
        // inserted.
        JsonObject articles = TestServer.SERVER.snapshot().getAsJsonObject("articles");
        String last = null;
        for (String id : articles.keySet()) last = id;
        return last;
    }

    private static JsonObject article(String id) {
        return TestServer.SERVER.snapshot().getAsJsonObject("articles").getAsJsonObject(id);
    }

    private static MainActivity openMain(String phone, String nickname) throws Exception {
        // Prepares the user, reruns the application's onCreate, sets up the welcome screen, and
        // builds MainActivity from the intent it started.
        TestServer.returningUser(phone, nickname);
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
    }

    private static ExploreFragment exploreTab(MainActivity main) throws Exception {
        // Selects the tab by its visible label, then returns the first ExploreFragment. An
        // AssertionError is thrown if none is found.
        clickText(main, main.getString(R.string.home_tab_explore));
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ExploreFragment) return (ExploreFragment) f;
        throw new AssertionError("no explore tab");
    }

    private static ExploreLatestFragment latestFeed(MainActivity main) throws Exception {
        ExploreFragment explore = exploreTab(main);
        ((ViewPager) explore.requireView().findViewById(R.id.exploreViewPager)).setCurrentItem(2);
        idle();
        // Index 2 selects both the pager page and the fragment taken from ExploreFragment's list.
        return (ExploreLatestFragment) explore.getFragments().get(2);
    }

    private static ExploreDetailsActivity openDetails(Activity from, String articleId) throws Exception {
        ExploreDetailsActivity.Companion.startWithArticle(from, articleId);
        return next(from, ExploreDetailsActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> cls) throws Exception {
        // Idles first so pending fragment work has run before the search. An AssertionError is
        // thrown if no fragment matches.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return (T) f;
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** The next activity of this class that the app started (the main screen's tabs start others too). */
    private static Intent started(Class<? extends Activity> cls) throws Exception {
        // A one-element array lets the lambda hand back the result. Each poll drains every
        // recorded start, keeping the last one of this class and dropping the rest.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Builds the activity from the matched intent and idles, so its first posted work has run.
        T activity = Robolectric.buildActivity(cls, started(cls)).setup().get();
        idle();
        return activity;
    }

    /** Pull to refresh: what the SwipeRefreshLayout tells its listener when the user lets go. */
    private static void refresh(View root) throws Exception {
        SwipeRefreshLayout layout = root.findViewById(R.id.swfLayout);
        // The listener is read from mListener by reflection. The refreshing state is set first, as
        // a real pull leaves it, and then onRefresh is called.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void clickText(Activity activity, String text) throws Exception {
        idle();
        // Climbs from the matching text to the nearest ancestor with a click listener and clicks
        // that ancestor.
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        // Depth-first search that returns the first view with a click listener, in child order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static View findText(View view, String text) {
        // A match must also be shown on screen, so hidden copies of the same text are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static void idle() throws InterruptedException {
        // Five rounds of idle with a 10 ms sleep, giving background answers time to post back.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, at least ten seconds of sleeps, before failing with an
        // AssertionError.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("the screen never got there");
    }

    @Test
    public void theExploreTabMadeAgainKeepsThreePagesAndATrendLikeCountsOnce() throws Exception {
        TestServer.signIn("5551003201");
        post("Canyon", "");
        MainActivity main = openMain("5551003202", "Zora");
        String me = uid();
        ExploreFragment explore = exploreTab(main);
        // The tab's view is destroyed and made again (as a detach and attach do); its pages are kept.
        main.getSupportFragmentManager().beginTransaction().detach(explore).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(explore).commitNow();
        idle();
        ViewPager pager = explore.requireView().findViewById(R.id.exploreViewPager);
        MagicIndicator indicator = explore.requireView().findViewById(R.id.indicator);
        // After the detach and attach, the pager and the indicator must each still report three
        // pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((CommonNavigator) indicator.getNavigator()).getAdapter().getCount());

        ExploreTrendFragment trend = null;
        for (Fragment f : explore.getChildFragmentManager().getFragments())
            if (f instanceof ExploreTrendFragment) trend = (ExploreTrendFragment) f;
        // A like on the trend page's top row must raise its likeCount by exactly one.
        ExploreListAdapter rows = trend.exploreTrendAdapter;
        RecyclerView list = trend.requireView().findViewById(R.id.trendFollow);
        waitFor(() -> rows.getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        String articleId = rows.getData().get(0).articleId;
        int likes = rows.getData().get(0).likeCount;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeImage).performClick();
        waitFor(() -> article(articleId).getAsJsonObject("likers").has(me));
        idle();
        assertEquals(likes + 1, rows.getData().get(0).likeCount);
    }

    @Test
    public void aPersonsFollowAndFollowerPagesMadeAgainPageOnOnceAndShowEachRowsOwnSignature() throws Exception {
        String owner = TestServer.signIn("5551003210").uid;
        String[] others = new String[11];
        for (int i = 0; i < 11; i++) {
            // "55510032" + (20 + i) gives 5551003220 through 5551003230. Each of these users sets
            // "Sign i" and follows the owner, who follows each back.
            others[i] = TestServer.signIn("55510032" + (20 + i)).uid;
            ApiClient.INSTANCE.getApis().updateSignature(HttpHelper.createJsonBody("{\"signature\":\"Sign " + i + "\"}")).blockingFirst();
            ApiClient.INSTANCE.getApis().addFollow(owner).blockingFirst();
        }
        TestServer.signIn("5551003210");
        for (String other : others) ApiClient.INSTANCE.getApis().addFollow(other).blockingFirst();
        MainActivity main = openMain("5551003210", "Ines");
        ExploreUserFansListActivity.Companion.start(main, 0, owner, "Female");
        ExploreUserFansListActivity lists = next(main, ExploreUserFansListActivity.class);
        ExploreUserFansFollowFragment following = page(lists, ExploreUserFansFollowFragment.class);
        ExploreUserFansFollowerFragment followers = page(lists, ExploreUserFansFollowerFragment.class);
        LiveData<?> followLoads = ViewModelProviders.of(following).get(FollowViewModel.class).getFollowListBean();
        LiveData<?> followerLoads = ViewModelProviders.of(followers).get(FollowViewModel.class).getFollowerListBean();
        // Each list is counted at its loads: follows twice and followers once at the start, then 4
        // and 2 after the detach and attach, then 5 and 3 after one more page each.
        waitFor(() -> TestServer.loads(followLoads) == 2 && TestServer.loads(followerLoads) == 1);
        // Both pages' views are destroyed and made again (as the pager's detach and attach do).
        lists.getSupportFragmentManager().beginTransaction().detach(following).detach(followers).commitNow();
        lists.getSupportFragmentManager().beginTransaction().attach(following).attach(followers).commitNow();
        waitFor(() -> TestServer.loads(followLoads) == 4 && TestServer.loads(followerLoads) == 2);
        idle();
        RecyclerView followRows = following.requireView().findViewById(R.id.followRecycle);
        RecyclerView followerRows = followers.requireView().findViewById(R.id.followerRecycle);
        followRows.scrollBy(0, 100000);
        followerRows.scrollBy(0, 100000);
        waitFor(() -> TestServer.loads(followLoads) == 5 && TestServer.loads(followerLoads) == 3);
        idle();
        // 11 rows each, a first page of 10 plus a second of 1.
        assertEquals(Arrays.asList(11, 11), Arrays.asList(following.followAdapter.getItemCount(), followers.exploreUserFollowerAdpter.getItemCount()));

        // A newer one without a signature takes the first row, where another's signature showed.
        String newest = TestServer.signIn("5551003231").uid;
        ApiClient.INSTANCE.getApis().addFollow(owner).blockingFirst();
        TestServer.signIn("5551003210");
        // The newest user follows and is followed with no signature, so after a refresh the top
        // row must show an empty signature.
        ApiClient.INSTANCE.getApis().addFollow(newest).blockingFirst();
        followRows.scrollToPosition(0);
        followerRows.scrollToPosition(0);
        idle();
        refresh(following.requireView());
        refresh(followers.requireView());
        waitFor(() -> newest.equals(following.followAdapter.getData().get(0).memberUid)
                && newest.equals(followers.exploreUserFollowerAdpter.getData().get(0).memberUid));
        idle();
        assertEquals(Arrays.asList("", ""), Arrays.asList(
                ((TextView) followRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvsignature)).getText().toString(),
                ((TextView) followerRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvsignature)).getText().toString()));
    }
}

/*
 * Drives ExploreViewModel under Robolectric against the test server, which is started once for the
 * class. Each test records what one of the view model's beans publishes, triggers a request, and
 * checks the first value awaitFirst gives back. The tests share static state: UrlManager's token
 * and domain, and the default EventBus. tearDown puts these back after every test so a later test
 * does not inherit an expired token, a dead server or a leftover subscriber.
 */
package com.lanrebex.umeapp.viewmodel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.http.EventBean;
import app.log.UrlManager;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.base.App;
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject;
import com.lanrebex.umeapp.business.bean.InsertArticleObject;
import com.lanrebex.umeapp.business.bean.MediaImageBean;
import com.lanrebex.umeapp.business.bean.PushExploreImageUrlBean;
import standin.server.BackendServer;

import static com.lanrebex.umeapp.TestServer.awaitFirst;
import static com.lanrebex.umeapp.TestServer.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ExploreViewModelTest {
    /**
     * JUnit 4 creates a new instance of the class for each test method, so each test gets its own
     * view model and event list.
     */
    private final ExploreViewModel viewModel = new ExploreViewModel();
    /**
     * Filled by onEvent only while this instance is registered on the default EventBus; only the
     * two tests that register check its size.
     */
    private final List<EventBean> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    @Subscribe
    public void onEvent(EventBean event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Clears the static token, which aRequestWithoutSessionPostsEventBeanAndPublishesNull sets
        // to an expired value.
        UrlManager.authorization = "";
        // Points the app domain back at the shared server after aFailedCallPublishesNull
        // redirected it to a stopped one.
        UrlManager.getInstance().putDomain(App.DOMAIN_NAME, TestServer.SERVER.url());
        // Runs after every test, including the one that never registers; EventBus only logs a
        // warning for a subscriber that was not registered.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aPostedArticleReachesTheNewArticleList() throws InterruptedException {
        TestServer.signIn("5550101");
        // Recording is set up before insertArticle, so the answer to that call is already being
        // captured when it arrives.
        List<InsertArticleObject> inserted = record(viewModel.getInsertAticleBean());
        PushExploreImageUrlBean image = new PushExploreImageUrlBean();
        image.url = TestServer.SERVER.url() + "storage/river.jpg";
        ArrayList<PushExploreImageUrlBean> images = new ArrayList<>();
        images.add(image);
        viewModel.insertArticle("First walk", "By the river", "", "", images, "", 0, new MediaImageBean());
        assertEquals("1000", awaitFirst(inserted).returnCode);

        List<ExploreArticleListObject> lists = record(viewModel.getNewArticleListBean());
        viewModel.getNewArticleList(1);
        ExploreArticleListObject list = awaitFirst(lists);
        // The article just posted is expected as the first entry on page 1 of the new-article
        // list.
        assertEquals("First walk", list.result.pageInfo.list.get(0).title);
    }

    @Test
    public void aRequestWithoutSessionPostsEventBeanAndPublishesNull() throws InterruptedException {
        EventBus.getDefault().register(this);
        // With an expired bearer token the call is refused, so the bean should publish null and
        // exactly one EventBean should reach onEvent.
        UrlManager.authorization = "Bearer expired";
        List<ExploreArticleListObject> lists = record(viewModel.getNewArticleListBean());
        viewModel.getNewArticleList(1);
        assertNull(awaitFirst(lists));
        assertEquals(1, events.size());
    }

    @Test
    public void aFailedCallPublishesNull() throws InterruptedException {
        // Starting and then stopping a server gives a URL that nothing listens on, so the request
        // fails before any answer comes back.
        BackendServer gone = BackendServer.start();
        gone.stop();
        UrlManager.getInstance().putDomain(App.DOMAIN_NAME, gone.url());
        EventBus.getDefault().register(this);
        List<ExploreArticleListObject> lists = record(viewModel.getNewArticleListBean());
        viewModel.getNewArticleList(1);
        assertNull(awaitFirst(lists));
        // A failed call publishes null, like a refused session, but unlike it no EventBean is
        // posted.
        assertEquals(0, events.size());
    }
}

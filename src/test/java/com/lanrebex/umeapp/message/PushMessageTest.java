/*
 * Checks that GoogleFCMMsgService turns a Firebase message into a notification, and checks where
 * tapping that notification leads. Each test builds a RemoteMessage with push and hands it to
 * onMessageReceived. It then reads the posted notification from the shadow NotificationManager,
 * along with the Intent saved inside its contentIntent. The comment test first creates an article
 * through ApiClient and looks up its id in TestServer's snapshot, so the notification can be
 * matched to a real post. TestServer.up runs once for the whole class, before any test.
 */
package com.lanrebex.umeapp.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.http.HttpHelper;
import app.network.api.ApiClient;
import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.business.bean.LoginObject;
import com.lanrebex.umeapp.service.GoogleFCMMsgService;
import com.lanrebex.umeapp.ui.activity.explore.ExploreDetailsActivity;
import com.lanrebex.umeapp.ui.activity.explore.ExploreUserFansListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    @Test
    public void aCommentPushOpensItsPostAndAPushWithoutTypeShowsNone() throws Exception {
        // This sign-in sets the session that insertArticle below runs under, so the new article
        // carries this author's uid, which the lookup loop matches.
        LoginObject.DataBean author = TestServer.signIn("5551200050");
        JsonObject post = new JsonObject();
        post.addProperty("articleType", 0);
        post.addProperty("content", "Sunset at the lake");
        JsonArray imgs = new JsonArray();
        imgs.add("https://static.cdn.example/post/lake.jpg");
        post.add("imgs", imgs);
        // blockingFirst waits for the server's answer, so the article is already in the snapshot
        // when the loop reads it.
        ApiClient.INSTANCE.getApis().insertArticle(HttpHelper.createJsonBody(post.toString())).blockingFirst();
        String articleId = null;
        // The articles object is keyed by article id. The loop keeps the last key whose uid equals
        // the author's, and articleId stays null if no entry matches.
        for (Map.Entry<String, com.google.gson.JsonElement> e : TestServer.SERVER.snapshot().getAsJsonObject("articles").entrySet())
            if (e.getValue().getAsJsonObject().get("uid").getAsString().equals(author.uid)) articleId = e.getKey();

        GoogleFCMMsgService service = Robolectric.buildService(GoogleFCMMsgService.class).create().get();
        service.onMessageReceived(push("Ann commented on your post", "comment", articleId));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification the shadow manager recorded, here the one this push
        // produced.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Ann commented on your post", shadowOf(shown).getContentText());
        // getSavedIntent returns the Intent the PendingIntent was built from, so its target can be
        // checked without sending it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ExploreDetailsActivity.class.getName(), open.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the notification's
        // Intent, so getArticleId reflects what the activity read from that Intent.
        ActivityController<ExploreDetailsActivity> opened = Robolectric.buildActivity(ExploreDetailsActivity.class, open).setup();
        assertEquals(articleId, opened.get().getArticleId());
        // Closed again, so that its loads still on their way lay out no view after this test.
        opened.pause().stop().destroy();
        // A second comment before the first is tapped: its notification opens the second post.
        service.onMessageReceived(push("Ben commented on your post", "comment", articleId + "2"));
        // Index 0 is read again after the second push, and it must now carry the second article
        // id, articleId + "2".
        Intent second = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(articleId + "2", second.getStringExtra("articleId"));

        // cancelAll clears the recorded notifications, so the emptiness check below sees only what
        // the typeless push posts.
        notifications.cancelAll();
        // With type and articleId null, push leaves both keys out of the bundle entirely, rather
        // than storing null values.
        service.onMessageReceived(push("Hello", null, null));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aFollowPushOpensTheUsersFollowersPage() {
        // The returning user's session is set up through TestServer before the service is built,
        // so the push arrives for a signed-in user.
        TestServer.returningUser("5551200051", "Fay");
        GoogleFCMMsgService service = Robolectric.buildService(GoogleFCMMsgService.class).create().get();
        service.onMessageReceived(push("Gus followed you", "follow", null));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ExploreUserFansListActivity fans = Robolectric.buildActivity(ExploreUserFansListActivity.class, open).setup().get();
        // getIntExtra falls back to 0 when "type" is missing, so this passes only if the followers
        // page was opened with type 1.
        assertEquals(1, fans.getIntent().getIntExtra("type", 0));
    }

    /** A message as Firebase delivers it: the notification's body and the data payload. */
    static RemoteMessage push(String body, String type, String articleId) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.body", body);
        // Absent arguments leave their data keys out of the bundle, which is how a message without
        // that data field arrives.
        if (type != null) b.putString("type", type);
        if (articleId != null) b.putString("articleId", articleId);
        return new RemoteMessage(b);
    }
}

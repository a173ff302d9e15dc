package com.lanrebex.umeapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.lanrebex.umeapp.TestServer;
import com.lanrebex.umeapp.ui.activity.register.ChooseLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @BeforeClass
    public static void startServer() {
        TestServer.up();
    }

    @Test
    public void theLauncherWithNoStoredSessionOpensTheLoginChoice() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(WelcomeActivity.class.getName(), found.get(0).activityInfo.name);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ChooseLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Robolectric.buildActivity(ChooseLoginActivity.class, next).setup();
    }
}

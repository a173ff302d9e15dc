/*
 * Runs the app's launcher screen under Robolectric from a plain main method and saves a picture of
 * it. main starts the backend server and passes its URL to the app through the ume.server system
 * property. It then runs the nested App test with JUnit, prints any failure traces, stops the
 * server and exits with 0 or 1. App resolves the launcher activity from the package manifest,
 * starts it and drains the main looper. If the launcher started another activity, App builds that
 * one too, then draws the top screen's decor view into a PNG.
 */
package com.lanrebex.umeapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. Brings up the stand-in server, starts the launcher activity
 * from the manifest's launcher intent, lets the main looper run and writes a PNG of the screen.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Set before JUnit builds the Robolectric runner, so the setting is in place when the
        // sandbox is prepared.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        BackendServer server = BackendServer.start();
        // Must be set before the test starts the app, so the app reads this server's address.
        System.setProperty("ume.server", server.url());
        System.out.println("stand-in server: " + server.url());
        Result result = new JUnitCore().run(App.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Exit code 1 on any failed test lets a calling script detect the failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void start() throws Exception {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
            // Takes the first match. If no launcher activity exists, get(0) throws
            // IndexOutOfBoundsException.
            String name = found.get(0).activityInfo.name;
            System.out.println("launcher activity: " + name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, launcher.setClassName(context, name)).setup().get();
            // Drains the looper 50 times with 20 ms sleeps in between, about one second of real
            // time. This gives callbacks posted from other threads, such as network replies, time
            // to arrive and run.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            Activity top = activity;
            // Follows only one step: if the launcher started another screen, only the first
            // started activity is built and shown.
            if (next != null) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("on top: " + top.getClass().getName());
            View decor = top.getWindow().getDecorView();
            // Width and height are at least 1 because createBitmap throws on zero, which a decor
            // view that has not been laid out would report.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // Creates the screenshots folder if it is missing. The path is relative to the working
            // directory.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screen: " + out.getAbsolutePath());
        }
    }
}

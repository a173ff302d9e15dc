/*
 * Drives CountDownIntentService through its Companion helpers and records every local broadcast
 * sent for ACTION. start requests a 3000 ms countdown in 1000 ms steps, takes the Intent the app
 * started from the shadow application, and delivers it to one ServiceController. listen stores
 * each broadcast's EXTRA_MILLISUNTILFINISHED value in ticks, or -1 when that extra is missing.
 * Time moves forward only when a test idles the main looper for a set duration.
 */
package com.lanrebex.umeapp.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownIntentServiceTest {
    private static final String ACTION = "test.resend";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list and no
     * controller.
     */
    private final List<Long> ticks = new ArrayList<>();
    private ServiceController<CountDownIntentService> controller;

    private void start() {
        CountDownIntentService.Companion.startCountDown(app, ACTION, 3000, 1000);
        Intent started = shadowOf(app).getNextStartedService();
        // The controller is built and created only on the first call, so a second start in the
        // same test reaches the same service instance, as a repeated startService would.
        if (controller == null) controller = Robolectric.buildService(CountDownIntentService.class, started).create();
        // startCommand is called with flags 0 and start id 1 for every start.
        controller.withIntent(started).startCommand(0, 1);
    }

    private void listen() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ticks.add(intent.getLongExtra(CountDownIntentService.EXTRA_MILLISUNTILFINISHED, -1));
            }
        }, new IntentFilter(ACTION));
    }

    @Test
    public void resendCountdownTicksToItsEndAndCanRunAgain() {
        listen();
        start();
        // Five seconds of main-looper time covers the whole 3000 ms countdown with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The countdown must report at least four values: a first one above 3000, and a last one
        // of exactly 0, marking the end.
        assertTrue("ticks: " + ticks, ticks.size() >= 4);
        assertTrue(ticks.get(0) > 3000);
        assertEquals(0L, (long) ticks.get(ticks.size() - 1));

        ticks.clear();
        // Runs the same action again on the same service instance, which must produce a second
        // full countdown that also ends at 0.
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue("a second countdown for the same action runs: " + ticks, ticks.size() >= 4);
        assertEquals(0L, (long) ticks.get(ticks.size() - 1));
    }

    @Test
    public void stopCancelsTheCountdown() {
        listen();
        start();
        // After 1500 ms the countdown is midway, so the stop lands after at least one tick and
        // before the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        CountDownIntentService.Companion.sendStop(app, ACTION);
        // The count is taken right after sendStop, and five more seconds must add no broadcast to
        // it.
        int before = ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before, ticks.size());
    }
}

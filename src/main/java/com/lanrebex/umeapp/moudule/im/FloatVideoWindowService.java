/*
 * Binding this service builds a floating image button through FloatWindowManager's builder,
 * registers it in the shared static FloatWindowManager.windows map, and sets
 * TRTCAudioCallActivity.isFloatWindowShown to true. Destroying the service dismisses the window
 * stored under "default_float_window_tag" and removes it from that map. The window's result
 * callbacks only log, and the view listener ignores every event. The screen size is measured on
 * the first bind, kept in AppUtilsKt.screenSize, and reused on later binds. Inside onBind, the map
 * must exist before the duplicate-tag check, and the view must be set before FloatWindowView is
 * built from the builder.
 */
package com.lanrebex.umeapp.moudule.im;

import app.chat.ui.FloatCallClickListener;
import app.rx.hooks.AppUtilsKt;
import app.widget.floatwindow.FloatCallback;
import app.widget.floatwindow.FloatWindowBase;
import app.widget.floatwindow.FloatWindowListener;
import app.widget.floatwindow.FloatWindowManager;
import app.widget.floatwindow.FloatWindowView;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.base.App;

import java.util.HashMap;
import java.util.Map;

public class FloatVideoWindowService extends Service {
    /**
     * Used as the log tag by floatCallback when it reports how the window was added.
     */
    public String logTag = FloatVideoWindowService.class.getSimpleName();

    public FloatCallback floatCallback = new FloatCallback() {
        @Override
        public void onFail() {
            Log.d(logTag, "onFail");
        }

        @Override
        public void onSuccess() {
            Log.d(logTag, "onSuccess");
        }
    };

    /**
     * Passed to the builder as its listener; because every method is empty, the onFloatViewRemoved
     * call in onDestroy does nothing here.
     */
    public FloatWindowListener viewListener = new FloatWindowListener() {
        @Override
        public void onFloatViewCreated() {
        }

        @Override
        public void onFloatViewUpdated(int x, int y) {
        }

        @Override
        public void onFloatViewRemoved() {
        }

        @Override
        public void onFloatViewShown() {
        }

        @Override
        public void onFloatViewDragStart() {
        }

        @Override
        public void onFloatViewDragEnd() {
        }

        @Override
        public void onFloatViewAdded() {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        intent.getStringExtra("userId");

        // marks the call as running in the floating window
        TRTCAudioCallActivity.isFloatWindowShown = true;

        ImageView iv = new ImageView(App.Companion.appContext());
        iv.setImageResource(R.mipmap.float_icon);

        // The click listener receives this service instance, so a tap on the icon is handled with
        // access to the bound service.
        iv.setOnClickListener(new FloatCallClickListener(this));

        Context context = App.Companion.appContext();
        FloatWindowManager.Builder builder = new FloatWindowManager.Builder(context);
        builder.view = iv;
        builder.moveType = 3;
        builder.slideLeftMargin = 0;
        builder.slideRightMargin = 0;
        builder.offsetX = 0;
        // the screen size is measured once and cached
        if (AppUtilsKt.screenSize == null) {
            AppUtilsKt.screenSize = new Point();
            ((WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(AppUtilsKt.screenSize);
        }
        // place the window at 30% of the screen height
        builder.offsetY = (int) (AppUtilsKt.screenSize.y * 0.3F);
        builder.desktopShow = true;
        builder.listener = viewListener;
        builder.floatCallback = floatCallback;
        // The map is static and shared, so it is created on first use and kept across service
        // instances.
        if (FloatWindowManager.windows == null) {
            FloatWindowManager.windows = new HashMap<>();
        }
        // Rejects a second window under the same tag instead of overwriting the one already
        // registered; this throws out of onBind.
        if (FloatWindowManager.windows.containsKey(builder.tag)) {
            throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
        }
        if (builder.view == null && builder.layoutId == 0) {
            throw new IllegalArgumentException("View has not been set!");
        }
        if (builder.view == null) {
            builder.view = ((LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(builder.layoutId, null);
        }
        FloatWindowView window = new FloatWindowView(builder);
        // The window is stored under the builder's tag, and this map is how onDestroy finds it
        // again.
        FloatWindowManager.windows.put(builder.tag, window);

        // The binder has no methods; returning it only completes the bind.
        return new FloatWindowBinder();
    }

    public class FloatWindowBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The entry is cast to FloatWindowView, so anything else stored under this tag would throw
        // ClassCastException.
        Map<String, FloatWindowBase> windows = FloatWindowManager.windows;
        if (windows != null && windows.containsKey("default_float_window_tag")) {
            FloatWindowView window = (FloatWindowView) FloatWindowManager.windows.get("default_float_window_tag");
            // Dismiss first, then mark it not showing and notify the listener, then remove the
            // entry so a later bind can register that tag again.
            window.floatLayout.dismiss();
            window.showing = false;
            FloatWindowListener listener = window.builder.listener;
            if (listener != null) {
                listener.onFloatViewRemoved();
            }
            FloatWindowManager.windows.remove("default_float_window_tag");
        }
    }
}

package com.rentavan.melo.component.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities once registered with the application: keeps ActivityStack (every
 * created activity, the resumed one as current), knows whether the app is in the background, and
 * tells the registered listeners of foreground and background, and of screen on and off as a
 * screen receiver reports them.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private final List<ScreenStateListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean background = true;
    private Application application;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /** Starts following the application's activities; a second call for the same application does nothing. */
    public synchronized void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** True while no activity of the app is started. */
    public boolean isBackground() {
        return background;
    }

    /** Adds the listener (add true) or removes it (add false). */
    public void register(ScreenStateListener listener, boolean add) {
        if (listener == null) {
            return;
        }
        if (add) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }

    /** The screen turned on or off: every listener is told. */
    public void onScreenStateChanged(boolean on) {
        for (ScreenStateListener listener : listeners) {
            if (on) {
                listener.onScreenOn();
            } else {
                listener.onScreenOff();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.pushActivity(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (background) {
            background = false;
            for (ScreenStateListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.setCurrentActivityRef(new WeakReference<>(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0 && !background) {
            background = true;
            for (ScreenStateListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.removeActivityRef(new WeakReference<>(activity));
        if (ActivityStack.getCurrentActivityRef() == activity) {
            ActivityStack.setCurrentActivityRef(null);
        }
    }
}

// Stand-in for the Android part of EventBus (the org.greenrobot:eventbus AAR, not served; only eventbus-java is):
// EventBus looks this class up on Android and refuses to register subscribers without it.
package org.greenrobot.eventbus.android;

import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

import java.util.logging.Level;

/** Android's logger and main thread for EventBus: MAIN subscribers run on the main looper. */
public class AndroidComponentsImpl extends AndroidComponents {

    public AndroidComponentsImpl() {
        super(new AndroidLogger(), new MainThreadSupport() {
            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper() == Looper.myLooper();
            }

            @Override
            public Poster createPoster(EventBus eventBus) {
                return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
            }
        });
    }

    /** EventBus's messages in the Android log. */
    static class AndroidLogger implements Logger {
        @Override
        public void log(Level level, String msg) {
            Log.println(priority(level), "EventBus", msg);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            Log.println(priority(level), "EventBus", msg + "\n" + Log.getStackTraceString(th));
        }

        private static int priority(Level level) {
            int value = level.intValue();
            if (value < Level.INFO.intValue()) return Log.DEBUG;
            if (value < Level.WARNING.intValue()) return Log.INFO;
            if (value < Level.SEVERE.intValue()) return Log.WARN;
            return Log.ERROR;
        }
    }
}

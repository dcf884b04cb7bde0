/*
 * Passes the RTC engine's join-success and video-publish callbacks on to each RtcEventListener in
 * its list. All other engine callbacks keep IRtcEngineEventHandler's own behaviour.
 */
package rtchandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import rtcevent.RtcEventListener;

/** The RTC engine's one event handler: hands each engine event on to every added listener. */
public class GlobalPropertyRefresher extends IRtcEngineEventHandler {

    /**
     * The list is copy-on-write, so adding or removing from another thread during a dispatch loop
     * is harmless. The loop sees the list as it was when the loop began.
     */
    private final List<RtcEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RtcEventListener listener) {
        // Null and repeated listeners are refused, so each one hears an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RtcEventListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onRtcJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState,
                                           int newState, int elapsedSinceLastState) {
        for (RtcEventListener listener : listeners) {
            listener.onVideoPublishStateChanged(source, channel, oldState, newState, elapsedSinceLastState);
        }
    }
}

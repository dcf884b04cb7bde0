/*
 * Keeps one inspect listener per channel whose capture is on and fans each media extension
 * callback out to all of them. setCapture fills and empties the map while the four callbacks only
 * read it; since the map is concurrent, a capture can be switched while a callback is looping
 * without a ConcurrentModificationException.
 */
package rtchandler;

import com.rentavan.melo.component.vlive.agora.AgoraEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.agora.rtc2.IMediaExtensionObserver;

/**
 * Receives the media extensions' events and hands them, for each channel whose capture is on, to
 * that channel's inspect listener.
 */
public class ExtensionObserver implements IMediaExtensionObserver {

    private final Map<String, AgoraEngine.InspectListener> captures = new ConcurrentHashMap<>();

    /** Starts (with its listener) or stops the capture of a channel. */
    public void setCapture(String channel, boolean on, AgoraEngine.InspectListener listener) {
        // A ConcurrentHashMap takes no null key, so a null channel is ignored.
        if (channel == null) {
            return;
        }
        // Turning a capture on without a listener counts as off, which also keeps null values out
        // of the map; a second on for the same channel replaces its listener.
        if (on && listener != null) {
            captures.put(channel, listener);
        } else {
            captures.remove(channel);
        }
    }

    @Override
    public void onEvent(String provider, String extension, String key, String value) {
        // Every captured channel's listener gets the event, whichever extension sent it; with no
        // capture on, nothing happens.
        for (Map.Entry<String, AgoraEngine.InspectListener> e : captures.entrySet()) {
            e.getValue().onEvent(provider, extension, key, value);
        }
    }

    @Override
    public void onStarted(String provider, String extension) {
        for (Map.Entry<String, AgoraEngine.InspectListener> e : captures.entrySet()) {
            // The listener is handed its own channel name (the map key) in the extension's place,
            // so it can tell which capture started.
            e.getValue().onStarted(provider, e.getKey());
        }
    }

    @Override
    public void onStopped(String provider, String extension) {
        for (Map.Entry<String, AgoraEngine.InspectListener> e : captures.entrySet()) {
            e.getValue().onStopped(provider, e.getKey());
        }
    }

    @Override
    public void onError(String provider, String extension, int error, String message) {
        for (Map.Entry<String, AgoraEngine.InspectListener> e : captures.entrySet()) {
            e.getValue().onError(provider, extension, error, message);
        }
    }
}

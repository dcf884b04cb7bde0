// Stand-in for the Agora RTC SDK 4.x (RTC service with native libraries, can't run here): only what this app calls.
// No media flows: the engine keeps its state (joined/left, muted, roles, canvases) and reports local changes.
package io.agora.rtc2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The engine with extra channel connections (RtcConnection), each with its own options and event handler. */
public abstract class RtcEngineEx extends RtcEngine {
    private static final class Connection {
        final RtcConnection connection;
        final ChannelMediaOptions options = new ChannelMediaOptions();
        final IRtcEngineEventHandler handler;
        final Set<Integer> mutedAudio = new HashSet<>();
        final Set<Integer> mutedVideo = new HashSet<>();

        Connection(RtcConnection connection, IRtcEngineEventHandler handler) {
            this.connection = connection;
            this.handler = handler;
        }
    }

    private final Map<String, Connection> connections = new HashMap<>();

    RtcEngineEx(RtcEngineConfig config) {
        super(config);
    }

    /** Joins the connection's channel; its handler hears onJoinChannelSuccess and CONNECTED. */
    public int joinChannelEx(String token, RtcConnection connection, ChannelMediaOptions options,
                             IRtcEngineEventHandler eventHandler) {
        String key = connection.key();
        if (connections.containsKey(key)) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        Connection c = new Connection(connection, eventHandler);
        if (options != null) {
            mergeOptions(c.options, options);
        }
        connections.put(key, c);
        reportJoined(eventHandler, connection.channelId, connection.localUid);
        return 0;
    }

    /** Leaves the connection's channel; its handler hears DISCONNECTED. */
    public int leaveChannelEx(RtcConnection connection) {
        Connection c = connections.remove(connection.key());
        if (c != null) {
            reportLeft(c.handler);
        }
        return 0;
    }

    public int muteRemoteAudioStreamEx(int uid, boolean muted, RtcConnection connection) {
        Connection c = connections.get(connection.key());
        if (c == null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        if (muted) {
            c.mutedAudio.add(uid);
        } else {
            c.mutedAudio.remove(uid);
        }
        return 0;
    }

    public int muteRemoteVideoStreamEx(int uid, boolean muted, RtcConnection connection) {
        Connection c = connections.get(connection.key());
        if (c == null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        if (muted) {
            c.mutedVideo.add(uid);
        } else {
            c.mutedVideo.remove(uid);
        }
        return 0;
    }
}

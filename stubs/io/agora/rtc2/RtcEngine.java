// Stand-in for the Agora RTC SDK 4.x (RTC service with native libraries, can't run here): only what this app calls.
// No media flows: the engine keeps its state (joined/left, muted, roles, canvases) and reports local changes.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.ContentInspectConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The RTC engine. Every method returns 0 on success or a negative error code. Callbacks are delivered on the main
 * thread, after the call that caused them.
 */
public abstract class RtcEngine {
    /** The call is not allowed in the current state (e.g. joining a channel already joined). */
    static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    /** The engine has no such extension enabled. */
    static final int ERR_NOT_INITIALIZED = -7;

    final Handler callbackHandler = new Handler(Looper.getMainLooper());
    final RtcEngineConfig config;

    int channelProfile;
    int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    ClientRoleOptions clientRoleOptions;
    boolean audioEnabled = true;
    boolean localAudioEnabled = true;
    boolean videoEnabled;
    boolean localVideoEnabled = true;
    boolean localAudioMuted;
    boolean localVideoMuted;
    boolean allRemoteAudioMuted;
    boolean previewing;
    boolean frontCamera = true;
    String logFile;
    VideoCanvas localCanvas;
    final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    final Set<Integer> mutedRemoteAudio = new HashSet<>();
    final Set<Integer> mutedRemoteVideo = new HashSet<>();
    VideoEncoderConfiguration videoEncoderConfiguration;
    CameraCapturerConfiguration cameraCapturerConfiguration;
    Constants.SimulcastStreamMode dualStreamMode;
    SimulcastStreamConfig dualStreamConfig;
    int localRenderMode;
    int localMirrorMode;
    int volumeIndicationInterval;
    ContentInspectConfig contentInspectConfig;
    final List<String> parameters = new ArrayList<>();
    final Set<String> enabledExtensions = new HashSet<>();
    final Map<String, String> extensionProperties = new HashMap<>();
    ChannelMediaOptions channelMediaOptions = new ChannelMediaOptions();

    /** The main channel, or null when not in one. */
    String channelId;
    int localUid;

    RtcEngine(RtcEngineConfig config) {
        this.config = config;
    }

    /** Makes an engine (an RtcEngineEx) for the configuration. */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context");
        }
        return new RtcEngineEx(config) {
        };
    }

    // ---- set-up ----

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setClientRole(int role, ClientRoleOptions options) {
        clientRole = role;
        clientRoleOptions = options;
        return 0;
    }

    /** The role set last (what a test reads: a broadcaster may publish, the audience only receives). */
    public int getClientRole() {
        return clientRole;
    }

    public int setParameters(String json) {
        parameters.add(json);
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        return 0;
    }

    public int enableExtension(String provider, String extension, boolean enable) {
        String key = provider + "/" + extension;
        if (enable) {
            enabledExtensions.add(key);
        } else {
            enabledExtensions.remove(key);
        }
        return 0;
    }

    /** Sets a property of an enabled extension; fails when the extension is not enabled. */
    public int setExtensionProperty(String provider, String extension, String key, String value) {
        String name = provider + "/" + extension;
        if (!enabledExtensions.contains(name)) {
            return ERR_NOT_INITIALIZED;
        }
        extensionProperties.put(name + "/" + key, value);
        return 0;
    }

    public int enableContentInspect(boolean enabled, ContentInspectConfig config) {
        contentInspectConfig = enabled ? config : null;
        return 0;
    }

    // ---- audio ----

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    /** Whether the local audio is held back (what a test reads: a broadcaster with it unmuted publishes it). */
    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            mutedRemoteAudio.add(uid);
        } else {
            mutedRemoteAudio.remove(uid);
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    // ---- video ----

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        if (muted) {
            mutedRemoteVideo.add(uid);
        } else {
            mutedRemoteVideo.remove(uid);
        }
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoEncoderConfiguration = configuration;
        return 0;
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration configuration) {
        cameraCapturerConfiguration = configuration;
        return 0;
    }

    public int setDualStreamMode(Constants.SimulcastStreamMode mode) {
        dualStreamMode = mode;
        return 0;
    }

    public int setDualStreamMode(Constants.SimulcastStreamMode mode, SimulcastStreamConfig streamConfig) {
        dualStreamMode = mode;
        dualStreamConfig = streamConfig;
        return 0;
    }

    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        localRenderMode = renderMode;
        localMirrorMode = mirrorMode;
        return 0;
    }

    /** Binds the local video to a view (nothing is drawn in it here). */
    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /** Binds a remote user's video to a view (nothing is drawn in it here); a null view unbinds. */
    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    // ---- channel ----

    /**
     * Joins the main channel as uid. The engine is then in the channel: the event handler hears onJoinChannelSuccess
     * and the connection state CONNECTED. No other user is ever in it here.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelId != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channelId = channelName;
        localUid = uid;
        reportJoined(config.mEventHandler, channelName, uid);
        return 0;
    }

    /** Leaves the main channel; the event handler hears the connection state DISCONNECTED. */
    public int leaveChannel() {
        if (channelId == null) {
            return 0;
        }
        channelId = null;
        localUid = 0;
        mutedRemoteAudio.clear();
        mutedRemoteVideo.clear();
        reportLeft(config.mEventHandler);
        return 0;
    }

    public int updateChannelMediaOptions(ChannelMediaOptions options) {
        mergeOptions(channelMediaOptions, options);
        return 0;
    }

    // ---- shared by RtcEngineEx ----

    static void mergeOptions(ChannelMediaOptions into, ChannelMediaOptions from) {
        if (from.autoSubscribeAudio != null) {
            into.autoSubscribeAudio = from.autoSubscribeAudio;
        }
        if (from.autoSubscribeVideo != null) {
            into.autoSubscribeVideo = from.autoSubscribeVideo;
        }
        if (from.clientRoleType != null) {
            into.clientRoleType = from.clientRoleType;
        }
    }

    void reportJoined(final IRtcEngineEventHandler handler, final String channel, final int uid) {
        if (handler == null) {
            return;
        }
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING);
                handler.onJoinChannelSuccess(channel, uid, 0);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            }
        });
    }

    void reportLeft(final IRtcEngineEventHandler handler) {
        if (handler == null) {
            return;
        }
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
            }
        });
    }

    /**
     * Asks for a snapshot of uid's video in the main channel, written to filePath. No video flows here, so no
     * picture is written; refused (ERR_NOT_INITIALIZED) outside a channel.
     */
    public int takeSnapshot(int uid, String filePath) {
        return channelId == null ? ERR_NOT_INITIALIZED : 0;
    }
}

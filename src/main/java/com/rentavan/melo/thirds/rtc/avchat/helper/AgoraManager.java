/*
 * Wraps one shared AgoraEngine behind a process-wide singleton and routes most engine calls onto
 * one background HandlerThread. Public methods check their arguments on the caller's thread, then
 * hand a private apply method to runOnWorkerThread, which runs it inline when already on the
 * worker and queues it otherwise, so calls from other threads reach the engine in the order they
 * were made. The engine is created on the first initEngine, which the constructor triggers, and is
 * then reconfigured per media type. Joining a call drives local video, broadcast and remote audio
 * from the call and media types, while static helpers persist encoder settings to MMKV storage and
 * build video views.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.rentavan.melo.component.common.AppConfigManager;
import com.zenroro.club.sv.LoveClubApplication;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.agora.AgoraEngine;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.chatroom.RtcConfig;
import com.rentavan.melo.data.bean.http.room.RtcConfigListBean;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IMediaExtensionObserver;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineEx;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rte.extension.sensetime.ExtensionManager;

import java.lang.ref.WeakReference;

import config.AgoraConfigProvider;
import appcontext.AppContext;

import util.AppLog;

import beauty.DefaultBeautyDelegate;

import callsession.CallSessionManager;

import logutil.LogUtils;

import live.resolution.VideoResolutionProvider;

import rtcbridge.ActivityRtcBridge;

import rtcevent.RtcEventListener;

public class AgoraManager implements IMediaExtensionObserver {

    /**
     * One thread owns every engine call posted through workerHandler, so those calls never
     * overlap.
     */
    private final HandlerThread workerThread = new HandlerThread("agora-worker");
    private final Handler workerHandler;
    /**
     * Volatile so a reference set on one thread is seen by the worker and by callers. No shown
     * code sets it back to null once created.
     */
    private volatile AgoraEngine agoraEngine;
    private View previewView;
    /**
     * Last media type chosen by configureMediaType or joinCall. leaveCall resets it to NONE.
     */
    CallMediaType callMediaType;
    /**
     * Role last applied by applyClientRole. A value of -1 means no role is set, either at start or
     * after leaveCall.
     */
    int clientRole = -1;
    /**
     * When false, joinChannelWithConfig and updateChannelOptions call the engine directly on the
     * caller's thread instead of going through the worker.
     */
    public static volatile boolean useWorkerThread = true;
    ArrayMap<Integer, WeakReference<Object>> remoteViews = new ArrayMap<>();
    private static volatile AgoraManager instance;

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists. The
     * volatile field makes sure no other thread sees a half-built object.
     */
    public static AgoraManager getInstance() {
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks for an instance without creating one, unlike getInstance, which would start the
     * worker thread and the engine.
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * Running inline on the worker keeps nested calls, such as the setters inside
     * applyLeaveChannel, synchronous and in order. From any other thread the task is queued behind
     * the work already posted.
     */
    private void runOnWorkerThread(Runnable task) {
        if (Looper.myLooper() == workerHandler.getLooper()) {
            task.run();
        } else {
            workerHandler.post(task);
        }
    }

    private AgoraManager() {
        // The thread must be started before getLooper, because getLooper returns null for a thread
        // that has not started.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // Creates the engine right away with audio and video off. setVideoEnabled(false) inside
        // initEngine is queued, because the constructor runs on the caller's thread.
        configureMediaType(CallMediaType.NONE, null);
    }

    public void runOnThread(Runnable task) {
        runOnWorkerThread(task);
    }

    /**
     * Always posts, even when called from the worker, so the task never runs inline and never runs
     * before the delay.
     */
    public void runDelayed(Runnable task, long delayMillis) {
        workerHandler.postDelayed(task, delayMillis);
    }

    /**
     * Creates the AgoraEngine only if none exists, and rechecks the app id on every call. Audio is
     * enabled when either audio or video is requested. For example, MISSION_PREVIEW passes
     * audio=false and video=true, and audio is still switched on.
     */
    void initEngine(boolean audio, boolean video, RtcConfig config) {
        LogUtils.log("\u6d4b\u8bd5\u89c6\u9891\u623f", "videoEnable:" + video);
        if (agoraEngine == null) {
            agoraEngine = new AgoraEngine(LoveClubApplication.getApplication(), AgoraConfigProvider.getAppId());
        }
        agoraEngine.checkAppId(AgoraConfigProvider.getAppId());
        if (audio || video) {
            agoraEngine.getRtcEngine().enableAudio();
            agoraEngine.getRtcEngine().enableLocalAudio(true);
        }

        if (video) {
            agoraEngine.getRtcEngine().enableVideo();
            setVideoEnabled(true);
        } else {
            setVideoEnabled(false);
        }
    }

    /**
     * Stores the type first, then maps it to audio and video flags: NONE to (false,false), VIDEO
     * to (true,true), AUDIO to (true,false), MISSION_PREVIEW to (false,true).
     */
    public void configureMediaType(CallMediaType type, RtcConfig config) {
        callMediaType = type;
        switch (type) {
            case NONE: {
                initEngine(false, false, config);
                break;
            }
            case VIDEO: {
                initEngine(true, true, config);
                break;
            }
            case AUDIO: {
                initEngine(true, false, config);
                break;
            }
            case MISSION_PREVIEW: {
                initEngine(false, true, config);
                break;
            }
        }
    }

    /**
     * Returns null until an engine has been created, so callers and the apply methods must check
     * for null.
     */
    public RtcEngineEx getRtcEngine() {
        if (agoraEngine == null) {
            return null;
        }
        return agoraEngine.getRtcEngine();
    }

    /**
     * Synchronized so two leaves cannot interleave their resets. Stopping the push stream, leaving
     * the channel and turning off local video are queued to the worker in that order. clientRole
     * and callMediaType are reset right away on the caller's thread.
     */
    public synchronized void leaveCall(CallType type) {
        if (agoraEngine == null) {
            return;
        }
        agoraEngine.setRtcConfig(null);
        stopPushVideoStream();
        leaveChannel();
        clientRole = -1;
        setLocalVideoEnabled(false);
        callMediaType = CallMediaType.NONE;
    }

    /**
     * Returns -1 at once for a null config. Otherwise it records the media type before joining, so
     * callMediaType is set even if the join later fails.
     */
    public int joinCall(CallType call_type, CallMediaType media_type, RtcConfig rtcConfig) {
        if (rtcConfig == null) {
            return -1;
        }
        callMediaType = media_type;
        return joinChannelWithConfig(call_type, media_type, rtcConfig);
    }

    /**
     * Ignores connections that are null or have no channel id. session_id is passed on as the
     * token argument of joinChannelExDefault.
     */
    public void addConnectionHandler(RtcConnection conn, String session_id, IRtcEngineEventHandler handler) {
        if (conn == null || TextUtils.isEmpty(conn.channelId)) {
            return;
        }
        runOnWorkerThread(() -> applyConnectionHandler(conn, session_id, handler));
    }

    public void leaveConnection(RtcConnection conn) {
        if (conn == null || TextUtils.isEmpty(conn.channelId)) {
            return;
        }
        runOnWorkerThread(() -> applyLeaveConnection(conn));
    }

    public void stopCapture(String channelId) {
        runOnWorkerThread(() -> applyStopCapture(channelId));
    }

    /**
     * Maps codes 1 to 7 onto fixed values, for example 3 to 403 and 7 to 406. Any other input,
     * including 0 and negatives, gives 410.
     */
    public int mapErrorCode(int code) {
        if (code == 1) return 402;
        if (code == 2) return 405;
        if (code == 3) return 403;
        if (code == 4) return 404;
        if (code == 5) return 408;
        if (code == 6) return 407;
        if (code == 7) return 406;
        return 410;
    }

    public void setupRemoteCanvas(VideoCanvas remote) {
        runOnWorkerThread(() -> applyRemoteCanvas(remote));
    }

    public void setAudioEnabled(boolean enabled) {
        runOnWorkerThread(() -> applyAudioEnabled(enabled));
    }

    public void setVideoEnabled(boolean enabled) {
        runOnWorkerThread(() -> applyVideoEnabled(enabled));
    }

    public void setRemoteAudioEnabled(boolean enabled) {
        runOnWorkerThread(() -> applyRemoteAudioEnabled(enabled));
    }

    public void setAudioMuted(boolean isMute) {
        runOnWorkerThread(() -> applyAudioMuted(isMute));
    }

    public void setBroadcast(boolean enabled) {
        runOnWorkerThread(() -> applyBroadcast(enabled));
    }

    public void applyAllBeauty() {
        runOnWorkerThread(this::applyAllBeautyOnWorker);
    }

    public void setLocalVideoEnabled(boolean enabled) {
        runOnWorkerThread(() -> applyLocalVideo(enabled));
    }

    public void muteRemoteVideoStream(int uid, boolean mute, RtcConnection conn) {
        if (conn == null || TextUtils.isEmpty(conn.channelId)) {
            return;
        }
        runOnWorkerThread(() -> applyRemoteVideoStreamMute(uid, mute, conn));
    }

    public void setRemoteVideoMuted(int uid, boolean muted) {
        runOnWorkerThread(() -> applyRemoteVideoMuted(uid, muted));
    }

    public void muteRemoteAudioStream(int uid, boolean mute, RtcConnection conn) {
        if (conn == null || TextUtils.isEmpty(conn.channelId)) {
            return;
        }
        runOnWorkerThread(() -> applyRemoteAudioStreamMute(uid, mute, conn));
    }

    public void muteRemoteAudioAsync(int uid, boolean mute) {
        runOnWorkerThread(() -> applyRemoteAudioMuted(uid, mute));
    }

    /**
     * The clientRole parameter shadows the field, so relaying into another connection leaves the
     * field unchanged.
     */
    public void startChannelRelay(RtcConnection conn, String token, boolean autoSubscribeAudio, boolean autoSubscribeVideo, int clientRole, IRtcEngineEventHandler handler) {
        if (conn == null || TextUtils.isEmpty(conn.channelId)) {
            return;
        }
        runOnWorkerThread(() -> applyChannelRelay(conn, token, autoSubscribeAudio, autoSubscribeVideo, clientRole, handler));
    }

    public void disableHumanActionDetect() {
        runOnWorkerThread(this::applyDisableHumanActionDetect);
    }

    public void refreshContentInspect() {
        runOnWorkerThread(this::applyRefreshContentInspect);
    }

    public void switchCamera() {
        runOnWorkerThread(this::applySwitchCamera);
    }

    public void refreshMuteState() {
        runOnWorkerThread(this::applyLocalMuteState);
    }

    public AgoraEngine getEngine() {
        return agoraEngine;
    }

    /**
     * Reads the volatile field once, so the null check and the join use the same engine. The
     * logged-in user's numeric uid is passed as a string.
     */
    private int joinEngineChannel(String channel, String token) {
        AgoraEngine engine = this.agoraEngine;
        if (engine == null) {
            return -1;
        }
        return engine.joinChannel(String.valueOf(UserLoginInfo.getInstance().getUid()), channel, token);
    }

    /**
     * Returns -1 for a missing config or an empty channel name. On the worker path it returns 0 at
     * once, before the join has run, so the caller cannot see the engine's join result. That
     * result only decides whether applyCallState acts.
     */
    private int joinChannelWithConfig(CallType type, CallMediaType media, RtcConfig config) {
        if (config == null) {
            return -1;
        }
        String channel_name = config.getChannel_name();
        String token = config.getToken();
        if (TextUtils.isEmpty(channel_name)) {
            return -1;
        }
        // Direct path: join and apply the call state on the caller's thread. The setters inside
        // applyCallState are then queued to the worker rather than run inline.
        if (!useWorkerThread) {
            int result = joinEngineChannel(channel_name, token);
            applyCallState(result, type, media);
            return result;
        }
        runOnWorkerThread(() -> joinChannelAndApply(channel_name, token, type, media));
        return 0;
    }

    private void joinChannelAndApply(String channel, String token, CallType type, CallMediaType media) {
        int result = joinEngineChannel(channel, token);
        applyCallState(result, type, media);
    }

    private void applyRefreshContentInspect() {
        if (agoraEngine != null) {
            agoraEngine.refreshContentInspect();
        }
    }

    private void applyDisableHumanActionDetect() {
        if (agoraEngine != null) {
            agoraEngine.disableHumanActionDetect();
        }
    }

    private void applySwitchCamera() {
        if (agoraEngine != null) {
            agoraEngine.toggleCamera();
        }
    }

    private void applyAudioMuted(boolean muted) {
        if (agoraEngine != null) {
            agoraEngine.setLocalAudioMuted(muted);
        }
    }

    private void applyStopCapture(String channelId) {
        if (agoraEngine != null) {
            agoraEngine.stopCapture(channelId);
        }
    }

    private void applyAudioEnabled(boolean enabled) {
        if (agoraEngine != null) {
            agoraEngine.setLocalAudioEnabled(enabled);
        }
    }

    private void applyVideoEnabled(boolean enabled) {
        if (agoraEngine != null) {
            agoraEngine.setLocalVideoEnabled(enabled);
        }
    }

    private void applyRemoteAudioEnabled(boolean enabled) {
        if (agoraEngine != null) {
            agoraEngine.hearAllRemoteAudio(enabled);
        }
    }

    /**
     * A null options object is ignored. The worker path reads the engine when the task runs, while
     * the direct path reads it right away.
     */
    public void updateChannelOptions(ChannelMediaOptions options) {
        if (options == null) {
            return;
        }
        if (useWorkerThread) {
            runOnWorkerThread(() -> applyChannelOptions(options));
        } else {
            RtcEngine engine = getRtcEngine();
            if (engine != null) {
                engine.updateChannelMediaOptions(options);
            }
        }
    }

    public RtcEngineEx getRtcEngineEx() {
        return agoraEngine.getRtcEngine();
    }

    public void startCapture(String channelId, AgoraEngine.InspectListener callback) {
        runOnWorkerThread(() -> applyStartCapture(channelId, callback));
    }

    /**
     * Runs on the caller's thread rather than the worker, so it is not ordered with the queued
     * engine calls.
     */
    public void setPublishEnabled(boolean enabled) {
        if (agoraEngine != null) {
            agoraEngine.refreshVideoEncoder(enabled);
        }
    }

    public void setVideoPlayType(AgoraEngine.VideoPlayType type) {
        runOnWorkerThread(() -> applyVideoPlayType(type));
    }

    public static View createLocalPreview() {
        return getInstance().createPreviewView(AppContext.getContext());
    }

    /**
     * Keeps the new view in previewView, replacing any earlier one. The context argument is not
     * passed to the factory.
     */
    private View createPreviewView(Context context) {
        return previewView = TextureViewFactory.createTextureView();
    }

    /**
     * The view is created and added to the container on the caller's thread, as Android view
     * changes require the UI thread. The engine setup that binds it is queued to the worker.
     */
    public View setupCameraPreview(ViewGroup container) {
        final TextureView textureView = TextureViewFactory.createTextureView();
        container.addView(textureView);
        runOnWorkerThread(() -> applyCameraPreview(textureView));
        return textureView;
    }

    /**
     * Like setupCameraPreview, but the worker only reapplies the beauty parameters and binds the
     * view. Capture and encoder settings stay as they are.
     */
    public View setupPreview(ViewGroup container) {
        TextureView view = TextureViewFactory.createTextureView();
        container.addView(view);
        runOnWorkerThread(() -> applyPreviewReset(view));
        return view;
    }

    public void startPreview() {
        runOnWorkerThread(() -> applyStartPreview());
    }

    /**
     * The encoder refresh runs at once on the caller's thread. The broadcaster role and broadcast
     * state are queued, so the role is applied before broadcasting starts.
     */
    public void startVideoStream() {
        if (agoraEngine != null && agoraEngine.getRtcEngine() != null) {
            AppLog.getInstance().debug("\u97f3\u89c6\u9891", "startVideoStream()");
            getInstance().getEngine().refreshVideoEncoder(LiveRoomManager.getInstance().isEncoderRefreshNeeded());
            getInstance().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            setBroadcast(true);
        }
    }

    public void setClientRole(int role) {
        runOnWorkerThread(() -> applyClientRole(role));
    }

    public void stopPushVideoStream() {
        AppLog.getInstance().debug("\u97f3\u89c6\u9891", "stopPushVideoStream()");
        runOnWorkerThread(() -> applyStopPushStream());
    }

    public void stopPreview() {
        runOnWorkerThread(() -> applyStopPreview());
    }

    /**
     * Listener registration goes straight to the engine on the caller's thread, not through the
     * worker.
     */
    public void removeRtcHandler(RtcEventListener handler) {
        AppLog.getInstance().debug("\u97f3\u89c6\u9891", "removeRtcHandler()");
        if (agoraEngine != null) {
            agoraEngine.removeRtcEventListener(handler);
        }
    }

    public void addRtcHandler(RtcEventListener handler) {
        AppLog.getInstance().debug("\u97f3\u89c6\u9891", "addRtcHandler()");
        if (agoraEngine != null) {
            agoraEngine.addRtcEventListener(handler);
        }
    }

    /**
     * Always returns 0. The leave itself is queued, so this value says nothing about whether the
     * engine left the channel.
     */
    public int leaveChannel() {
        AppLog.getInstance().debug("\u97f3\u89c6\u9891", "leaveChannel()");
        runOnWorkerThread(() -> applyLeaveChannel());
        return 0;
    }

    public void enableExtension(Context context, boolean enabled) {
        runOnWorkerThread(() -> applyExtension(context, enabled));
    }

    public void setVolumeIndication(int interval, int smooth, final boolean report_vad) {
        runOnWorkerThread(() -> applyVolumeIndication(interval, smooth, report_vad));
    }

    /**
     * Returns null for a missing, finishing or destroyed activity, so a bridge is only built for a
     * live activity. Each bridge gets its own DefaultBeautyDelegate.
     */
    public static ActivityRtcBridge createActivityBridge(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        DefaultBeautyDelegate delegate = new DefaultBeautyDelegate();
        return new ActivityRtcBridge(activity, delegate, null);
    }

    /**
     * The host default settings are written only when present, and existing values are kept
     * otherwise. The small-stream settings are written when present with a nonzero frame rate, and
     * otherwise zeroed so old values do not linger. The PK settings are written only when present.
     * The try block keeps a failure in the small-stream part from skipping the PK write.
     */
    public static void saveMasterRoomConfig(RtcConfigListBean config) {
        if (config.getDefault_cfg() != null) {
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_ENCODE_RATE", config.getDefault_cfg().getFrame_rate());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_BITRATE", config.getDefault_cfg().getBitrate());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_PX_WIDTH", config.getDefault_cfg().getPx_width());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_PX_HEIGHT", config.getDefault_cfg().getPx_height());
            AppLog.getInstance().debug("\u6d4b\u8bd5\u5206\u8fa8\u7387-\u8bbe\u7f6e\u4e3b\u64ad-\u9ed8\u8ba4\u914d\u7f6e", "\u5e27\u7387\uff1a" + config.getDefault_cfg().getFrame_rate() +
                    "  \u7801\u7387\uff1a" + config.getDefault_cfg().getBitrate() +
                    "  \u5bbd\uff1a" + config.getDefault_cfg().getPx_width() +
                    "  \u9ad8\uff1a" + config.getDefault_cfg().getPx_height());
        }
        try {
            if (config.getSmall_cfg() != null && config.getSmall_cfg().getFrame_rate() != 0) {
                AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_ENCODE_RATE_SMALL", config.getSmall_cfg().getFrame_rate());
                AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_BITRATE_SMALL", config.getSmall_cfg().getBitrate());
                AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_PX_WIDTH_SMALL", config.getSmall_cfg().getPx_width());
                AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_PX_HEIGHT_SMALL", config.getSmall_cfg().getPx_height());
                AppLog.getInstance().debug("\u6d4b\u8bd5\u5206\u8fa8\u7387-\u8bbe\u7f6e\u4e3b\u64ad-\u5c0f\u6d41\u914d\u7f6e", "\u5e27\u7387\uff1a" + config.getSmall_cfg().getFrame_rate() +
                        "  \u7801\u7387\uff1a" + config.getSmall_cfg().getBitrate() +
                        "  \u5bbd\uff1a" + config.getSmall_cfg().getPx_width() +
                        "  \u9ad8\uff1a" + config.getSmall_cfg().getPx_height());
            } else {
                AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_ENCODE_RATE_SMALL", 0);
                AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_BITRATE_SMALL", 0);
                AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_PX_WIDTH_SMALL", 0);
                AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_PX_HEIGHT_SMALL", 0);
                AppLog.getInstance().debug("\u6d4b\u8bd5\u5206\u8fa8\u7387-setMasterVideoConfig-\u5c0f\u6d41\u914d\u7f6e", "\u6e05\u7a7a\u5c0f\u6d41\u914d\u7f6e");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config.getPk_cfg() != null) {
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_ENCODE_RATE_PK", config.getPk_cfg().getFrame_rate());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_BITRATE_PK", config.getPk_cfg().getBitrate());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_PX_WIDTH_PK", config.getPk_cfg().getPx_width());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_MASTER_PX_HEIGHT_PK", config.getPk_cfg().getPx_height());
        }
    }

    /**
     * Viewer-side counterpart of saveMasterRoomConfig, but each part is gated on a nonzero bitrate
     * rather than on the frame rate. A small config with bitrate 0 is treated as absent and zeroes
     * the stored small-stream values.
     */
    public static void saveLiveRoomConfig(RtcConfigListBean config) {
        if (config == null) {
            return;
        }
        if (config.getDefault_cfg() != null && config.getDefault_cfg().getBitrate() != 0) {
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_ENCODE_RATE", config.getDefault_cfg().getFrame_rate());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_BITRATE", config.getDefault_cfg().getBitrate());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_PX_WIDTH", config.getDefault_cfg().getPx_width());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_PX_HEIGHT", config.getDefault_cfg().getPx_height());
            AppLog.getInstance().debug("\u6d4b\u8bd5\u5206\u8fa8\u7387-\u8bbe\u7f6e\u89c2\u4f17-\u9ed8\u8ba4\u914d\u7f6e", "\u5e27\u7387\uff1a" + config.getDefault_cfg().getFrame_rate() +
                    "  \u7801\u7387\uff1a" + config.getDefault_cfg().getBitrate() +
                    "  \u5bbd\uff1a" + config.getDefault_cfg().getPx_width() +
                    "  \u9ad8\uff1a" + config.getDefault_cfg().getPx_height());
        }
        if (config.getSmall_cfg() != null && config.getSmall_cfg().getBitrate() != 0) {
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_ENCODE_RATE_SMALL", config.getSmall_cfg().getFrame_rate());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_BITRATE_SMALL", config.getSmall_cfg().getBitrate());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_PX_WIDTH_SMALL", config.getSmall_cfg().getPx_width());
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_PX_HEIGHT_SMALL", config.getSmall_cfg().getPx_height());
            AppLog.getInstance().debug("\u6d4b\u8bd5\u5206\u8fa8\u7387-\u8bbe\u7f6e\u89c2\u4f17-\u5c0f\u6d41\u914d\u7f6e", "\u5e27\u7387\uff1a" + config.getSmall_cfg().getFrame_rate() +
                    "  \u7801\u7387\uff1a" + config.getSmall_cfg().getBitrate() +
                    "  \u5bbd\uff1a" + config.getSmall_cfg().getPx_width() +
                    "  \u9ad8\uff1a" + config.getSmall_cfg().getPx_height());
        } else {
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_ENCODE_RATE_SMALL", 0);
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_BITRATE_SMALL", 0);
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_PX_WIDTH_SMALL", 0);
            AppConfigManager.getInstance().getMmkv().putInt("LIVE_ROOM_PX_HEIGHT_SMALL", 0);
            AppLog.getInstance().debug("\u6d4b\u8bd5\u5206\u8fa8\u7387-\u8bbe\u7f6e\u89c2\u4f17-\u5c0f\u6d41\u914d\u7f6e", "\u6e05\u7a7a\u5c0f\u6d41\u914d\u7f6e");
        }
    }

    @Override
    public void onEvent(String providerId, String extension, String key, String value) {

    }

    @Override
    public void onStarted(String providerId, String extension) {

    }

    @Override
    public void onStopped(String providerId, String extension) {

    }

    @Override
    public void onError(String providerId, String extension, int error, String message) {

    }

    public void enableContentInspect(final boolean enable, final int modules, final String value) {
        runOnWorkerThread(() -> applyContentInspect(enable, modules, value));
    }

    /**
     * A null view is ignored. RENDER_MODE_HIDDEN fills the view and crops whatever does not fit
     * the aspect ratio.
     */
    public static void setupRemoteView(int uid, TextureView view) {
        if (view == null) {
            return;
        }
        VideoCanvas remote = new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        getInstance().setupRemoteCanvas(remote);
    }

    public enum CallType {
        NONE,
        P2P,
        PARTY, PREVIEW, MISSION_MATCH
    }

    public enum CallMediaType {
        NONE,
        VIDEO,
        AUDIO,
        MISSION_PREVIEW
    }


    public enum LIVE_OBSERVERKEY {
        LIVEFRAGMENT;
    }

    /**
     * Turns on video, switches to the live broadcasting profile as broadcaster, binds the given
     * view as the local canvas and starts the preview, in that order. getRtcEngine is read again
     * on each call, and the null check at the start guards the first read.
     */
    public void setupBeautyVideo(View previewV) {
        AppLog.getInstance().debug("\u6d4b\u8bd5AV", "setNewBeauty()");
        runOnWorkerThread(() -> {
            if (getRtcEngine() == null) {
                return;
            }
            getRtcEngine().enableVideo();
            getRtcEngine().setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            VideoCanvas localStream = new VideoCanvas(previewV);
            getRtcEngine().setupLocalVideo(localStream);
            getRtcEngine().startPreview();
        });
    }


    private void applyChannelOptions(ChannelMediaOptions options) {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.updateChannelMediaOptions(options);
        }
    }

    private void applyStartCapture(String channelId, AgoraEngine.InspectListener cb) {
        if (agoraEngine != null) {
            agoraEngine.startCapture(channelId, cb);
        }
    }

    private void applyLocalMuteState() {
        if (agoraEngine != null) {
            agoraEngine.applyLocalMuteState();
        }
    }

    private void applyVolumeIndication(int interval, int smooth, boolean report_vad) {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.enableAudioVolumeIndication(interval, smooth, report_vad);
        }
    }

    private void applyContentInspect(boolean enable, int modules, String value) {
        if (agoraEngine != null) {
            agoraEngine.enableContentInspect(enable, modules, value);
        } else {
            LogUtils.log("\u6d4b\u8bd5\u622a\u56fe\u4e0a\u62a5", "enableContentInspect \u8df3\u8fc7\uff1amAgoraEngine \u4e3a\u7a7a\uff0cenable:" + enable);
        }
    }

    private void applyExtension(Context context, boolean enable) {
        enableBeautyExtension(context, enable);
    }

    /**
     * This runs on the worker, so these three setters execute inline. Remote audio, local video
     * and broadcast state are therefore all updated before leaveChannel is issued.
     */
    private void applyLeaveChannel() {
        setRemoteAudioEnabled(false);
        setLocalVideoEnabled(false);
        setBroadcast(false);
        if (agoraEngine != null) {
            agoraEngine.leaveChannel();
        }
    }

    private void applyLeaveConnection(RtcConnection conn) {
        if (agoraEngine != null) {
            agoraEngine.leaveChannelEx(conn);
        }
    }

    /**
     * Joins an extra connection with the engine's default options, so events for that connection
     * go to the given handler.
     */
    private void applyConnectionHandler(RtcConnection conn, String token, IRtcEngineEventHandler handler) {
        if (agoraEngine != null) {
            agoraEngine.joinChannelExDefault(conn, token, handler);
        }
    }

    private void applyChannelRelay(RtcConnection conn, String token, boolean autoSubscribeAudio, boolean autoSubscribeVideo, int clientRole, IRtcEngineEventHandler handler) {
        if (agoraEngine != null) {
            agoraEngine.joinChannelExWithOptions(conn, token, autoSubscribeAudio, autoSubscribeVideo, clientRole, handler);
        }
    }

    private void applyRemoteAudioMuted(int uid, boolean isMute) {
        if (agoraEngine != null) {
            agoraEngine.muteRemoteAudio(uid, isMute);
        }
    }

    private void applyRemoteAudioStreamMute(int uid, boolean mute, RtcConnection conn) {
        RtcEngineEx engine = getRtcEngine();
        if (engine != null) {
            engine.muteRemoteAudioStreamEx(uid, mute, conn);
        }
    }

    private void applyRemoteVideoMuted(int uid, boolean isMute) {
        if (agoraEngine != null) {
            agoraEngine.muteRemoteVideo(uid, isMute);
        }
    }

    private void applyRemoteVideoStreamMute(int uid, boolean mute, RtcConnection conn) {
        RtcEngineEx engine = getRtcEngine();
        if (engine != null) {
            engine.muteRemoteVideoStreamEx(uid, mute, conn);
        }
    }

    private void applyLocalVideo(boolean enabled) {
        if (agoraEngine != null) {
            agoraEngine.setLocalVideoEnabled(enabled);
        }
    }

    /**
     * When enabling, the beauty extension is turned on and all beauty settings are applied before
     * the flag is passed to setLocalVideoMuted. Disabling only passes the flag.
     */
    private void applyBroadcast(boolean enable) {
        if (agoraEngine != null) {
            if (enable) {
                enableBeautyExtension(AppContext.getContext(), true);
                agoraEngine.applyAllBeauty();
            }
            agoraEngine.setLocalVideoMuted(enable);
        }
    }

    private void applyAllBeautyOnWorker() {
        if (agoraEngine == null) {
            return;
        }
        agoraEngine.applyAllBeauty();
    }

    private void applyStartPreview() {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.startPreview();
        }
    }

    /**
     * A request for the audience role is dropped while a P2P session is active, and clientRole
     * then keeps its old value. Any other role is stored and applied.
     */
    private void applyClientRole(int role) {
        if (agoraEngine == null) {
            return;
        }
        if (role == Constants.CLIENT_ROLE_AUDIENCE) {
            if (CallSessionManager.getInstance().isP2pActive()) {
                LogUtils.log("AgoraManager", "ignore audience role while P2P session is active");
                return;
            }
        }
        clientRole = role;
        agoraEngine.setClientRole(clientRole);
    }

    /**
     * This runs on the worker, so enableExtension and applyAllBeauty execute inline and the
     * extension is on before the capture and encoder settings are applied. Capture and encoder use
     * the same resolution and 15 fps. For example, a 720x1280 resolution gives 720x1280 capture at
     * 15 fps.
     */
    private void applyCameraPreview(TextureView previewV) {
        if (agoraEngine == null || agoraEngine.getRtcEngine() == null) {
            return;
        }
        enableExtension(AppContext.getContext(), true);
        applyAllBeauty();
        VideoResolutionProvider.VideoResolution resolution = VideoResolutionProvider.getResolution(AppContext.getContext());
        int width = resolution.getWidth();
        int height = resolution.getHeight();
        // Front camera capture uses the same width and height as the encoder dimensions below.
        agoraEngine.getRtcEngine().setCameraCapturerConfiguration(new CameraCapturerConfiguration(CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT, new CameraCapturerConfiguration.CaptureFormat(width, height, 15)));
        // The encoder is refreshed before the explicit configuration below, so that configuration
        // is the one left in effect.
        agoraEngine.refreshVideoEncoder(false);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration();
        configuration.dimensions = new VideoEncoderConfiguration.VideoDimensions(width, height);
        configuration.frameRate = 15;
        configuration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO;
        configuration.bitrate = 0;
        agoraEngine.getRtcEngine().setVideoEncoderConfiguration(configuration);
        setupBeautyVideo(previewV);
    }

    /**
     * The return code of setupRemoteVideo is only logged, so a failed binding is not reported to
     * the caller.
     */
    private void applyRemoteCanvas(VideoCanvas remote) {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            int ret = engine.setupRemoteVideo(remote);
            AppLog.getInstance().debug("\u6d4b\u8bd54.0", "setupRemoteVideo:" + ret);
        }
    }

    /**
     * Beauty parameters are reapplied before the view is bound. Because this runs on the worker,
     * setupBeautyVideo then runs inline.
     */
    private void applyPreviewReset(TextureView preview) {
        if (agoraEngine == null) {
            return;
        }
        agoraEngine.applyBeautyParams();
        setupBeautyVideo(preview);
    }

    private void applyStopPreview() {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.stopPreview();
        }
    }

    /**
     * Nothing changes unless the join returned 0. A null media type is treated as NONE. VIDEO
     * starts broadcasting before turning on local video, while MISSION_PREVIEW broadcasts with
     * local video off.
     */
    private void applyCallState(int result, CallType type, CallMediaType mediaType) {
        if (result != 0) {
            return;
        }
        CallMediaType media = mediaType == null ? CallMediaType.NONE : mediaType;
        switch (media) {
            case NONE:
                setLocalVideoEnabled(false);
                setBroadcast(false);
                break;
            case VIDEO:
                setBroadcast(true);
                setLocalVideoEnabled(true);
                break;
            case AUDIO:
                setLocalVideoEnabled(false);
                setBroadcast(false);
                break;
            case MISSION_PREVIEW:
                setLocalVideoEnabled(false);
                setBroadcast(true);
                break;
            default:
                break;
        }
        // Remote audio is switched off only for CallType.NONE and on for every other call type.
        if (type == CallType.NONE) {
            setRemoteAudioEnabled(false);
        } else {
            setRemoteAudioEnabled(true);
        }
    }

    /**
     * The encoder option is read from LiveRoomManager when the task runs on the worker, not when
     * it was queued.
     */
    private void applyVideoPlayType(AgoraEngine.VideoPlayType type) {
        if (agoraEngine != null) {
            agoraEngine.configureVideoEncoder(type, LiveRoomManager.getInstance().getEncoderOption());
        }
    }

    /**
     * Requires both the wrapper and its RtcEngine. If either is missing, the local video stays as
     * it is.
     */
    private void applyStopPushStream() {
        if (agoraEngine != null && agoraEngine.getRtcEngine() != null) {
            agoraEngine.stopLocalVideo();
        }
    }

    /**
     * The extension manager is initialised against the current engine every time, before the
     * extension is toggled. The result code is only logged.
     */
    private void enableBeautyExtension(Context context, boolean enable) {
        if (getRtcEngine() == null) {
            return;
        }
        ExtensionManager.getInstance(getRtcEngine()).initialize(context);
        int ret = getRtcEngine().enableExtension("SenseTime", "Effect", enable);
        Log.e("\u6d4b\u8bd5AV", "enableExtension,result :  " + ret);
    }

    /** Applies the content inspection settings again (after the start configuration changed them). */
    public void updateInspectConfig() {
        runOnWorkerThread(() -> {
            if (agoraEngine != null) {
                agoraEngine.refreshContentInspect();
            }
        });
    }

    /** The engine that serves a joined connection (one with a channel); null without an engine or channel. */
    public RtcEngineEx getRtcEngine(io.agora.rtc2.RtcConnection conn) {
        if (conn == null || TextUtils.isEmpty(conn.channelId)) {
            return null;
        }
        return getRtcEngine();
    }
}

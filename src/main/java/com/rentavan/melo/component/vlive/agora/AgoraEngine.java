/*
 * Wraps one Agora RtcEngineEx. The constructor creates the engine with a SenseTime effect
 * extension and a shared event handler. The class then handles channel join and leave, local and
 * remote muting, encoder and dual-stream setup, beauty properties and content-inspect toggling.
 * Every beauty setting passes through setSenseTimeProperty as a JSON string, and
 * initSenseTimeModels must succeed before effects can apply. Encoder settings reuse the playType
 * and isMaster stored by the last createVideoEncoderConfig call. Content inspect is recomputed
 * from the local mute flags, the call session state and a cached inspect response whenever join,
 * publish-state or video-mute events occur.
 */
package com.rentavan.melo.component.vlive.agora;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.beauty.cache.SenseCacheManager;
import app.cache.CacheHolder;
import app.dranetec.DraneTec;

import com.rentavan.melo.component.common.AppConfigManager;
import com.zenroro.club.sv.LoveClubApplication;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.chatroom.RtcConfig;
import com.rentavan.melo.data.bean.http.pay.InspectBean;
import com.rentavan.melo.data.bean.http.pay.InspectResponse;
import com.rentavan.melo.thirds.av.agora.beauty.BeautyExtrasGate;
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyConfig;
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyConfigDepository;
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyInfoDepository;
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyParamItem;
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem;
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;
import com.rentavan.melo.utils.crash.CrashlyticsHelper;

import menu.MenuListener;

import restart.AppRestarter;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.ClientRoleOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;
import io.agora.rtc2.SimulcastStreamConfig;
import io.agora.rtc2.video.ContentInspectConfig;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.io.File;
import java.util.List;

import rtcevent.RtcEventListener;

import appcontext.AppContext;

import callsession.CallSessionManager;

import logprinter.LogPrinter;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppLog;

import resourcecopy.ResourceCopier;

import rtchandler.ExtensionObserver;
import rtchandler.GlobalPropertyRefresher;

public class AgoraEngine {

    /**
     * Last value passed to setAudioPublishEnabled; it does not affect the engine by itself.
     */
    boolean enabled = true;
    Application application;
    RtcConfig rtcConfig;
    boolean audioPublishEnabled = true;
    /**
     * Handed to the engine as its event handler at creation; initEngine adds rtcEventListener to
     * it, and addRtcEventListener and removeRtcEventListener manage other listeners on the same
     * instance.
     */
    private final GlobalPropertyRefresher eventHandler = new GlobalPropertyRefresher();
    /**
     * Extension observer given to the engine config; startCapture and stopCapture switch its
     * per-channel capture on or off.
     */
    private final ExtensionObserver extensionObserver = new ExtensionObserver();
    private static final String logTag = "AgoraEngine";
    /**
     * Starts true and flips on each toggleCamera. While true, encoder and local-render mirroring
     * depend on the camera (front: disabled, rear: enabled). While false, mirroring is disabled
     * for both cameras.
     */
    private boolean mirror = true;
    /**
     * The isFrontCamera value last applied by refreshVideoEncoder; toggleCamera rebuilds the
     * encoder with it.
     */
    private boolean frontCameraMirror = false;
    /**
     * Result codes of the four initSenseTimeModels steps, together with the three fields below. -1
     * means not yet run or failed. A step reruns on each call until its code is 0, and after that
     * it is never redone.
     */
    private int licenseCode = -1;
    private int humanActionCreateCode = -1;
    private int humanActionDetectCode = -1;
    private int effectCreateCode = -1;
    /**
     * Stored by createVideoEncoderConfig. refreshVideoEncoder only rebuilds the encoder once this
     * is non-null, and applyContentInspectConfig reads it to pick the inspect section outside
     * calls.
     */
    private VideoPlayType playType;
    private boolean isMaster;
    /**
     * Id the engine was created with; checkAppId compares incoming ids against it.
     */
    private String appId = null;


    /**
     * Reused across setClientRole calls; only its audience latency level is ever set, and once set
     * to low latency it keeps that value.
     */
    ClientRoleOptions clientRoleOptions = new ClientRoleOptions();

    /**
     * Scenario that selects encoder presets in createVideoEncoderConfig, the dual-stream mode in
     * updateDualStreamMode, and the inspect section in applyContentInspectConfig.
     */
    public enum VideoPlayType {
        P2P,
        SINGLE_LIVE,
        LIVEROOM,
        LIVE_PK
    }

    /**
     * Creates the engine immediately. If creation throws, the error is only printed and rtcEngine
     * stays null. Most public methods guard against null, but setClientRole, setSenseTimeProperty,
     * leaveChannelEx and the joinChannelEx variants call the engine directly and so need it to
     * exist.
     */
    public AgoraEngine(@NonNull LoveClubApplication application, String appId) {
        super();
        this.application = application;
        initEngine(appId);
    }

    /**
     * Registered on eventHandler during initEngine. Content inspect is re-evaluated when the main
     * channel join succeeds and when the video publish state changes to new state 3.
     */
    private final RtcEventListener rtcEventListener = new RtcEventListener() {
        @Override
        public void onRtcJoinChannelSuccess(String channel, int uid, int elapsed) {
            scheduleInspectRefresh();
        }

        @Override
        public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapsedSinceLastState) {
            if (newState == 3) {
                scheduleInspectRefresh();
            }
        }
    };

    /**
     * Posts the re-evaluation to the thread run by AgoraManager instead of doing it on the engine
     * callback thread.
     */
    private void scheduleInspectRefresh() {
        AgoraManager.getInstance().runOnThread(() -> {
            applyContentInspectConfig();
        });
    }

    private RtcEngineEx rtcEngine;

    private void initEngine(String appId) {
        try {
            this.appId = appId;
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = AppContext.getContext();
            config.mAppId = appId;
            // The extension must be listed in the config before create, so that later
            // setExtensionProperty calls with provider "SenseTime" reach it.
            config.addExtension("AgoraSenseTimeExtension");
            config.mExtensionObserver = extensionObserver;
            config.mEventHandler = eventHandler;
            // Added before create, so the listener is in place before the engine can emit any
            // event.
            eventHandler.addListener(rtcEventListener);
            // The cast to RtcEngineEx gives access to joinChannelEx and leaveChannelEx, which the
            // multi-connection methods below use.
            rtcEngine = (RtcEngineEx) RtcEngine.create(config);
            rtcEngine.setLogFile(MenuListener.getLogFile(application));
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
            // Volume reports every 2000 ms with a smoothing factor of 3, and no voice-activity
            // reporting for the local user.
            rtcEngine.enableAudioVolumeIndication(2000, 3, false);
            // Starts the background copy of the license and model files that initSenseTimeModels
            // later reads from the external files directory.
            copySenseMeResources();
            LogPrinter.log("声网相关", "AgoraEngine");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在后台线程中准备 SenseME 的 license 与模型资源
    public static void copySenseMeResources() {
        // Nothing waits for this thread, so initSenseTimeModels can run before the files are in
        // place. Any step that then returns a non-zero code is retried on a later call.
        Thread t = new Thread() {
            @Override
            public void run() {
                ResourceCopier.ensureDir(AppContext.getContext(), "Resource/license");
                ResourceCopier.copyFile(AppContext.getContext(), "SenseME.lic", "Resource/license");

                ResourceCopier.ensureDir(AppContext.getContext(), "Resource/license");
                ResourceCopier.copyModels(AppContext.getContext(), "Resource/models");
            }
        };
        t.start();
    }


    /**
     * Runs the four extension steps in order: license check, human-action model creation,
     * detection enable, then effect-handle creation. Each step runs only while its own stored code
     * is not 0, so later steps still run after an earlier one fails. A JSON error stores -1, which
     * makes that step run again next time.
     */
    private void initSenseTimeModels() {

        // Check the license
        if (licenseCode != 0) {
            int result = -1;
            // Prefers the path from SenseCacheManager. When that is empty, it falls back to the
            // license that copySenseMeResources places under the external files directory.
            String licensePath = SenseCacheManager.Companion.getInstance().getSenseMeCachePath();
            if (TextUtils.isEmpty(licensePath)) {
                File license = new File(AppContext.getContext().getExternalFilesDir(null), "Resource/license/SenseME.lic");
                licensePath = license.getPath();
            }

            try {
                JSONObject valueObject = new JSONObject();
                valueObject.put("license_path", licensePath);
                result = setSenseTimeProperty("st_mobile_check_activecode", valueObject.toString());
            } catch (JSONException ex) {
                result = -1;
                Log.e(logTag, ex.toString());
            }

            licenseCode = result;
        }

        // Load the models
        if (humanActionCreateCode != 0) {
            int result;
            try {
                // Points at the model file copied into Resource/models by copySenseMeResources.
                File file = new File(AppContext.getContext().getExternalFilesDir(null), "Resource/models/M_SenseME_Face_Video_Template_p_4.0.0.model");

                JSONObject valueObject = new JSONObject();
                valueObject.put("model_path", file.getPath());
                valueObject.put("config", 0xFF);

                result = setSenseTimeProperty("st_mobile_human_action_create", valueObject.toString());
                AppLog.getInstance().debug("测试AV", "model-path：" + file.getPath());
            } catch (JSONException e) {
                result = -1;
                Log.e(logTag, e.toString());
            }

            humanActionCreateCode = result;
        }

        // Enable detection
        if (humanActionDetectCode != 0) {
            int result;
            try {
                JSONObject valueObject = new JSONObject();
                valueObject.put("enable", true);
                result = setSenseTimeProperty("st_mobile_human_action_detect_enable", valueObject.toString());
            } catch (JSONException e) {
                result = -1;
                Log.e(logTag, e.toString());
            }

            humanActionDetectCode = result;
        }

        // Create effect handler
        if (effectCreateCode != 0) {
            int result;
            try {
                // Effect-handle creation takes an empty JSON object as its value.
                result = setSenseTimeProperty("st_mobile_effect_create_handle", "{}");
            } catch (Exception e) {
                result = -1;
                Log.e(logTag, e.toString());
            }
            effectCreateCode = result;
        }
    }

    /**
     * Checked by joinChannel before touching the engine.
     */
    private boolean isEngineReady() {
        return rtcEngine != null;
    }

    public void addRtcEventListener(RtcEventListener listener) {
        if (eventHandler != null) {
            eventHandler.addListener(listener);
        }
    }

    /**
     * Sends enable false but leaves humanActionDetectCode as it is. If the earlier enable returned
     * 0, a later initSenseTimeModels skips that step and does not turn detection back on.
     */
    public void disableHumanActionDetect() {
        try {
            JSONObject valueObject = new JSONObject();
            valueObject.put("enable", false);
            setSenseTimeProperty("st_mobile_human_action_detect_enable", valueObject.toString());
        } catch (JSONException ex) {
            Log.e(logTag, ex.toString());
        }
    }

    /**
     * Turns off extension capture for the channel and clears the listener that startCapture set.
     */
    public void stopCapture(String channel) {
        extensionObserver.setCapture(channel, false, null);
    }

    /**
     * Stores the flag and forwards it to setLocalAudioMuted, where true means the local audio
     * stream is published. Without an engine, the call does nothing at all.
     */
    public void setAudioPublishEnabled(boolean enabled) {
        if (rtcEngine != null) {
            this.enabled = enabled;
            setLocalAudioMuted(enabled);
        }
    }

    public void removeRtcEventListener(RtcEventListener listener) {
        if (eventHandler != null) {
            eventHandler.removeListener(listener);
        }
    }

    public RtcEngineEx getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Here on true means publish, so the engine receives muteLocalAudioStream(false). An unchanged
     * value skips the engine call. The flag only updates when an engine exists, so a call made
     * before creation is dropped rather than remembered.
     */
    public void setLocalAudioMuted(boolean on) {
        if (on != localAudioOn) {
            RtcEngine rtcEngine = getRtcEngine();
            if (rtcEngine != null) {
                localAudioOn = on;
                rtcEngine.muteLocalAudioStream(!on);
            }
        }
    }

    /**
     * Same rule as setLocalAudioMuted, applied to video. Content inspect is re-applied even when
     * nothing changed, because localVideoOn decides inspection outside calls. Example:
     * localVideoOn false, on true calls muteLocalVideoStream(false) and then re-evaluates inspect.
     */
    public void setLocalVideoMuted(boolean on) {
        if (on != localVideoOn) {
            RtcEngine rtcEngine = getRtcEngine();
            if (rtcEngine != null) {
                localVideoOn = on;
                rtcEngine.muteLocalVideoStream(!on);
            }
        }
        // 视频发布状态变化后重新应用截图上报配置
        applyContentInspectConfig();
    }

    /**
     * Sets up the extension via initSenseTimeModels, then applies stored strengths, styles, the
     * filter and makeup. Each of the last three parts sits in its own try, so a missing config or
     * item silently skips only that part.
     */
    public void applyAllBeauty() {
        AppLog.getInstance().debug("测试AV", "setBeauty()");
        initSenseTimeModels();

        List<BeautyParamItem> list = BeautyInfoDepository.Companion.getInstance().getBeautyItems();
        for (BeautyParamItem paramItem : list) {
            setBeautyStrength(paramItem.getBeauty_type(), paramItem.getValue());
        }

        BeautyConfig beautyConfig = BeautyConfigDepository.Companion.getInstance().getBeautyConfig();

        try {
            List<StyleBean> beautyList = beautyConfig.getAllStyles();
            // Each style's group id is turned into an effect param by mapStyleGroupId before its
            // path and strength are sent.
            if (beautyList != null && beautyList.size() != 0) {
                for (StyleBean item : beautyList) {
                    setBeautyEffect(mapStyleGroupId(item.getGroup_id()), item.getCachePath(), item.getStrength());
                }
            }
        } catch (Exception ex) {
        }

        try {
            setBeautyFilter(beautyConfig.getFilterItem().getCachePath());
        } catch (Exception ex) {
        }

        try {
            MakeupsItem makeupsItem = beautyConfig.getMakesUpItem();
            // Makeup always uses param 410, which is also the value mapStyleGroupId returns for
            // unknown group ids.
            setBeautyEffect(410, makeupsItem.getCachePath(), makeupsItem.getStrength());
        } catch (Exception ex) {
        }
    }

    /**
     * Same sequence as applyAllBeauty without initSenseTimeModels. It relies on the extension
     * already being set up; if it is not, the calls still go out and their codes are only logged.
     */
    public void applyBeautyParams() {
        AppLog.getInstance().debug("测试AV", "setBeauty()");

        List<BeautyParamItem> list = BeautyInfoDepository.Companion.getInstance().getBeautyItems();
        for (BeautyParamItem paramItem : list) {
            setBeautyStrength(paramItem.getBeauty_type(), paramItem.getValue());
        }

        BeautyConfig beautyConfig = BeautyConfigDepository.Companion.getInstance().getBeautyConfig();

        try {
            List<StyleBean> beautyList = beautyConfig.getAllStyles();
            if (beautyList != null && beautyList.size() != 0) {
                for (StyleBean item : beautyList) {

                    setBeautyEffect(mapStyleGroupId(item.getGroup_id()), item.getCachePath(), item.getStrength());
                }
            }
        } catch (Exception ex) {
        }

        try {
            setBeautyFilter(beautyConfig.getFilterItem().getCachePath());
        } catch (Exception ex) {
        }

        try {
            MakeupsItem makeupsItem = beautyConfig.getMakesUpItem();
            setBeautyEffect(410, makeupsItem.getCachePath(), makeupsItem.getStrength());
        } catch (Exception ex) {
        }
    }

    /**
     * Sends {"param": type, "val": strength}. If building the JSON fails, the error is printed and
     * nothing is sent.
     */
    public void setBeautyStrength(int type, float strength) {
        try {
            JSONObject valueObject = new JSONObject();
            valueObject.put("param", type);
            valueObject.put("val", strength);
            setSenseTimeProperty("st_mobile_effect_set_beauty_strength", valueObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasters get the plain role change. Other roles use the low-latency audience level only
     * when the app config flag is on. The config chain from getPayBean is read without null
     * checks, so it must be loaded before a non-broadcaster call.
     */
    public void setClientRole(int role) {
        if (role == Constants.CLIENT_ROLE_BROADCASTER) {
            rtcEngine.setClientRole(role);
        } else if (AppConfigManager.getInstance().getPayBean().getApp_conf().is_live_low_latency_mod) {
            clientRoleOptions.audienceLatencyLevel = Constants.AUDIENCE_LATENCY_LEVEL_LOW_LATENCY;
            rtcEngine.setClientRole(role, clientRoleOptions);
        } else {
            rtcEngine.setClientRole(role);
        }
    }

    /**
     * A key blocked by BeautyExtrasGate returns 0 without reaching the engine. initSenseTimeModels
     * therefore treats a blocked step as done and never retries it. Otherwise this returns the
     * engine's code for provider "SenseTime" and extension "Effect".
     */
    public int setSenseTimeProperty(String key, String value) {
        if (BeautyExtrasGate.isBlocked(key)) return 0;
        int code = rtcEngine.setExtensionProperty("SenseTime", "Effect", key, value);
        AppLog.getInstance().debug("测试AV", "setExtensionProperty-key：" + key + "   code：" + code);
        return code;
    }

    /**
     * Sends the filter path under param 501. Unlike setBeautyEffect, it sends no strength
     * afterwards.
     */
    public void setBeautyFilter(String path) {
        try {
            JSONObject valueObject = new JSONObject();
            valueObject.put("param", 501);
            valueObject.put("path", path);
            setSenseTimeProperty("st_mobile_effect_set_beauty", valueObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For LIVEROOM, the small-stream preset is read from the store under host or guest keys. A
     * small encode rate that is absent or 0 selects auto simulcast mode and returns early. Example
     * for a guest: LIVE_ROOM_ENCODE_RATE_SMALL is 10 and the other keys are absent, giving 240x240
     * at 150 kbps and 10 fps with simulcast enabled. Every other play type always uses auto mode.
     */
    public void updateDualStreamMode(VideoPlayType playType, boolean isMaster) {
        if (playType == VideoPlayType.LIVEROOM) {
            if (isMaster) {
                if (AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_ENCODE_RATE_SMALL", 0) == 0) {
                    getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.AUTO_SIMULCAST_STREAM);
                    AppLog.getInstance().debug("测试分辨率-小流", "关闭小流");
                    return;
                }
                int encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_ENCODE_RATE_SMALL", 7);
                int bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_BITRATE_SMALL", 150);
                int pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_WIDTH_SMALL", 240);
                int pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_HEIGHT_SMALL", 240);

                SimulcastStreamConfig dualStream = new SimulcastStreamConfig(new VideoEncoderConfiguration.VideoDimensions(pxWidth, pxHeight), bitrate, encodeRate);
                getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.ENABLE_SIMULCAST_STREAM, dualStream);
                AppLog.getInstance().debug("测试分辨率-小流", "帧率：" + encodeRate + "  码率：" + bitrate + "  宽：" + pxWidth + "  高：" + pxHeight);
            } else {
                if (AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_ENCODE_RATE_SMALL", 0) == 0) {
                    getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.AUTO_SIMULCAST_STREAM);
                    AppLog.getInstance().debug("测试分辨率-小流", "关闭小流");
                    return;
                }
                int encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_ENCODE_RATE_SMALL", 7);
                int bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_BITRATE_SMALL", 150);
                int pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_PX_WIDTH_SMALL", 240);
                int pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_PX_HEIGHT_SMALL", 240);

                SimulcastStreamConfig dualStream = new SimulcastStreamConfig(new VideoEncoderConfiguration.VideoDimensions(pxWidth, pxHeight), bitrate, encodeRate);

                getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.ENABLE_SIMULCAST_STREAM, dualStream);
                AppLog.getInstance().debug("测试分辨率-小流", "帧率：" + encodeRate + "  码率：" + bitrate + "  宽：" + pxWidth + "  高：" + pxHeight);
            }
        } else {
            getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.AUTO_SIMULCAST_STREAM);
        }
    }

    /**
     * Maps style groups 1 to 7 to params 402, 405, 403, 404, 408, 407 and 406. Any other id,
     * including 0 or a negative, gives 410. Example: group 5 gives 408.
     */
    private int mapStyleGroupId(int styleGroupId) {
        int groupId = 410;
        if (styleGroupId == 1) {
            groupId = 402;
        } else if (styleGroupId == 2) {
            groupId = 405;
        } else if (styleGroupId == 3) {
            groupId = 403;
        } else if (styleGroupId == 4) {
            groupId = 404;
        } else if (styleGroupId == 5) {
            groupId = 408;
        } else if (styleGroupId == 6) {
            groupId = 407;
        } else if (styleGroupId == 7) {
            groupId = 406;
        }
        return groupId;
    }

    /**
     * Sends the path first and then the strength, both under the same param. A failure building
     * the first JSON skips the strength call.
     */
    public void setBeautyEffect(int type, String modelPath, float strength) {
        try {
            JSONObject valueObject = new JSONObject();
            valueObject.put("param", type);
            valueObject.put("path", modelPath);
            setSenseTimeProperty("st_mobile_effect_set_beauty", valueObject.toString());
            setBeautyStrength(type, strength);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also stores playType and isMaster for refreshVideoEncoder and content inspect. The base is
     * 480x360 at 15 fps with bitrate 0, which P2P keeps as is. The other types replace these
     * values with stored settings before the clamps and overrides below.
     */
    private VideoEncoderConfiguration createVideoEncoderConfig(VideoPlayType playType, boolean isMaster, boolean isFrontCamera) {
        this.playType = playType;
        this.isMaster = isMaster;
        int encodeRate = 15;
        int bitrate = 0;
        int pxWidth = 480;
        int pxHeight = 360;

        switch (playType) {
            case P2P:
                break;
            case SINGLE_LIVE:
                encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_ENCODE_RATE", 15);
                bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_BITRATE", 0);
                pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_WIDTH", 856);
                pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_HEIGHT", 480);
                break;
            case LIVEROOM:
                // Room base of 360x360 at 450 kbps. Only mic counts 4, 6 and 9 read stored values,
                // and any other count keeps this base at 15 fps.
                pxWidth = 360;
                pxHeight = 360;
                bitrate = 450;
                int micCount = LiveRoomManager.getInstance().getRoomInfo().getMc_num();
                switch (micCount) {
                    case 4:
                        if (isMaster) {
                            encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_ENCODE_RATE", 15);
                            bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_BITRATE", 450);
                            pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_WIDTH", 360);
                            pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_HEIGHT", 360);
                        } else {
                            encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_ENCODE_RATE", 15);
                            bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_BITRATE", 450);
                            pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_PX_WIDTH", 360);
                            pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_PX_HEIGHT", 360);
                        }
                        break;
                    case 6:

                        if (isMaster) {
                            encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_ENCODE_RATE", 15);
                            bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_BITRATE", 450);
                            pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_WIDTH", 360);
                            pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_HEIGHT", 360);
                        } else {
                            encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_ENCODE_RATE", 15);
                            bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_BITRATE", 450);
                            // With six mics, a guest's default size drops to 240x240, while the
                            // host keeps the 360x360 default.
                            pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_PX_WIDTH", 240);
                            pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_PX_HEIGHT", 240);
                        }
                        break;
                    case 9:
                        if (isMaster) {
                            encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_ENCODE_RATE", 15);
                            bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_BITRATE", 250);
                            pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_WIDTH", 240);
                            pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_HEIGHT", 240);
                        } else {
                            encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_ENCODE_RATE", 15);
                            bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_BITRATE", 250);
                            pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_PX_WIDTH", 240);
                            pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_ROOM_PX_HEIGHT", 240);
                        }
                        break;
                    default:
                        break;
                }

                break;
            case LIVE_PK:
                encodeRate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_ENCODE_RATE_PK", 15);
                bitrate = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_BITRATE_PK", 450);
                pxWidth = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_WIDTH_PK", 480);
                pxHeight = AppConfigManager.getInstance().getMmkv().getInt("LIVE_MASTER_PX_HEIGHT_PK", 270);
                break;
            default:
                break;
        }

        // Clamps each side to 240..1280 and the frame rate to 10..30. Example: 200x200 at 5 fps
        // becomes 240x240 at 10 fps, and 856x480 stays unchanged. Bitrate is not clamped.
        if (pxHeight <= 240) {
            pxHeight = 240;
        }

        if (pxHeight >= 1280) {
            pxHeight = 1280;
        }

        if (pxWidth <= 240) {
            pxWidth = 240;
        }
        if (pxWidth >= 1280) {
            pxWidth = 1280;
        }
        if (encodeRate < 10) {
            encodeRate = 10;
        }

        if (encodeRate > 30) {
            encodeRate = 30;
        }

        // Optional overrides for fps / bitrate / max side; 0 means no override.
        int fpsOverride = DraneTec.getInt("live_encoder_fps_override", 0);
        if (fpsOverride > 0 && fpsOverride < encodeRate) {
            encodeRate = fpsOverride;
        }
        int bitrateOverride = DraneTec.getInt("live_encoder_bitrate_override", 0);
        if (bitrateOverride > 0 && (bitrate <= 0 || bitrateOverride < bitrate)) {
            bitrate = bitrateOverride;
        }
        int maxSideOverride = DraneTec.getInt("live_encoder_max_side_override", 0);
        int curMaxSide = Math.max(pxWidth, pxHeight);
        // This runs after the clamps, so the result can fall below 240. Example: 856x480 with max
        // side 640 gives scale 0.7477, so width becomes 640 and height rounds 358.9 to 359, then
        // to 358.
        if (maxSideOverride > 0 && curMaxSide > maxSideOverride) {
            float scale = (float) maxSideOverride / (float) curMaxSide;
            // Scale proportionally and round down to even dimensions.
            pxWidth = Math.max(2, Math.round(pxWidth * scale) & ~1);
            pxHeight = Math.max(2, Math.round(pxHeight * scale) & ~1);
        }
        if (fpsOverride > 0 || bitrateOverride > 0 || maxSideOverride > 0) {
            // 只在 override 生效时打 debug
            AppLog.getInstance().debug("DraneTec",
                    "[read] encoder override fps=" + fpsOverride + " bitrate=" + bitrateOverride
                            + " maxSide=" + maxSideOverride + " -> " + pxWidth + "x" + pxHeight
                            + "@" + encodeRate + "fps " + bitrate + "kbps");
        }

        // The room's mic count is read here for every play type, including P2P, so room info must
        // be available on every path.
        AppLog.getInstance().debug("测试分辨率", "type：" + playType + "  mc_num:" + LiveRoomManager.getInstance().getRoomInfo().getMc_num());
        AppLog.getInstance().debug("测试分辨率", "帧率：" + encodeRate + "  码率：" + bitrate + "  宽：" + pxWidth + "  高：" + pxHeight);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration();
        configuration.dimensions = new VideoEncoderConfiguration.VideoDimensions(pxWidth, pxHeight);
        configuration.frameRate = encodeRate;
        // A non-positive bitrate becomes 0, the SDK's standard-bitrate value, which leaves the
        // choice to the engine.
        configuration.bitrate = bitrate > 0 ? bitrate : 0;
        // Same mirror rule as updateLocalRenderMode, so the encoded and previewed images match.
        if (mirror) {
            if (isFrontCamera) {
                configuration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED;
            } else {
                configuration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED;
            }
        } else {
            configuration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED;
        }

        AppLog.getInstance().debug("测试码率", "帧率：" + encodeRate + "  码率：" + bitrate + "  宽：" + pxWidth + "  高：" + pxHeight);
        return configuration;
    }

    /**
     * Rebuilds the encoder configuration and the local render mode for the given camera state.
     */
    public void refreshVideoEncoder(boolean isFrontCamera) {
        try {
            // Until configureVideoEncoder or createVideoEncoderConfig has run, playType is null
            // and only the local render mode is updated.
            if (playType != null) {
                VideoEncoderConfiguration configuration = createVideoEncoderConfig(playType, isMaster, isFrontCamera);
                rtcEngine.setVideoEncoderConfiguration(configuration);
            }

            updateLocalRenderMode(isFrontCamera);
            // Remembered so toggleCamera can rebuild with the same camera flag.
            frontCameraMirror = isFrontCamera;
        } catch (Exception e) {
            AppLog.getInstance().logException(e);
        }
    }

    /**
     * Always builds for the rear-camera case (isFrontCamera false), then sets the dual-stream mode
     * for the same type and role. Any Throwable is only printed.
     */
    public void configureVideoEncoder(VideoPlayType playType, boolean isMaster) {
        try {
            VideoEncoderConfiguration configuration = createVideoEncoderConfig(playType, isMaster, false);
            rtcEngine.setVideoEncoderConfiguration(configuration);
            LogPrinter.log("测试码率", "createVideoEncoderConfig(type, isMaster, false)");
            updateDualStreamMode(playType, isMaster);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Render mode is always hidden. The mirror choice follows the same mirror and camera rule as
     * the encoder.
     */
    private void updateLocalRenderMode(boolean isFrontCamera) {
        if (mirror) {
            if (isFrontCamera)
                rtcEngine.setLocalRenderMode(Constants.RENDER_MODE_HIDDEN, Constants.VIDEO_MIRROR_MODE_DISABLED);
            else
                rtcEngine.setLocalRenderMode(Constants.RENDER_MODE_HIDDEN, Constants.VIDEO_MIRROR_MODE_ENABLED);
        } else {
            rtcEngine.setLocalRenderMode(Constants.RENDER_MODE_HIDDEN, Constants.VIDEO_MIRROR_MODE_DISABLED);
        }
    }

    /**
     * Cached publish state, and the next field too. Both start false, meaning muted.
     * applyLocalMuteState pushes both to the engine, and localVideoOn also decides content inspect
     * outside calls.
     */
    boolean localVideoOn = false;
    boolean localAudioOn = false;

    /**
     * An empty id is ignored. A case-insensitive mismatch records an exception carrying the user's
     * uid and both ids, then restarts the app.
     */
    public void checkAppId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (!id.equalsIgnoreCase(appId)) {
            // appId 不匹配时上报并重启 app
            AppLog.getInstance().debug("测试切断", "id不匹配，去重启");
            CrashlyticsHelper.recordException(new Throwable("assetAppId " + UserLoginInfo.getInstance().getUid() + ":" + id + "==" + this.appId));
            AppRestarter.restart(application);
        }
    }

    /**
     * Re-sends both cached flags unconditionally, unlike the setters, which skip unchanged values.
     */
    public void applyLocalMuteState() {
        RtcEngine rtcEngine = getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteLocalVideoStream(!localVideoOn);
            rtcEngine.muteLocalAudioStream(!localAudioOn);
        }
    }

    /**
     * Callbacks handed to extensionObserver by startCapture for the given channel.
     */
    public interface InspectListener {

        void onStarted(String type, String channelId);

        void onStopped(String type, String channelId);

        void onEvent(String type, String event, String event2, String payload);

        void onError(String type, String event, int code, String message);
    }

    /**
     * Turns on extension capture for the channel; stopCapture turns it off and clears the
     * listener.
     */
    public void startCapture(String channelId, InspectListener listener) {
        extensionObserver.setCapture(channelId, true, listener);
    }

    public void setRtcConfig(RtcConfig config) {
        this.rtcConfig = config;
    }

    /**
     * Enabling builds one module of type 2 with the interval in seconds and the payload as
     * extraInfo, logs the engine's return code, then sets the two inspect engine parameters to
     * false. Disabling passes a null config. Without an engine, the request is only logged.
     */
    public void enableContentInspect(boolean enable, int intervalSeconds, String payload) {
        RtcEngine rtcEngine = this.rtcEngine;
        if (rtcEngine == null) {
            LogPrinter.log("测试截图上报", "enableContentInspect 跳过：引擎未就绪，enable:" + enable);
            return;
        }

        if (enable) {
            ContentInspectConfig config = new ContentInspectConfig();
            config.moduleCount = 1;
            ContentInspectConfig.ContentInspectModule module = new ContentInspectConfig.ContentInspectModule();
            module.interval = intervalSeconds;
            module.type = 2;
            config.modules[0] = module;
            config.extraInfo = payload;
            LogPrinter.log("测试截图上报", "code:" + rtcEngine.enableContentInspect(enable, config) + ",interval:" + intervalSeconds);
            rtcEngine.setParameters("{\"rtc.video.enable_device_inspect\":false}");
            rtcEngine.setParameters("{\"rtc.video.enable_cloud_inspect\":false}");
            return;
        }

        LogPrinter.log("测试截图上报", "关闭截图上报 code:" + rtcEngine.enableContentInspect(false, null));
    }

    /**
     * Only starts or stops local capture; localVideoOn is untouched, so content inspect does not
     * change.
     */
    public void setLocalVideoEnabled(boolean enable) {
        RtcEngine rtcEngine = getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.enableLocalVideo(enable);
        }
    }

    /**
     * Unlike setLocalAudioMuted, this calls the engine even when the value is unchanged.
     */
    public void setLocalAudioEnabled(boolean enable) {
        RtcEngine rtcEngine = getRtcEngine();
        if (rtcEngine != null) {
            localAudioOn = enable;
            rtcEngine.muteLocalAudioStream(!enable);
        }
    }

    /**
     * Mutes local video through setLocalVideoMuted, which also re-evaluates content inspect.
     */
    public void stopLocalVideo() {
        setLocalVideoMuted(false);
    }

    /**
     * Switches camera, flips mirror, then rebuilds the encoder with the last camera flag. Example:
     * from the start, mirror becomes false, so both encoder and render mirroring end up disabled.
     */
    public void toggleCamera() {
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
            mirror = !mirror;
            refreshVideoEncoder(frontCameraMirror);
        }
    }

    public boolean isMirrorEnabled() {
        return mirror;
    }

    /**
     * A uid that is not numeric becomes 0. The token is logged only as empty or hidden. If the
     * first join returns -5 or -17, the method leaves the channel and retries once, then returns
     * the final code. Without an engine it returns -1.
     */
    public int joinChannel(String uid, String channelName, String token) {
        LogPrinter.log(logTag, "joinChannel-->uid:" + uid + ",channel:" + channelName + ",token:" + (TextUtils.isEmpty(token) ? "<empty>" : "<hidden>"));
        if (isEngineReady()) {
            int numericUid = 0;
            try {
                numericUid = Integer.parseInt(uid);
            } catch (NumberFormatException e) {
                LogPrinter.log(logTag, "joinChannel:" + e.getMessage());
            }
            int code = rtcEngine.joinChannel(token, channelName, "", numericUid);
            LogPrinter.log(logTag, "joinChannel-->code:" + code);
            if (code == -5 || code == -17) {
                // just leave and join
                rtcEngine.leaveChannel();
                code = rtcEngine.joinChannel(token, channelName, "", numericUid);
                LogPrinter.log(logTag, "joinChannel retry-->code:" + code);
            }

            LogPrinter.log(logTag, "joinChannel result:" + code);
            return code;
        }

        return -1;
    }

    /**
     * Leaves the connection first so the join starts fresh on it. Only video is auto-subscribed.
     * Returns true only when joinChannelEx returns 0.
     */
    public boolean joinChannelExDefault(RtcConnection rtcConnection, String channelName, IRtcEngineEventHandler eventHandler) {
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.autoSubscribeAudio = Boolean.FALSE;
        options.autoSubscribeVideo = Boolean.TRUE;
        rtcEngine.leaveChannelEx(rtcConnection);
        int joined = rtcEngine.joinChannelEx(channelName, rtcConnection, options, eventHandler);
        if (joined == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same leave-then-join as joinChannelExDefault, but with caller-chosen subscriptions and
     * client role.
     */
    public boolean joinChannelExWithOptions(RtcConnection rtcConnection, String channelName, boolean receiveAudio, boolean receiveVideo, int clientRole, IRtcEngineEventHandler eventHandler) {
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.autoSubscribeAudio = receiveAudio;
        options.autoSubscribeVideo = receiveVideo;
        options.clientRoleType = clientRole;
        rtcEngine.leaveChannelEx(rtcConnection);
        int joined = rtcEngine.joinChannelEx(channelName, rtcConnection, options, eventHandler);
        if (joined == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the engine's code, or -1 when there is no engine.
     */
    public int leaveChannel() {
        if (rtcEngine != null) {
            return rtcEngine.leaveChannel();
        }
        return -1;
    }

    /**
     * Calls the engine without a null check, so an engine must exist.
     */
    public void leaveChannelEx(RtcConnection rtcConnection) {
        rtcEngine.leaveChannelEx(rtcConnection);
    }

    public void muteRemoteAudio(int uid, boolean mute) {
        RtcEngine rtcEngine = getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteRemoteAudioStream(uid, mute);
        }
    }

    public void muteRemoteVideo(int uid, boolean mute) {
        RtcEngine rtcEngine = getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteRemoteVideoStream(uid, mute);
        }
    }

    /**
     * hear true means hear all remote audio; the engine receives the inverse.
     */
    public void hearAllRemoteAudio(boolean hear) {
        RtcEngine rtcEngine = getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(!hear);
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the listener path, which posts the work to
     * AgoraManager's thread.
     */
    public void refreshContentInspect() {
        applyContentInspectConfig();
    }

    /**
     * During a call, inspection is needed only for a connected video call, using the avchat
     * section. Outside a call it follows localVideoOn, using the live section for SINGLE_LIVE or
     * LIVE_PK, the party section for LIVEROOM, and none for P2P or a null type. It enables only
     * for an interval above 0. Example: outside a call with video on in LIVEROOM and a party
     * interval of 30, it enables every 30 s with the party payload. Every other case disables.
     */
    private void applyContentInspectConfig() {
        CallSessionManager sm = CallSessionManager.getInstance();
        boolean inCall = sm.isInCall();
        boolean needContentInspect;
        if (inCall) {
            needContentInspect = sm.isCallConnected() && sm.isVideoCall();
        } else {
            needContentInspect = localVideoOn;
        }

        boolean enable = false;
        int interval = 0;
        String payload = null;
        if (needContentInspect) {
            // The response is cached under "agora_inspect". A missing entry leaves inspectBean
            // null, which disables inspection.
            InspectResponse response = (InspectResponse) CacheHolder.Companion.getInstance().getAsSerializable("agora_inspect");
            InspectBean inspectBean = null;
            if (response != null) {
                if (inCall) {
                    inspectBean = response.getAvchat();
                } else {
                    if (playType == VideoPlayType.SINGLE_LIVE || playType == VideoPlayType.LIVE_PK) {
                        inspectBean = response.getLive();
                    } else if (playType == VideoPlayType.LIVEROOM) {
                        inspectBean = response.getParty();
                    }
                }
            }

            if (inspectBean != null) {
                Integer intervalSeconds = inspectBean.getInterval();
                if (intervalSeconds != null && intervalSeconds > 0) {
                    enable = true;
                    interval = intervalSeconds;
                    payload = inspectBean.getPayload();
                }
            }
        }

        enableContentInspect(enable, interval, payload);
    }

    /** The uid of the user whose video the room shows first (the host while hosting); null: none. */
    private String focusUid;

    public void setFocusUser(String uid) {
        focusUid = uid;
    }
}

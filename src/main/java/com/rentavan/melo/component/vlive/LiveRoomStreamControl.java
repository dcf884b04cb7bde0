/*
 * Drives the local user's RTC state in a live room through the RtcCallController and AgoraManager
 * singletons. startRtc configures the chosen engine and sets the Agora play type, then joinChannel
 * starts a PARTY call on the current channel. startPush and stopPush both go through
 * toggleLiveRole, which records the requested mic and video flags in liveCtr and switches between
 * broadcaster (role 1) and audience (role 2), opening or closing the local streams. Room facts
 * such as live style, single-live mode, RTC type and self uid come from LiveRoomManager, while
 * role, liveStyle and liveCtr are kept here.
 */
package com.rentavan.melo.component.vlive;

import com.rentavan.melo.component.vlive.agora.AgoraEngine;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;
import com.rentavan.melo.data.bean.http.chatroom.LiveCtr;
import com.rentavan.melo.data.bean.http.chatroom.RtcConfig;
import com.rentavan.melo.thirds.rtc.RtcType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.CallStateListener;
import com.rentavan.melo.thirds.rtc.avchat.helper.RtcCallController;

import util.AppLog;

public class LiveRoomStreamControl {
    /**
     * Only toggleLiveRole reads this field; updatePlayType and joinChannel take the style from
     * LiveRoomManager, so the two can differ until setLiveStyle is called.
     */
    protected LiveStyle liveStyle = LiveStyle.UNKNOWN;//音频房时不推视频
    protected int role = 2;//默认是观众
    protected LiveCtr liveCtr = new LiveCtr();//上麦推流的开关状态
    /**
     * Set by startRtc and read only by updatePlayType; the stream toggles use LiveRoomManager's
     * RTC type instead.
     */
    RtcType rtcType = RtcType.Unknown;

    /**
     * 挂断功能
     */
    public void hangUp() {
        // stopPush runs first, so the user is back to audience with audio, video and publishing
        // off before the call is finished.
        stopPush();
        RtcCallController.getInstance().finishCall(AgoraManager.CallType.NONE);
    }

    public LiveCtr getLiveCtr() {
        // Replaces a null stored through setLiveCtr, so callers of this getter always receive a
        // state object.
        if (liveCtr == null) {
            liveCtr = new LiveCtr();
        }
        return liveCtr;
    }

    public int getRole() {
        return role;
    }

    public void updatePlayType() {
        LiveStyle liveStyle = LiveRoomManager.getInstance().getLiveStyle();
        boolean isSingleLive = LiveRoomManager.getInstance().isSingleLive();
        // Only Agora gets a play type; Zego and Unknown leave the engine untouched. VIDEO_LIVE in
        // a single live gives SINGLE_LIVE, and every other style, UNKNOWN included, gives
        // LIVEROOM.
        switch (rtcType) {
            case Agora:
                switch (liveStyle) {
                    case UNKNOWN:
                        AgoraManager.getInstance().setVideoPlayType(AgoraEngine.VideoPlayType.LIVEROOM);
                        break;
                    case VIDEO:
                    case AUDIO:
                        AgoraManager.getInstance().setVideoPlayType(AgoraEngine.VideoPlayType.LIVEROOM);
                        break;
                    case VIDEO_LIVE:
                        if (isSingleLive) {
                            AgoraManager.getInstance().setVideoPlayType(AgoraEngine.VideoPlayType.SINGLE_LIVE);
                        } else {
                            AgoraManager.getInstance().setVideoPlayType(AgoraEngine.VideoPlayType.LIVEROOM);
                        }
                        break;

                }
                break;
            case Zego:
                break;
            case Unknown:
                break;
        }

    }

    /**
     * 初始化RTC，rtcType 此次初始化是Agora还是Zego；mediaType 呼叫状态是audio or video
     */
    public void startRtc(RtcType rtcType, AgoraManager.CallMediaType mediaType, RtcConfig rtcConfig) {
        // Stored before configuring because updatePlayType at the end switches on it; an Unknown
        // type configures nothing but is still stored.
        this.rtcType = rtcType;
        switch (rtcType) {
            case Agora:
                RtcCallController.getInstance().configure(RtcType.Agora, mediaType, rtcConfig);
                break;
            case Zego:
                RtcCallController.getInstance().configure(RtcType.Zego, mediaType, rtcConfig);
                break;
        }
        updatePlayType();
    }

    /**
     * 加入当前房间的频道
     */
    public void joinChannel(RtcType rtcType, AgoraManager.CallMediaType mediaType) {
        // Makes the same play-type choice as updatePlayType's VIDEO_LIVE case, taken from the
        // current room state right before the call starts.
        if (rtcType == RtcType.Agora) {
            if (LiveRoomManager.getInstance().isSingleLive() && LiveRoomManager.getInstance().getLiveStyle() == LiveStyle.VIDEO_LIVE) {
                AgoraManager.getInstance().setVideoPlayType(AgoraEngine.VideoPlayType.SINGLE_LIVE);
            } else {
                AgoraManager.getInstance().setVideoPlayType(AgoraEngine.VideoPlayType.LIVEROOM);
            }
        }
        String channelId = LiveRoomManager.getInstance().getChannelInfo().getChannel_name();
        // Starts a PARTY call with the engine and media type passed in and the channel info held
        // by LiveRoomManager.
        RtcCallController.getInstance().startCall(rtcType, AgoraManager.CallType.PARTY, mediaType, LiveRoomManager.getInstance().getChannelInfo());
    }

    //通知RTC当前通话类型
    public void setCallType(AgoraManager.CallType callType) {
        RtcCallController.getInstance().notifyCallType(callType);
    }

    //接收RTC通知回调
    public void setCallback(CallStateListener listener) {
        RtcCallController.getInstance().setListener(listener);
    }

    //角色变换时，进行音频流开关
    public void sendLocalAudioStream(boolean enabled) {
        // Uses LiveRoomManager's RTC type, not the one stored by startRtc.
        RtcType rtcType = LiveRoomManager.getInstance().getRtcType();
        RtcCallController.getInstance().sendLocalAudioStream(rtcType, enabled);
        AppLog.getInstance().debug("测试语音", "LiveRoomSteamControl-sendLocalAudioStream：" + enabled);

    }

    //角色变换时，进行视频流开关
    public void sendLocalVideoStream(boolean enabled) {
        RtcType rtcType = LiveRoomManager.getInstance().getRtcType();
        RtcCallController.getInstance().sendLocalVideoStream(rtcType, enabled);
        AppLog.getInstance().debug("测试语音", "LiveRoomSteamControl-sendLocalVideoStream：" + enabled);

    }

    //角色转换,设置角色与编码参数
    public void setRole(int role) {
        // Stored locally so getRole returns the last role handed to the controller.
        this.role = role;
        RtcCallController.getInstance().setClientRole(role);
    }

    public void setLiveCtr(LiveCtr liveCtr) {
        this.liveCtr = liveCtr;
    }

    public void setLiveStyle(LiveStyle liveStyle) {
        this.liveStyle = liveStyle;
    }


    public void setPublishing(boolean enabled) {
        // Turns local video on or off through the controller for LiveRoomManager's RTC type.
        RtcType rtcType = LiveRoomManager.getInstance().getRtcType();
        RtcCallController.getInstance().setLocalVideoEnabled(rtcType, enabled);
    }

    //开始上麦
    public void startPush(boolean isVideo, boolean isAudio, int leave) {
        AppLog.getInstance().debug("测试语音", "startPush-video：" + isVideo);
        toggleLiveRole(true, isVideo, isAudio, leave);
    }

    //停止上麦,改为观众
    public void stopPush() {
        // Passing leave 0 and all flags false makes liveCtr record mic and video as off.
        toggleLiveRole(false, false, false, 0);
    }

    public void toggleLiveRole(boolean isLiving, boolean isVideo, boolean isAudio, int leave) {
        // The flags are recorded before video is masked, so in an AUDIO room a call with isVideo
        // true leaves video 1 in liveCtr while no video is sent.
        liveCtr.setLeave(leave);
        liveCtr.setVideo(isVideo ? 1 : 0);
        liveCtr.setAudio(isAudio ? 1 : 0);
        isVideo = isVideo & liveStyle != LiveStyle.AUDIO;
        AppLog.getInstance().debug("测试语音", "toggleAgoRole-isLiving：" + isLiving);
        AppLog.getInstance().debug("测试语音", "toggleAgoRole-video：" + isVideo);
        AppLog.getInstance().debug("测试语音", "toggleAgoRole-audio：" + (liveCtr.getAudio() > 0));
        if (isLiving) {
            setRole(1);//主播
            // Sets the engine's focus to the user's own uid before the streams are switched on.
            AgoraManager.getInstance().getEngine().setFocusUser(LiveRoomManager.getInstance().getSelfUid()); //聚焦在自己身上
            sendLocalAudioStream(liveCtr.getAudio() > 0);
            sendLocalVideoStream(isVideo);
            // For example, isAudio true with leave 0 passes true; with leave 1 it passes false
            // even though audio is on.
            setPublishing(isAudio && (leave == 0));
        } else {
            // Also marks the mic closed in LiveRoomManager before the role drops to audience.
            LiveRoomManager.getInstance().setMicOpen(false);
            setRole(2);//观众
            sendLocalAudioStream(false);
            sendLocalVideoStream(false);
            setPublishing(false);
        }
    }

}

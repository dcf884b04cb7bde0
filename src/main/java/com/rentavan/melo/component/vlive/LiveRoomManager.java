package com.rentavan.melo.component.vlive;

import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;

import java.io.Serializable;

/**
 * The live room the user is in: its id and data, the room settings of the start configuration,
 * and how the user's video is encoded there. leaveRoom and release forget the room.
 */
public class LiveRoomManager {

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    private String roomid;
    private RoomInfo roomInfo = new RoomInfo();
    private PayProportionResponse.RoomCfg roomConfig;
    /** The user owns the room (is its master): its video is encoded as the master's. */
    private boolean master;
    /** The user's camera is the front one, so the encoder mirrors it. */
    private boolean frontCamera = true;

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** Leaves the room the user is in, if any. */
    public static void leaveRoom() {
        INSTANCE.roomid = null;
        INSTANCE.roomInfo = new RoomInfo();
        INSTANCE.master = false;
    }

    /** Forgets the room and the room settings (at logout). */
    public void release() {
        leaveRoom();
        roomConfig = null;
        frontCamera = true;
    }

    /** Keeps the room settings of the start configuration; null keeps none. */
    public void setRoomConfig(PayProportionResponse.RoomCfg roomConfig) {
        this.roomConfig = roomConfig;
    }

    public PayProportionResponse.RoomCfg getRoomConfig() {
        return roomConfig;
    }

    /** The id of the room the user is in, or null outside a room. */
    public String getRoomid() {
        return roomid;
    }

    public void enterRoom(String roomid, RoomInfo info, boolean master) {
        this.roomid = roomid;
        this.roomInfo = info == null ? new RoomInfo() : info;
        this.master = master;
    }

    /** Never null: outside a room it is an empty room. */
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /** Whether the encoder, when rebuilt, mirrors the front camera. */
    public boolean isEncoderRefreshNeeded() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    /** Whether the user's video is encoded with the room master's settings. */
    public boolean getEncoderOption() {
        return master;
    }

    /** A room: how many seats (mics) it has and whether it is live. */
    public static class RoomInfo implements Serializable {
        private int mc_num;
        private int islive;

        public int getMc_num() {
            return mc_num;
        }

        public int getIslive() {
            return islive;
        }
    }

    /** Reports the tag a person picked on a live list column. */
    public static void reportTagSelected(String column, String tag) {
        java.util.Map<String, String> values = new java.util.HashMap<>();
        values.put("column", column);
        values.put("tag", tag);
        report.EventReporter.onEvent("live_list", "tag_selected", values);
    }

    /** Whether uid is the signed-in user hosting the room they are in (live). */
    public boolean isUserLiving(String uid) {
        return roomid != null && master && uid != null
                && uid.equals(String.valueOf(com.rentavan.melo.data.bean.UserLoginInfo.getInstance().getUid()));
    }

    /** The kind of the room the user is in (audio, video party, single video live). */
    private com.rentavan.melo.component.vlive.ui.live.view.LiveStyle liveStyle = com.rentavan.melo.component.vlive.ui.live.view.LiveStyle.UNKNOWN;
    /** The room's RTC channel and the token that admits the user, from the room's live token. */
    private com.rentavan.melo.data.bean.http.chatroom.RtcConfig channelInfo;
    private com.rentavan.melo.thirds.rtc.RtcType rtcType = com.rentavan.melo.thirds.rtc.RtcType.Unknown;
    /** The user's microphone is open on a seat. */
    private boolean micOpen;

    public com.rentavan.melo.component.vlive.ui.live.view.LiveStyle getLiveStyle() {
        return liveStyle;
    }

    /** A room of one host alone (a single video live), not a party of several seats. */
    public boolean isSingleLive() {
        return liveStyle == com.rentavan.melo.component.vlive.ui.live.view.LiveStyle.VIDEO_LIVE && roomInfo.getMc_num() <= 1;
    }

    public com.rentavan.melo.data.bean.http.chatroom.RtcConfig getChannelInfo() {
        return channelInfo;
    }

    public com.rentavan.melo.thirds.rtc.RtcType getRtcType() {
        return rtcType;
    }

    /** The signed-in user's uid as the room knows users (a string). */
    public String getSelfUid() {
        return String.valueOf(com.rentavan.melo.data.bean.UserLoginInfo.getInstance().getUid());
    }

    public void setMicOpen(boolean micOpen) {
        this.micOpen = micOpen;
    }

    /** The user is broadcasting: in a room of their own that is live. */
    public boolean isLiving() {
        return roomid != null && master && roomInfo.getIslive() == 1;
    }

    public String getRoomId() {
        return roomid;
    }

    /** What a room's live token told: its kind, its RTC provider and channel. */
    public void setChannel(com.rentavan.melo.component.vlive.ui.live.view.LiveStyle liveStyle,
                           com.rentavan.melo.thirds.rtc.RtcType rtcType,
                           com.rentavan.melo.data.bean.http.chatroom.RtcConfig channelInfo) {
        this.liveStyle = liveStyle;
        this.rtcType = rtcType;
        this.channelInfo = channelInfo;
    }

    /** The seats picked in the gift panel: uid to 1 (picked). */
    private final java.util.Map<String, Integer> selectedUserMap = new java.util.HashMap<>();

    public java.util.Map<String, Integer> getSelectedUserMap() {
        return selectedUserMap;
    }
}

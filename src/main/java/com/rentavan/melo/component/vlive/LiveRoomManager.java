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

    /** Whether the user is in a live room now. */
    public boolean isInRoom() {
        return roomid != null && !roomid.isEmpty();
    }

    /** The room's chat room, from its live token. */
    private String chatRoomId;
    /** The users on the room's seats, by seat number. */
    private java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> broadcastUsers = new java.util.HashMap<>();
    /** The cards of the room's members met so far, by uid. */
    private final java.util.Map<String, com.rentavan.melo.data.bean.RoomUserInfo> members = new java.util.LinkedHashMap<>();
    /** The uids of the room's online users, as the room last listed them. */
    private java.util.List<String> userIds = new java.util.ArrayList<>();
    /** How many members the room has now (those listed, or those met). */
    private int memberCount;
    /** The user's own card in the room. */
    private com.rentavan.melo.data.bean.RoomUserInfo selfInfo;
    /** The PK the room is in (0 none) and its phase. */
    private long pkId;
    private com.rentavan.melo.component.vlive.pk.view.PKTimeType pkTimeType = com.rentavan.melo.component.vlive.pk.view.PKTimeType.none;
    /** The room shown in a floating window after the user left its screen. */
    private com.rentavan.melo.component.vlive.ui.live.floatview.LiveFloatView floatView;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /** The user is in a room. */
    public boolean isRoomActive() {
        return roomid != null;
    }

    /** A party room has several seats (any room but a single host's video live). */
    public boolean isPartyRoom() {
        return !isSingleLive();
    }

    public boolean isRoomOwner() {
        return master;
    }

    /** The user publishes in the room: as its host, or with an open microphone on a seat. */
    public boolean isPushStream() {
        return roomid != null && (master || micOpen);
    }

    /** The user's uid as the RTC channel knows it. */
    public int getLocalUid() {
        return (int) com.rentavan.melo.data.bean.UserLoginInfo.getInstance().getUid();
    }

    public com.rentavan.melo.data.bean.http.chatroom.RtcConfig getRtcInfo() {
        return channelInfo;
    }

    public java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> getBroadcastUsers() {
        return broadcastUsers;
    }

    public void setBroadcastUsers(java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> broadcastUsers) {
        this.broadcastUsers = broadcastUsers == null ? new java.util.HashMap<>() : broadcastUsers;
    }

    /** Keeps the card of a member met in the room (a null card or one without uid is skipped). */
    public void putMember(com.rentavan.melo.data.bean.RoomUserInfo info) {
        if (info != null && info.getUid() != null) {
            members.put(info.getUid(), info);
        }
    }

    /** The card of a member met in the room, or null. */
    public com.rentavan.melo.data.bean.live.BaseRoomUserInfo findUserInfo(String uid) {
        return uid == null ? null : members.get(uid);
    }

    /** The card of the user on a seat, or null. */
    public com.rentavan.melo.data.bean.live.BaseRoomUserInfo findMicUserInfo(String uid) {
        for (com.rentavan.melo.data.bean.RoomUserInfo info : broadcastUsers.values()) {
            if (info != null && uid != null && uid.equals(info.getUid())) {
                return info;
            }
        }
        return null;
    }

    /** The room's online users as it listed them. */
    public void updateUserIds(java.util.List<String> userIds) {
        this.userIds = userIds == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(userIds);
        refreshRoomMembers();
    }

    /** Counts the room's members again: those the room listed, or else those met. */
    public void refreshRoomMembers() {
        memberCount = Math.max(userIds.size(), members.size());
    }

    public int getMemberCount() {
        return memberCount;
    }

    public com.rentavan.melo.data.bean.RoomUserInfo getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(com.rentavan.melo.data.bean.RoomUserInfo selfInfo) {
        this.selfInfo = selfInfo;
    }

    public long getPkId() {
        return pkId;
    }

    public com.rentavan.melo.component.vlive.pk.view.PKTimeType getPkTimeType() {
        return pkTimeType;
    }

    /** The room is in a PK (its match or its punishment). */
    public boolean isPkActive() {
        return pkId != 0 && pkTimeType != com.rentavan.melo.component.vlive.pk.view.PKTimeType.none;
    }

    /** Whether the user turned gift-win marquees off in the room. */
    public boolean isMarqueeHidden() {
        Object hidden = com.rentavan.melo.data.bean.UserLoginInfo.getInstance().getSpUtils().get("live_marquee_hidden", false);
        return Boolean.TRUE.equals(hidden);
    }

    public com.rentavan.melo.component.vlive.ui.live.floatview.LiveFloatView getFloatView() {
        return floatView;
    }

    public void setFloatView(com.rentavan.melo.component.vlive.ui.live.floatview.LiveFloatView floatView) {
        this.floatView = floatView;
    }

    /** Opens the room's screen again (from its floating window) over the activity given. */
    public void openRoomFromActivity(java.lang.ref.WeakReference<android.app.Activity> activityRef) {
        android.app.Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || roomid == null) {
            return;
        }
        floatView = null;
        com.rentavan.melo.component.vlive.ui.live.LiveOnActivity.start(activity, roomid, "float");
    }

    /** Forgets what the user met in the room left (its chat room, seats, members, PK). */
    public void clearRoomState() {
        chatRoomId = null;
        broadcastUsers = new java.util.HashMap<>();
        members.clear();
        userIds = new java.util.ArrayList<>();
        memberCount = 0;
        selfInfo = null;
        pkId = 0;
        pkTimeType = com.rentavan.melo.component.vlive.pk.view.PKTimeType.none;
        micOpen = false;
    }

    /** The room's kind as its live token told (LiveStyle's type: 1 video party, 2 audio, 4 video live). */
    public int getRoomType() {
        return liveStyle.getType();
    }

    /** Whether the room can go into PKs: a host's video live. */
    public boolean isPkEnabled() {
        return liveStyle == com.rentavan.melo.component.vlive.ui.live.view.LiveStyle.VIDEO_LIVE;
    }

    /** The faces of the room's men who hold its top spots (the seat holders), at most three. */
    public java.util.List<String> getHeightBoysAvatars() {
        java.util.List<String> faces = new java.util.ArrayList<>();
        for (com.rentavan.melo.data.bean.RoomUserInfo info : new java.util.TreeMap<>(broadcastUsers).values()) {
            if (info != null && info.getSex() == 1 && info.getAppface() != null && faces.size() < 3) {
                faces.add(info.getAppface());
            }
        }
        return faces;
    }

    /** The seats picked in the gift panel: uid to 1 (picked). */
    private final java.util.Map<String, Integer> selectedUserMap = new java.util.HashMap<>();

    public java.util.Map<String, Integer> getSelectedUserMap() {
        return selectedUserMap;
    }

    /** Whether the host has opened the PK home in this room (the PK panel). */
    private boolean pkPanelShown;

    public void setPkPanelShown(boolean shown) {
        pkPanelShown = shown;
    }

    public boolean isPkPanelShown() {
        return pkPanelShown;
    }

    /** Guides of the room (GuidController) are not shown while this is set (e.g. while a game or PK covers the room). */
    private boolean guideDisabled;

    public boolean isGuideDisabled() {
        return guideDisabled;
    }

    public void setGuideDisabled(boolean guideDisabled) {
        this.guideDisabled = guideDisabled;
    }

    /** The user is in a live room now. */
    public boolean isInLiveRoom() {
        return isInRoom();
    }

    /** How many users are in the room. */
    public int getUserCount() {
        return getMemberCount();
    }

    /** The user uid is among the room's users. */
    public boolean isUserInRoom(String uid) {
        return isInRoom() && findUserInfo(uid) != null;
    }
}

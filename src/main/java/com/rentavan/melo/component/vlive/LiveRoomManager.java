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
    public static class RoomInfo extends com.rentavan.melo.data.bean.http.room.BaseRoomInfo implements Serializable {
        private int mc_num;
        private int islive;

        public int getMc_num() {
            return mc_num;
        }

        public int getIslive() {
            return islive;
        }

        /** The room has an announcement (1), and whether the room shows it (1). */
        private int have_announcement;
        private int announcement_switch;

        public int getHave_announcement() {
            return have_announcement;
        }

        public void setHave_announcement(int have_announcement) {
            this.have_announcement = have_announcement;
        }

        public int getAnnouncement_switch() {
            return announcement_switch;
        }

        public void setAnnouncement_switch(int announcement_switch) {
            this.announcement_switch = announcement_switch;
        }

        /** The room's background picture, and the warnings shown before a call in it. */
        private String bg;
        private com.rentavan.melo.data.bean.http.chatroom.CallingWarnTips calling_warn_tips;

        public String getBg() {
            return bg;
        }

        public com.rentavan.melo.data.bean.http.chatroom.CallingWarnTips getCalling_warn_tips() {
            return calling_warn_tips;
        }

        public void setIslive(int islive) {
            this.islive = islive;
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
        memberCount = userIds.isEmpty() ? members.size() : userIds.size();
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

    /** The room's PK (0: none) and its phase, as the PK's events tell them. */
    public void setPk(long pkId, com.rentavan.melo.component.vlive.pk.view.PKTimeType pkTimeType) {
        this.pkId = pkId;
        this.pkTimeType = pkTimeType;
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
        seatStates = new java.util.TreeMap<>();
        members.clear();
        userIds = new java.util.ArrayList<>();
        memberCount = 0;
        selfInfo = null;
        pkId = 0;
        pkTimeType = com.rentavan.melo.component.vlive.pk.view.PKTimeType.none;
        micOpen = false;
        clearScreenState();
    }

    /** The room's kind as its live token told (LiveStyle's type: 1 video party, 2 audio, 4 video live). */
    public int getRoomType() {
        return liveStyle.getType();
    }

    public int roomType() {
        return getRoomType();
    }

    /** The room's guest seats by seat number, as the room last gave them (empty ones without uid, islock 1 locked). */
    private java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seatStates = new java.util.TreeMap<>();

    public java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> getSeatStates() {
        return seatStates;
    }

    /**
     * The room gave its guest seats (null: none given, nothing changes): they are kept, and their
     * sitters take the seats beside the host's (seat 0), the users the room knew keeping their cards.
     */
    public void setSeatStates(java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seats) {
        if (seats == null) {
            return;
        }
        seatStates = new java.util.TreeMap<>(seats);
        java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> users = new java.util.HashMap<>();
        if (broadcastUsers.get(0) != null) {
            users.put(0, broadcastUsers.get(0));
        }
        for (java.util.Map.Entry<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seat : seatStates.entrySet()) {
            com.rentavan.melo.data.bean.RoomUserInfo user = seat.getValue();
            if (user != null && user.getUid() != null && !user.getUid().isEmpty()) {
                com.rentavan.melo.data.bean.RoomUserInfo known = findUser(user.getUid());
                users.put(seat.getKey(), known != null ? known : user);
            }
        }
        broadcastUsers = users;
    }

    /** The number of the seat that user holds (or that empty seat's number); -1 when it is no seat of the room. */
    public int seatOf(com.rentavan.melo.data.bean.RoomUserInfo user) {
        for (java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seats : java.util.Arrays.asList(broadcastUsers, seatStates)) {
            for (java.util.Map.Entry<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seat : seats.entrySet()) {
                com.rentavan.melo.data.bean.RoomUserInfo holder = seat.getValue();
                if (holder == user || (holder != null && user != null && holder.getUid() != null && holder.getUid().equals(user.getUid()))) {
                    return seat.getKey();
                }
            }
        }
        return -1;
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

    /** The room's name as the room's top bar shows it (the room info's, or the name the host gave it). */
    private String roomName;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * The rooms the room pager (LiveFragment) moves between: the room the user is in, one room, or
     * null outside a room.
     */
    public java.util.List<String> getRoomList() {
        return roomid == null ? null : java.util.Collections.singletonList(roomid);
    }


    // ---- What the live room screen keeps and asks about the room it shows ----

    /** The room's owner (its anchor) as the room's info gave it. */
    private com.rentavan.melo.data.bean.RoomUserInfo ownerInfo;
    /** The room's extra figures (scores, ranks) as the room's info gave them. */
    private com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo extendInfo;
    /** The room's online users, in the order met. */
    private final java.util.List<com.rentavan.melo.data.bean.RoomUserInfo> onlineUsers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** How many users the room last said are online (-1: it has not said). */
    private int online = -1;
    /** The user follows the room's anchor (1) or not (0). */
    private int followStatus;
    /** The follow state was checked once in this room. */
    private boolean followChecked;
    /** When the follow dialog last showed (ms); 0 lets it show again. */
    private long followDialogTime;
    /** When the user first entered a room (server time, ms); 0 none yet. */
    private long firstEnterTime;
    /** The seat the user took (-1 none). */
    private int currentSeat = -1;
    /** The room's top ranked users as the room last listed them. */
    private java.util.List topRankList = new java.util.ArrayList();
    private int topUserCount;
    /** The room's treasure box shows, and its countdown (s). */
    private boolean boxShown;
    private long boxCountdown;
    /** The room's admins (uids), as the room's manager list gave them. */
    private final java.util.Set<String> admins = new java.util.HashSet<>();
    /** The user's camera mirror and ear-return are on. */
    private boolean mirrorOn;
    private boolean earsBackOn;
    /** The host forbade the guests' cameras. */
    private boolean videoProhibited;
    /** The room's call switches (the host's settings), fresh for each room. */
    private RoomSetting roomSetting;
    /** The price of a call with the anchor, shown on the top bar ("" none). */
    private String callBean = "";

    /** The room's owner: the one given by the room's info, else the user on seat 0. */
    public com.rentavan.melo.data.bean.RoomUserInfo getOwnerInfo() {
        if (ownerInfo != null) {
            return ownerInfo;
        }
        if (master && selfInfo != null) {
            return selfInfo;
        }
        return broadcastUsers.get(0);
    }

    public void setOwnerInfo(com.rentavan.melo.data.bean.RoomUserInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
        putMember(ownerInfo);
    }

    /** The anchor (the room's owner). */
    public com.rentavan.melo.data.bean.RoomUserInfo getMaster() {
        return getOwnerInfo();
    }

    public com.rentavan.melo.data.bean.RoomUserInfo getMasterInfo() {
        return getOwnerInfo();
    }

    /** The anchor's uid ("" when the room has not said who owns it). */
    public String getAnchorUid() {
        com.rentavan.melo.data.bean.RoomUserInfo owner = getOwnerInfo();
        return owner == null || owner.getUid() == null ? "" : owner.getUid();
    }

    public String getAnchorId() {
        return getAnchorUid();
    }

    public String getAnchorAvatar() {
        com.rentavan.melo.data.bean.RoomUserInfo owner = getOwnerInfo();
        return owner == null ? null : owner.getAppface();
    }

    public String getAnchorNickname() {
        com.rentavan.melo.data.bean.RoomUserInfo owner = getOwnerInfo();
        return owner == null ? null : owner.getNickname();
    }

    /** The user owns the room they are in. */
    public boolean isAnchor() {
        return roomid != null && (master || getSelfUid().equals(getAnchorUid()));
    }

    public boolean isHost() {
        return isAnchor();
    }

    public boolean isMaster() {
        return isAnchor();
    }

    /** The user's own card in the room (the one met, else the seat they hold). */
    public com.rentavan.melo.data.bean.RoomUserInfo getMyInfo() {
        if (selfInfo != null) {
            return selfInfo;
        }
        return getSeatUser(getSelfUid());
    }

    public String getCurrentUid() {
        return getSelfUid();
    }

    public com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(com.rentavan.melo.data.bean.http.chatroom.LiveRoomExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /** The live's id: the room's id (a room has one live at a time). */
    public String getLiveId() {
        return roomid;
    }

    /** The seat holders by seat number. */
    public java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> getUserMap() {
        return broadcastUsers;
    }

    /** The taken seats, by seat number in seat order. */
    public java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> getSeatUsers() {
        java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> users = new java.util.TreeMap<>();
        for (java.util.Map.Entry<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seat : broadcastUsers.entrySet()) {
            if (seat.getValue() != null && seat.getValue().getUid() != null) {
                users.put(seat.getKey(), seat.getValue());
            }
        }
        return users;
    }

    /** How many seats are taken. */
    public int getMicCount() {
        return getSeatUsers().size();
    }

    /** The seat holders but the anchor (the guests). */
    public java.util.List<com.rentavan.melo.data.bean.RoomUserInfo> getGuestList() {
        java.util.List<com.rentavan.melo.data.bean.RoomUserInfo> guests = new java.util.ArrayList<>(getSeatUsers().values());
        String anchor = getAnchorUid();
        java.util.Iterator<com.rentavan.melo.data.bean.RoomUserInfo> it = guests.iterator();
        while (it.hasNext()) {
            if (anchor.equals(it.next().getUid())) {
                it.remove();
            }
        }
        return guests;
    }

    /** The room has a seventh seat (more than six mics). */
    public boolean hasExtraSeat() {
        return roomInfo.getMc_num() > 6;
    }

    /** The holder of a seat with this uid, or null. */
    public com.rentavan.melo.data.bean.RoomUserInfo getSeatUser(String uid) {
        if (uid == null) {
            return null;
        }
        for (com.rentavan.melo.data.bean.RoomUserInfo info : broadcastUsers.values()) {
            if (info != null && uid.equals(info.getUid())) {
                return info;
            }
        }
        return null;
    }

    /** The user with this uid holds a seat. */
    public boolean isOnSeat(String uid) {
        return getSeatUser(uid) != null;
    }

    public boolean isOnMic(String uid) {
        return isOnSeat(uid);
    }

    public boolean isSelfOnSeat(String uid) {
        return isOnSeat(uid);
    }

    /** The user with this uid publishes in the room: holds a seat or hosts it. */
    public boolean isBroadcasting(String uid) {
        return uid != null && (isOnSeat(uid) || (isAnchor() && uid.equals(getSelfUid())));
    }

    /** The signed-in user holds a seat. */
    public boolean isOnSeat() {
        return isOnSeat(getSelfUid());
    }

    public boolean isOnMic() {
        return isOnSeat();
    }

    public boolean isSelfOnMic() {
        return isOnSeat();
    }

    /** The user's microphone is open on a seat. */
    public boolean isMicOn() {
        return micOpen && isRoomActive();
    }

    /** The user is in the room as a listener: neither its owner nor on a seat. */
    public boolean isAudience() {
        return isRoomActive() && !isAnchor() && !isOnSeat();
    }

    public void setCurrentSeat(int currentSeat) {
        this.currentSeat = currentSeat;
        if (currentSeat < 0) {
            micOpen = false;
        }
    }

    /** The room's online users (a copy). */
    public java.util.List<com.rentavan.melo.data.bean.RoomUserInfo> getUserList() {
        return new java.util.ArrayList<>(onlineUsers);
    }

    /** The online users who neither own the room nor hold a seat. */
    public java.util.List<com.rentavan.melo.data.bean.RoomUserInfo> getAudienceList() {
        java.util.List<com.rentavan.melo.data.bean.RoomUserInfo> audience = new java.util.ArrayList<>();
        String anchor = getAnchorUid();
        for (com.rentavan.melo.data.bean.RoomUserInfo info : onlineUsers) {
            if (!anchor.equals(info.getUid()) && !isOnSeat(info.getUid())) {
                audience.add(info);
            }
        }
        return audience;
    }

    /** A user came online in the room (one already listed is replaced). */
    public void addUser(com.rentavan.melo.data.bean.RoomUserInfo info) {
        if (info == null || info.getUid() == null) {
            return;
        }
        removeUser(info.getUid());
        onlineUsers.add(info);
        putMember(info);
        refreshRoomMembers();
    }

    /** A user's card changed: the online list, the seats and the members take it. */
    public void updateUser(com.rentavan.melo.data.bean.RoomUserInfo info) {
        if (info == null || info.getUid() == null) {
            return;
        }
        for (int i = 0; i < onlineUsers.size(); i++) {
            if (info.getUid().equals(onlineUsers.get(i).getUid())) {
                onlineUsers.set(i, info);
            }
        }
        for (java.util.Map.Entry<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seat : broadcastUsers.entrySet()) {
            if (seat.getValue() != null && info.getUid().equals(seat.getValue().getUid())) {
                seat.setValue(info);
            }
        }
        if (members.containsKey(info.getUid())) {
            members.put(info.getUid(), info);
        }
    }

    /** A user left the room (or was put out). */
    public void removeUser(String uid) {
        if (uid == null) {
            return;
        }
        for (com.rentavan.melo.data.bean.RoomUserInfo info : onlineUsers) {
            if (uid.equals(info.getUid())) {
                onlineUsers.remove(info);
            }
        }
        refreshRoomMembers();
    }

    /** The online user with this uid, or null. */
    public com.rentavan.melo.data.bean.RoomUserInfo getOnlineUser(String uid) {
        if (uid == null) {
            return null;
        }
        for (com.rentavan.melo.data.bean.RoomUserInfo info : onlineUsers) {
            if (uid.equals(info.getUid())) {
                return info;
            }
        }
        return null;
    }

    public com.rentavan.melo.data.bean.RoomUserInfo findOnlineUser(String uid) {
        return getOnlineUser(uid);
    }

    /** A user of the room wherever met: on a seat, online, or among the members. */
    public com.rentavan.melo.data.bean.RoomUserInfo findUser(String uid) {
        com.rentavan.melo.data.bean.RoomUserInfo info = getSeatUser(uid);
        if (info == null) {
            info = getOnlineUser(uid);
        }
        if (info == null && uid != null) {
            info = members.get(uid);
        }
        return info;
    }

    /**
     * The room's online count: what the room last said, else its audience as the room listed it (its online users less
     * the owner's card the room's screen put there on entering, which no list of the room gave), else the members met.
     */
    public int getOnlineNum() {
        return online >= 0 ? online : onlineUsers.isEmpty() ? getMemberCount() : onlineUsers.size() - (onlineUsers.contains(ownerInfo) ? 1 : 0);
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isFollowChecked() {
        return followChecked;
    }

    public void setFollowChecked(boolean followChecked) {
        this.followChecked = followChecked;
    }

    public void setFollowDialogTime(long followDialogTime) {
        this.followDialogTime = followDialogTime;
    }

    public long getFirstEnterTime() {
        return firstEnterTime;
    }

    public void setFirstEnterTime(long firstEnterTime) {
        this.firstEnterTime = firstEnterTime;
    }

    /** The room's top ranked users (raw: each room message lists its own kind of rank item). */
    public java.util.List getTopRankList() {
        return topRankList;
    }

    public void setTopRankList(java.util.List topRankList) {
        this.topRankList = topRankList == null ? new java.util.ArrayList() : topRankList;
    }

    /** Forgets the room's top users (the list is asked again). */
    public void clearTopUsers() {
        topRankList = new java.util.ArrayList();
        topUserCount = 0;
    }

    public void setTopUserCount(int topUserCount) {
        this.topUserCount = topUserCount;
    }

    public void updateBoxState(boolean shown, long countdown) {
        this.boxShown = shown;
        this.boxCountdown = countdown;
    }

    /** The room is live (its host broadcasts). */
    public boolean isLive() {
        return roomInfo.getIslive() == 1;
    }

    /** The room is a single host's video live (tasks, PK...). */
    public boolean isLiveMode() {
        return liveStyle == com.rentavan.melo.component.vlive.ui.live.view.LiveStyle.VIDEO_LIVE;
    }

    public boolean isPartyMode() {
        return isPartyRoom();
    }

    public com.rentavan.melo.component.vlive.ui.live.view.LiveStyle getRoomStyle() {
        return liveStyle;
    }

    public boolean isInPk() {
        return isPkActive();
    }

    public boolean isPking() {
        return isPkActive();
    }

    /** The user is no longer in a room (it closed or they left). */
    public boolean isClosed() {
        return !isRoomActive();
    }

    public boolean isRoomOpen() {
        return isRoomActive();
    }

    /** Anyone may take a free seat without the host's approval. */
    public boolean isFreeApply() {
        return roomInfo.getIs_free_on_wheat() == 1;
    }

    public boolean isFreeApplyAllowed() {
        return isFreeApply();
    }

    public boolean isFreeApplyMode() {
        return isFreeApply();
    }

    /** Seats open to all (lianmai): the free panel is used. */
    public boolean isLianMaiOn() {
        return isFreeApply();
    }

    /** One already on a seat may apply for another only where seats are free to take. */
    public boolean isAllowedToApply() {
        return isFreeApply();
    }

    /** Whether the uid is one of the room's admins, or its owner. */
    public boolean isRoomAdmin(String uid) {
        return uid != null && (admins.contains(uid) || uid.equals(getAnchorUid()));
    }

    /** The gift panel sends to several picked seats at once (a party room with seat holders). */
    public boolean isMultiSelect() {
        return isPartyRoom() && getMicCount() > 1;
    }

    /** The users picked in the gift panel. */
    private final java.util.List<com.rentavan.melo.data.bean.RoomUserInfo> selectedList = new java.util.ArrayList<>();

    public java.util.List<com.rentavan.melo.data.bean.RoomUserInfo> getSelectedList() {
        return selectedList;
    }

    /** The activity on top (the room's screen while it shows). */
    public android.app.Activity getCurrentActivity() {
        return com.rentavan.melo.component.common.ActivityUtils.INSTANCE.getTopActivity();
    }

    /** The scene the room's games are listed under: the room's kind. */
    public int getCurrentGameId() {
        return getRoomType();
    }

    public boolean isMirrorOn() {
        return mirrorOn;
    }

    public boolean isEarsBackOn() {
        return earsBackOn;
    }

    public boolean isVideoProhibited() {
        return videoProhibited && !isAnchor();
    }

    /** What the user publishes now: audio when the microphone is open, video when they publish in a video room. */
    public StreamState getStreamState() {
        if (!isRoomActive()) {
            return null;
        }
        boolean video = isPushStream() && liveStyle != com.rentavan.melo.component.vlive.ui.live.view.LiveStyle.AUDIO;
        return new StreamState(micOpen ? 1 : 0, video ? 1 : 0);
    }

    /** The room's call switches (null outside a room). */
    public RoomSetting getRoomSetting() {
        if (!isRoomActive()) {
            return null;
        }
        if (roomSetting == null) {
            roomSetting = new RoomSetting();
        }
        return roomSetting;
    }

    public String getCallBean() {
        return callBean;
    }

    /** The user is in a call with the room's anchor: on a seat of a single host's live. */
    public boolean isInCall() {
        return isLiveMode() && isOnSeat() && !isAnchor();
    }

    /** The call warning shows to the user once a room (not to the room's owner). */
    public boolean isWarnEnabled() {
        return !isAnchor();
    }

    /** What the user publishes: 1 on, 0 off. */
    public static class StreamState implements Serializable {
        private final int audio;
        private final int video;

        public StreamState(int audio, int video) {
            this.audio = audio;
            this.video = video;
        }

        public int getAudio() {
            return audio;
        }

        public int getVideo() {
            return video;
        }
    }

    /** The host's call switches: take live calls, match video chats. */
    public static class RoomSetting implements Serializable {
        private final Switch open_live_recieve_call = new Switch();
        private final Switch match_chat_video = new Switch();

        public Switch getOpen_live_recieve_call() {
            return open_live_recieve_call;
        }

        public Switch getMatch_chat_video() {
            return match_chat_video;
        }

        /** A switch: status 1 on, 0 off. */
        public static class Switch implements Serializable {
            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

    /** Forgets what the room's screen kept of the room left. */
    private void clearScreenState() {
        ownerInfo = null;
        extendInfo = null;
        onlineUsers.clear();
        online = -1;
        followStatus = 0;
        followChecked = false;
        currentSeat = -1;
        topRankList = new java.util.ArrayList();
        topUserCount = 0;
        boxShown = false;
        boxCountdown = 0;
        roomName = null;
        admins.clear();
        roomSetting = null;
        selectedList.clear();
        roomState = com.rentavan.melo.component.vlive.room.constants.RoomConstants.RoomState.NORMAL;
        roomMsgInfo = null;
    }

    /** The room's background picture (null: the default one). */
    public String getRoomBg() {
        return roomInfo.getBg();
    }

    /** The warnings shown before a call in the room, as the room's info gave them. */
    public com.rentavan.melo.data.bean.http.chatroom.CallingWarnTips getCallInfo() {
        return roomInfo.getCalling_warn_tips();
    }

    /** The gift a new user of the room is led to send (its id; 0 none). */
    private int guideGiftId;

    public void setAnnouncement(int guideGiftId) {
        this.guideGiftId = guideGiftId;
    }

    /** What the room is doing (a plain room, or in a PK). */
    private com.rentavan.melo.component.vlive.room.constants.RoomConstants.RoomState roomState =
            com.rentavan.melo.component.vlive.room.constants.RoomConstants.RoomState.NORMAL;
    /** The room's last heat update: its recommend score and each user's heartbeat. */
    private com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgInfo roomMsgInfo;

    public com.rentavan.melo.component.vlive.room.constants.RoomConstants.RoomState getRoomState() {
        return roomState;
    }

    public void setRoomState(com.rentavan.melo.component.vlive.room.constants.RoomConstants.RoomState roomState) {
        this.roomState = roomState == null ? com.rentavan.melo.component.vlive.room.constants.RoomConstants.RoomState.NORMAL : roomState;
    }

    /** The room's heat changed: its top three (when given) become the room's top rank. */
    public void setRoomMsgInfo(com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgInfo info) {
        this.roomMsgInfo = info;
        if (info != null && info.getTop3_rank_list() != null) {
            setTopRankList(info.getTop3_rank_list());
        }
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

    /** The user chose not to be offered the PK call reply tips again. */
    private boolean tipsShown;

    public boolean isTipsShown() {
        return tipsShown;
    }

    public void setTipsShown(boolean tipsShown) {
        this.tipsShown = tipsShown;
    }
}

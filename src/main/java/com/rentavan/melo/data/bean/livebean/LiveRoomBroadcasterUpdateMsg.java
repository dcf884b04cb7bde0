package com.rentavan.melo.data.bean.livebean;

import com.rentavan.melo.data.bean.RoomUserInfo;
import java.util.Map;

/** The room's seats changed: the users on them by seat number. */
public class LiveRoomBroadcasterUpdateMsg implements java.io.Serializable {
    private Map<Integer, RoomUserInfo> broadcast_users;

    public Map<Integer, RoomUserInfo> getBroadcast_users() {
        return broadcast_users;
    }

    /** The PK relay channel, while the room is in a PK with another room. */
    private PkRtc pk_rtc;

    public PkRtc getPk_rtc() {
        return pk_rtc;
    }

    /** The other room's channel joined for a PK, and the uids of its two robot streams to mute. */
    public static class PkRtc implements java.io.Serializable {
        private String channel_name;
        private String token;
        private int robot_one_uid;
        private int robot_two_uid;
        /** The other room's host on the relay channel. */
        public int remote_uid;

        public String getChannel_name() {
            return channel_name;
        }

        public String getToken() {
            return token;
        }

        public int getRobot_one_uid() {
            return robot_one_uid;
        }

        public int getRobot_two_uid() {
            return robot_two_uid;
        }
    }
}

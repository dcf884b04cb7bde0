package com.rentavan.melo.data.bean.livebean;

import com.rentavan.melo.data.bean.RoomHonor;
import com.rentavan.melo.data.bean.RoomUserInfo;

/** A member entering the room: the member's card, the entry line, honors (a car to drive in); is_local_msg for the line made on this device. */
public class MemberInData implements java.io.Serializable {
    private RoomUserInfo _card;
    private boolean is_local_msg;
    private String enterroom_msg;
    private RoomHonor user_honor;

    public RoomUserInfo get_card() {
        return _card;
    }

    public boolean isIs_local_msg() {
        return is_local_msg;
    }

    public String getEnterroom_msg() {
        return enterroom_msg;
    }

    public RoomHonor getUser_honor() {
        return user_honor;
    }

}

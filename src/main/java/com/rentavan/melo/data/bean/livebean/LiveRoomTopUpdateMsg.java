package com.rentavan.melo.data.bean.livebean;

import com.rentavan.melo.data.bean.RoomUserInfo;
import java.util.List;

/** The room's top users, as the room pushes them. */
public class LiveRoomTopUpdateMsg implements java.io.Serializable {
    private List<RoomUserInfo> user;

    public List<RoomUserInfo> getUser() {
        return user;
    }

}

package com.rentavan.melo.data.bean.http.chatroom;

import com.rentavan.melo.data.bean.RoomUserInfo;

import java.util.List;

/** The top three of the room's online rank, as the server syncs it (live_online_rank_top_syncy). */
public class RankTop3msg {

    private List<RoomUserInfo> list;

    public List<RoomUserInfo> getList() {
        return list;
    }
}

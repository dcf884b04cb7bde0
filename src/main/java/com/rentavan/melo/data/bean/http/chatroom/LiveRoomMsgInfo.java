package com.rentavan.melo.data.bean.http.chatroom;

import com.rentavan.melo.data.bean.RoomUserInfo;

import java.util.List;
import java.util.Map;

/**
 * The room's heat update (live_room_haert_change): its recommend score, each user's heartbeat
 * value by uid, and the top three of the room's rank.
 */
public class LiveRoomMsgInfo {

    private String recommend_score;
    private Map<String, String> heartbeats;
    private List<RoomUserInfo> top3_rank_list;

    public String getRecommend_score() {
        return recommend_score;
    }

    public Map<String, String> getHeartbeats() {
        return heartbeats;
    }

    public List<RoomUserInfo> getTop3_rank_list() {
        return top3_rank_list;
    }
}

package com.rentavan.melo.component.vlive.ui.live.presenter;

import com.google.gson.Gson;
import com.rentavan.melo.component.vlive.helper.LiveHelper;
import com.rentavan.melo.data.bean.http.chatroom.LiveOnlineData;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomAnnounceMsg;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgInfo;
import com.rentavan.melo.data.bean.http.chatroom.LocalApplySeatMsg;
import com.rentavan.melo.data.bean.http.chatroom.MsgBody;
import com.rentavan.melo.data.bean.http.chatroom.RankTop3msg;
import com.rentavan.melo.data.bean.http.room.BaseRoomInfo;
import com.rentavan.melo.data.bean.msg.KickoutMsg;
import com.rentavan.melo.data.bean.msg.SimpleMsg;

import java.util.Locale;

/**
 * Turns the messages of the room's channel (their type a key, their payload as the server sent
 * it) into the room's events: the type's enum constant and the payload as that type's bean, then
 * hands them to the room's callbacks (LiveHelper).
 */
public class LiveRoomMsgDispatcher {

    private static final Gson GSON = new Gson();

    /**
     * The kinds of message the room's channel carries, each with the bean of its payload (null: no
     * payload). The key on the wire is the name in lower case; LOCAL_ ones are made in the app.
     */
    public enum LiveRoomMsgType {
        LIVE_P2P_MASTER_MC_BANNED(null),
        LOCAL_SEAT_UPDATE_MSG(null),
        LIVE_ONLINE_SYNCY(LiveOnlineData.class),
        LIVE_MANAGER_LIST(null),
        LIVE_ROOM_HAERT_CHANGE(LiveRoomMsgInfo.class),
        LIVE_ROOM_ONWHEAT_CHANGE(BaseRoomInfo.class),
        LIVE_ROOM_MSG_CLEAR(null),
        LIVE_ROOM_INFO_CHANGE(BaseRoomInfo.class),
        LIVE_P2P_REFUSE_INVITE(SimpleMsg.class),
        LIVE_ONLINE_RANK_TOP_SYNCY(RankTop3msg.class),
        LIVE_ANONCEMENT_CHANGE(LiveRoomAnnounceMsg.class),
        LIVE_KICK_OUT(KickoutMsg.class),
        LOCAL_MC_DOWN_MSG(null),
        LOCAL_APPLY_MSG(LocalApplySeatMsg.class),
        LOCAL_REFRESH_RANK_TOP_MSG(null),
        LIVE_ROOM_OPEN_AVCHAT_INVITE(null);

        private final Class<?> dataClass;

        LiveRoomMsgType(Class<?> dataClass) {
            this.dataClass = dataClass;
        }

        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** The type of a wire key (either case); null for a key the room does not know. */
        public static LiveRoomMsgType of(String key) {
            if (key == null) {
                return null;
            }
            for (LiveRoomMsgType type : values()) {
                if (type.name().equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return null;
        }
    }

    /** body with its payload made the bean of type (a payload already of that class is kept). */
    public static MsgBody<Object> convert(MsgBody<?> body, LiveRoomMsgType type) {
        Object data = body.getData();
        if (data != null && type.dataClass != null && !type.dataClass.isInstance(data)) {
            data = GSON.fromJson(GSON.toJsonTree(data), type.dataClass);
        }
        return new MsgBody<>(type.key(), data);
    }

    /**
     * Hands body to the room's callbacks as its type's event; false when its type is unknown or no
     * callback handled it.
     */
    public static boolean dispatch(MsgBody<?> body) {
        if (body == null) {
            return false;
        }
        LiveRoomMsgType type = LiveRoomMsgType.of(body.getType());
        if (type == null) {
            return false;
        }
        if (type == LiveRoomMsgType.LOCAL_SEAT_UPDATE_MSG && body.getData() != null) {
            // The seats as the room gives them now: the room keeps them before its screens redraw the seats.
            java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> seats = GSON.fromJson(GSON.toJsonTree(body.getData()),
                    new com.google.gson.reflect.TypeToken<java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo>>() {
                    }.getType());
            com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().setSeatStates(seats);
        }
        return LiveHelper.getInstance().dispatch(convert(body, type), type);
    }
}

// Stand-in for the app's own API server (see BackendServer): the live room's endpoints, on the
// rooms BackendState keeps for the live list.
package backend;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Going live as a host (the user's room is listed) and ending it, entering a live room (its live token: the RTC
 * channel and chat room) and leaving it, saying something in it (relayed to the room's chat room) and liking it.
 * The room hears who enters and leaves (member_in, member_exit) and its users then (top_update) from the system ("0").
 */
public class LiveRoomEndpoints {
    final BackendState state;

    LiveRoomEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/party/guest/get_live_token", params -> liveToken(state.signedIn(params), params.getOrDefault("roomid", "")));
        server.on("/live/chat/send_msg", params -> sendMsg(state.signedIn(params), params.getOrDefault("roomid", ""),
                params.getOrDefault("msg", "")));
        server.on("/live/chat/send_like", params -> sendLike(state.signedIn(params), params.getOrDefault("roomid", "")));
        server.on("/party/guest/leave_room", params -> leaveRoom(state.signedIn(params), params.getOrDefault("roomid", "")));
        server.on("/party/master/end_live", params -> endLive(state.signedIn(params)));
        server.on("/party/master/kick_user", params -> kickUser(state.signedIn(params), params.getOrDefault("roomid", ""),
                params.getOrDefault("touid", "")));
        server.on("/party/master/start_live", params -> startLive(state.signedIn(params), params.getOrDefault("roomname", ""),
                params.getOrDefault("live_type", "")));
    }

    /**
     * The user goes live: the user's room (its id the user's uid, its title roomname, else the
     * user's nickname) is listed live; a user already live keeps the room. Answers the room's id and kind.
     */
    Map<String, Object> startLive(BackendState.Account account, String roomname, String liveType) {
        BackendState.Room room = null;
        synchronized (state) {
            for (BackendState.Room live : state.liveRooms) {
                if (live.uid == account.uid) {
                    room = live;
                }
            }
            if (room == null) {
                room = new BackendState.Room(account.uid, account.nickname, roomname.isEmpty() ? account.nickname : roomname,
                        "", "", "");
                try {
                    room.liveType = Integer.parseInt(liveType);
                } catch (NumberFormatException ignored) {
                }
                state.liveRooms.add(room);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomid", String.valueOf(room.uid));
        data.put("live_type", room.liveType);
        return data;
    }

    /** The user's live ends: the user's room is no longer listed live. */
    Object endLive(BackendState.Account account) {
        synchronized (state) {
            state.liveRooms.removeIf(room -> room.uid == account.uid);
        }
        return null;
    }

    /**
     * The host puts the user touid out of the room: out of its audience, and out of its chat room for
     * good (the IM tells the user). Refused for anyone but the host, and for a user not in the room.
     */
    Object kickUser(BackendState.Account account, String roomid, String touid) throws BackendServer.ApiError {
        BackendState.Room room = room(roomid);
        if (room.uid != account.uid) {
            throw new BackendServer.ApiError("Only the host can do this");
        }
        long uid;
        try {
            uid = Long.parseLong(touid);
        } catch (NumberFormatException e) {
            uid = 0;
        }
        synchronized (state) {
            if (!room.audience.contains(uid)) {
                throw new BackendServer.ApiError("This user is not in the room");
            }
            room.removed.add(uid);
        }
        leave(room, uid);
        state.im("kickOutOfChatRoom", chatRoomId(room), touid);
        return null;
    }

    /** The user leaves the room: out of its audience and off its seat. */
    Object leaveRoom(BackendState.Account account, String roomid) throws BackendServer.ApiError {
        leave(enteredRoom(account, roomid), account.uid);
        return null;
    }

    /** The user uid is out of the room's audience and seat; the room hears it (member_exit, top_update). */
    private void leave(BackendState.Room room, long uid) {
        synchronized (state) {
            if (!room.audience.remove(uid)) {
                return;
            }
            room.onlineNum--;
        }
        state.roomData.leave(room, uid);
        state.roomEvent(chatRoomId(room), "member_exit", card(uid));
        state.roomEvent(chatRoomId(room), "top_update", Map.of("user", users(room)));
    }

    /** The card of user uid as the room shows it. */
    private Map<String, Object> card(long uid) {
        BackendState.Account account = state.social.byUid(uid);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", String.valueOf(uid));
        card.put("nickname", account == null ? "" : account.nickname);
        card.put("appface", account == null ? "" : account.appface);
        card.put("sex", account == null ? 0 : account.sex);
        card.put("level", account == null ? 0 : account.level);
        return card;
    }

    /** The cards of the room's users now, in the order they entered. */
    private List<Map<String, Object>> users(BackendState.Room room) {
        List<Long> uids;
        synchronized (state) {
            uids = new ArrayList<>(room.audience);
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (long uid : uids) {
            users.add(card(uid));
        }
        return users;
    }

    /** The live room of the host uid roomid; refused when no such room is live. */
    BackendState.Room room(String roomid) throws BackendServer.ApiError {
        synchronized (state) {
            for (BackendState.Room room : state.liveRooms) {
                if (String.valueOf(room.uid).equals(roomid)) {
                    return room;
                }
            }
        }
        throw new BackendServer.ApiError("This live has ended");
    }

    static String chatRoomId(BackendState.Room room) {
        return "room" + room.uid;
    }

    /**
     * The user enters the room (joins its audience, which the room hears) and gets what joining its channel takes; a
     * user the host removed stays out of the audience (the room's chat room refuses them).
     */
    Map<String, Object> liveToken(BackendState.Account account, String roomid) throws BackendServer.ApiError {
        BackendState.Room room = room(roomid);
        Map<String, Object> data = new LinkedHashMap<>();
        boolean entered;
        synchronized (state) {
            entered = !room.removed.contains(account.uid) && room.audience.add(account.uid);
            if (entered) {
                room.onlineNum++;
            }
            data.put("roomid", String.valueOf(room.uid));
            data.put("chatroomid", chatRoomId(room));
            data.put("roomname", room.title);
            data.put("nickname", room.nickname);
            // The host's avatar (empty for a host with none, or a room with no account behind it).
            String appface = "";
            for (BackendState.Account host : state.accountsByEmail.values()) {
                if (host.uid == room.uid) appface = host.appface;
            }
            data.put("appface", appface);
            data.put("live_type", room.liveType);
            data.put("like_num", room.likeNum);
            data.put("online_num", room.onlineNum);
        }
        Map<String, Object> rtc = new LinkedHashMap<>();
        rtc.put("channel_name", "live_" + room.uid);
        rtc.put("token", UUID.randomUUID().toString());
        data.put("rtc", rtc);
        // The room's guest seats as they are now (who sits where, which are locked).
        synchronized (state.roomData) {
            data.put("broadcast_users", state.roomData.seatUsers(state.roomData.data(room)));
        }
        data.put("gift_bao_list", state.luckGifts.openBoxes(account, room));
        data.put("box_msg", state.pk.boxMsg(room));
        if (entered) {
            state.roomEvent(chatRoomId(room), "member_in", card(account.uid));
            state.roomEvent(chatRoomId(room), "top_update", Map.of("user", users(room)));
        }
        return data;
    }

    /** The room of a user in its audience; refused for a user who has not entered it. */
    BackendState.Room enteredRoom(BackendState.Account account, String roomid) throws BackendServer.ApiError {
        BackendState.Room room = room(roomid);
        synchronized (state) {
            if (!room.audience.contains(account.uid)) {
                throw new BackendServer.ApiError("Enter the room first");
            }
        }
        return room;
    }

    /** Keeps what the user said and relays it to the room's chat room; refused when it is blank. */
    Map<String, Object> sendMsg(BackendState.Account account, String roomid, String msg) throws BackendServer.ApiError {
        BackendState.Room room = enteredRoom(account, roomid);
        if (msg.trim().isEmpty()) {
            throw new BackendServer.ApiError("Please enter a message");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("uid", String.valueOf(account.uid));
        message.put("nickname", account.nickname);
        message.put("msg", msg);
        synchronized (state) {
            room.messages.add(message);
        }
        state.im("sendChatRoomText", chatRoomId(room), String.valueOf(account.uid), account.nickname, msg);
        List<Map<String, Object>> broadcast = new ArrayList<>();
        broadcast.add(message);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("broadcast_msg", broadcast);
        return data;
    }

    /** Counts a like of the room; the answer carries the like's line (the liker's card). */
    Map<String, Object> sendLike(BackendState.Account account, String roomid) throws BackendServer.ApiError {
        BackendState.Room room = enteredRoom(account, roomid);
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (state) {
            room.likeNum++;
            data.put("like_num", room.likeNum);
            data.put("online_num", room.onlineNum);
        }
        data.put("broadcast_msg", List.of(card(account.uid)));
        return data;
    }
}

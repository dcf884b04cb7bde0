// Stand-in for the app's own API server (see BackendServer): the live room's data endpoints (its
// announcement, task banners, top icons, seat requests and the host's settings), on the rooms
// BackendState keeps for the live list.
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * What a live room keeps besides its chat: the announcement its host wrote, the host's live tasks,
 * the room's top icons, its seats with the requests for them and the muted users, and its host's
 * switches. The room's users ask for seats; its host answers, invites, unmutes and clears the chat.
 */
public class RoomDataEndpoints {
    final BackendState state;

    /** A room's seats (seat number 1..SEATS), a room without a free seat refuses further sitters. */
    static final int SEATS = 8;

    /** One live task of a host: its banner picture, how far it is done, and where a tap leads. */
    public static class Task {
        public final String image;
        public final int total;
        public int done;
        public final String uriType;
        public final String uriParam;

        public Task(String image, int total, String uriType, String uriParam) {
            this.image = image;
            this.total = total;
            this.uriType = uriType;
            this.uriParam = uriParam;
        }
    }

    /** What one room keeps. */
    public static class RoomData {
        public String announceTitle;
        public String announceContent;
        public long announceOpuid;
        public final List<Task> tasks = new ArrayList<>();
        /** The room's top icons: type and picture address. */
        public final List<Map<String, Object>> icons = new ArrayList<>();
        /** Who sits on each seat. */
        public final Map<Integer, Long> seats = new TreeMap<>();
        /** The seats the host locked (no one may take them). */
        public final Set<Integer> locked = new java.util.TreeSet<>();
        /** Who asked for a seat (the seat asked, 0 any). */
        public final Map<Long, Integer> applies = new LinkedHashMap<>();
        /** Whom the host invited onto a seat. */
        public final Set<Long> invited = new LinkedHashSet<>();
        public final Set<Long> muted = new LinkedHashSet<>();
        /** The host's switches by type (1 on). */
        public final Map<Integer, Integer> settings = new HashMap<>();
        /** How many times the host cleared the chat. */
        public int chatClears;
        /** 1: users sit on a free seat without asking the host. */
        public int freeOnWheat;
    }

    private final Map<Long, RoomData> rooms = new HashMap<>();

    RoomDataEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/party/guest/get_announcement", params -> announcement(state.signedIn(params), params));
        server.on("/task/getLiveTasks", params -> liveTasks(state.signedIn(params), params));
        server.on("/task/getLiveTaskNum", params -> liveTaskNum(state.signedIn(params), params));
        server.on("/live/room/top_icons", params -> topIcons(state.signedIn(params), params));
        server.on("/party/guest/apply_seat", params -> applySeat(state.signedIn(params), params));
        server.on("/party/master/accept_seat", params -> acceptSeat(state.signedIn(params), params));
        server.on("/party/master/handle_apply", params -> handleApply(state.signedIn(params), params));
        server.on("/party/master/invite_seat", params -> inviteSeat(state.signedIn(params), params));
        server.on("/party/master/request_guide", params -> inviteSeat(state.signedIn(params), params));
        server.on("/party/master/unmute_user", params -> unmute(state.signedIn(params), params));
        server.on("/party/guest/leave_seat", params -> leaveSeat(state.signedIn(params), params));
        server.on("/party/master/lock_seat", params -> lockSeat(state.signedIn(params), params));
        server.on("/party/master/room_setting", params -> roomSetting(state.signedIn(params), params));
        server.on("/party/master/clear_chat", params -> clearChat(state.signedIn(params), params));
    }

    /** The live room of host uid roomid; refused when none is live. */
    BackendState.Room room(Map<String, String> params) throws BackendServer.ApiError {
        String roomid = params.getOrDefault("roomid", "");
        synchronized (state) {
            for (BackendState.Room room : state.liveRooms) {
                if (String.valueOf(room.uid).equals(roomid)) {
                    return room;
                }
            }
        }
        throw new BackendServer.ApiError("This live has ended");
    }

    /** What the room keeps (made empty on first use). */
    public synchronized RoomData data(BackendState.Room room) {
        return rooms.computeIfAbsent(room.uid, uid -> new RoomData());
    }

    /** The room, refused unless account is its host. */
    BackendState.Room hostedRoom(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        BackendState.Room room = room(params);
        if (room.uid != account.uid) {
            throw new BackendServer.ApiError("Only the host can do this");
        }
        return room;
    }

    static long uidParam(Map<String, String> params, String key) throws BackendServer.ApiError {
        try {
            return Long.parseLong(params.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("No such user");
        }
    }

    Object announcement(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        RoomData data = data(room(params));
        synchronized (this) {
            if (data.announceContent == null) {
                throw new BackendServer.ApiError("The room has no announcement");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("title", data.announceTitle);
            answer.put("content", data.announceContent);
            answer.put("opuid", String.valueOf(data.announceOpuid));
            return answer;
        }
    }

    static Map<String, Object> task(Task task) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("image", task.image);
        item.put("done_num", String.valueOf(task.done));
        item.put("total_num", String.valueOf(task.total));
        item.put("uri_type", task.uriType);
        item.put("uri_param", task.uriParam);
        return item;
    }

    /** The host's live tasks, one banner each. */
    Object liveTasks(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        RoomData data = data(room(params));
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (this) {
            for (Task task : data.tasks) {
                list.add(task(task));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", list);
        return answer;
    }

    /** The daily task entry: the tasks done of all, with the first task's picture and link; none without tasks. */
    Object liveTaskNum(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        RoomData data = data(room(params));
        synchronized (this) {
            if (data.tasks.isEmpty()) {
                return null;
            }
            int done = 0;
            for (Task task : data.tasks) {
                if (task.done >= task.total) {
                    done++;
                }
            }
            Map<String, Object> answer = task(data.tasks.get(0));
            answer.put("done_num", String.valueOf(done));
            answer.put("total_num", String.valueOf(data.tasks.size()));
            return answer;
        }
    }

    Object topIcons(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        RoomData data = data(room(params));
        synchronized (this) {
            return new ArrayList<>(data.icons);
        }
    }

    /** The lowest free seat, or 0 when all are taken. */
    static int freeSeat(RoomData data) {
        for (int seat = 1; seat <= SEATS; seat++) {
            if (!data.seats.containsKey(seat) && !data.locked.contains(seat)) {
                return seat;
            }
        }
        return 0;
    }

    /**
     * A user asks for a seat: told to sit at once (result 30) where the room lets users sit freely
     * and the user forces it, else the request waits for the host (result 1). Refused for a user already
     * seated, a taken seat or a full room.
     */
    Object applySeat(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        BackendState.Room room = room(params);
        RoomData data = data(room);
        int pos;
        try {
            pos = Integer.parseInt(params.getOrDefault("pos", "0"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("No such seat");
        }
        synchronized (this) {
            if (data.seats.containsValue(account.uid)) {
                throw new BackendServer.ApiError("You are already on a seat");
            }
            if (pos < 0 || pos > SEATS || (pos > 0 && data.seats.containsKey(pos))) {
                throw new BackendServer.ApiError("This seat is taken");
            }
            if (data.locked.contains(pos)) {
                throw new BackendServer.ApiError("This seat is locked");
            }
            if (freeSeat(data) == 0) {
                throw new BackendServer.ApiError("All seats are taken");
            }
            if (data.freeOnWheat == 1 && "1".equals(params.get("force"))) {
                // Result 30: no need to wait for the host, the user takes the seat (accept_seat).
                throw new BackendServer.ApiError(30, "", null);
            }
            data.applies.put(account.uid, pos);
        }
        // The host's room hears the request (apply), with the asker's card.
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", String.valueOf(account.uid));
        card.put("nickname", account.nickname);
        card.put("appface", account.appface);
        card.put("status", 1);
        state.im("sendChatRoomCustom", LiveRoomEndpoints.chatRoomId(room), String.valueOf(account.uid), account.nickname,
                new Gson().toJson(Map.of("type", "apply", "data", Map.of("_card", card))));
        return new BackendServer.Message("Your request was sent to the host", null);
    }

    /** The seats now, as broadcast to the room (live_room_info_change's kin: local_seat_update_msg). */
    Map<String, Object> seatBroadcast(RoomData data) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", "local_seat_update_msg");
        msg.put("data", seatUsers(data));
        return msg;
    }

    /**
     * Every guest seat (1..SEATS) by number, as the room's seat users: the sitter's uid and nickname
     * (none on an empty seat) and islock 1 on a locked seat.
     */
    Map<String, Object> seatUsers(RoomData data) {
        Map<String, Object> seats = new LinkedHashMap<>();
        for (int seat = 1; seat <= SEATS; seat++) {
            Map<String, Object> user = new LinkedHashMap<>();
            Long uid = data.seats.get(seat);
            if (uid != null) {
                user.put("uid", String.valueOf(uid));
                synchronized (state) {
                    for (BackendState.Account account : state.accountsByEmail.values()) {
                        if (account.uid == uid) {
                            user.put("nickname", account.nickname);
                        }
                    }
                }
            }
            user.put("islock", data.locked.contains(seat) ? 1 : 0);
            seats.put(String.valueOf(seat), user);
        }
        return seats;
    }

    /** The answer that carries the seats now to the room (its _broadcast_msg). */
    Map<String, Object> seatAnswer(RoomData data) {
        List<Map<String, Object>> broadcast = new ArrayList<>();
        broadcast.add(seatBroadcast(data));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("_broadcast_msg", broadcast);
        return answer;
    }

    /** The signed-in user leaves the seat they hold; refused for a user on no seat. */
    Object leaveSeat(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        RoomData data = data(room(params));
        synchronized (this) {
            if (!data.seats.values().remove(account.uid)) {
                throw new BackendServer.ApiError("You are not on a seat");
            }
            return seatAnswer(data);
        }
    }

    /** The user uid left the room: off their seat (the room hears the seats then) and out of the requests and invitations. */
    void leave(BackendState.Room room, long uid) {
        RoomData data = data(room);
        Map<String, Object> seats;
        synchronized (this) {
            data.applies.remove(uid);
            data.invited.remove(uid);
            if (!data.seats.values().remove(uid)) {
                return;
            }
            seats = seatBroadcast(data);
        }
        state.im("sendChatRoomCustom", LiveRoomEndpoints.chatRoomId(room), "0", "", new Gson().toJson(seats));
    }

    /** The host locks (lock 1) or unlocks a guest seat; refused for a taken seat or one that does not exist. */
    Object lockSeat(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        RoomData data = data(hostedRoom(account, params));
        int seat;
        try {
            seat = Integer.parseInt(params.getOrDefault("seat", ""));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("No such seat");
        }
        synchronized (this) {
            if (seat < 1 || seat > SEATS) {
                throw new BackendServer.ApiError("No such seat");
            }
            if (data.seats.containsKey(seat)) {
                throw new BackendServer.ApiError("This seat is taken");
            }
            if ("1".equals(params.get("lock"))) {
                data.locked.add(seat);
            } else {
                data.locked.remove(seat);
            }
            return seatAnswer(data);
        }
    }

    /**
     * The signed-in user takes seat (0 any) by the host's leave: a user the host invited or one whose
     * request the host approved; others are answered with result 4 (ask the host first).
     */
    Object acceptSeat(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        BackendState.Room room = room(params);
        RoomData data = data(room);
        int seat;
        try {
            seat = Integer.parseInt(params.getOrDefault("seat", "0"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("No such seat");
        }
        synchronized (this) {
            boolean allowed = room.uid == account.uid || data.invited.contains(account.uid) || data.freeOnWheat == 1;
            if (!allowed) {
                throw new BackendServer.ApiError(4, "Ask the host for a seat first", null);
            }
            if (data.seats.containsValue(account.uid)) {
                throw new BackendServer.ApiError("You are already on a seat");
            }
            if (seat <= 0) {
                seat = freeSeat(data);
            }
            if (seat <= 0 || seat > SEATS || data.seats.containsKey(seat)) {
                throw new BackendServer.ApiError("This seat is taken");
            }
            if (data.locked.contains(seat)) {
                throw new BackendServer.ApiError("This seat is locked");
            }
            data.seats.put(seat, account.uid);
            data.invited.remove(account.uid);
            data.applies.remove(account.uid);
            List<Map<String, Object>> broadcast = new ArrayList<>();
            broadcast.add(seatBroadcast(data));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("_broadcast_msg", broadcast);
            return answer;
        }
    }

    /** The host approves (status 1) a user's seat request: the user sits on the seat asked or a free one. */
    Object handleApply(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        BackendState.Room room = hostedRoom(account, params);
        RoomData data = data(room);
        long touid = uidParam(params, "touid");
        Map<String, Object> seats;
        synchronized (this) {
            Integer pos = data.applies.get(touid);
            if (pos == null) {
                throw new BackendServer.ApiError("This user has not asked for a seat");
            }
            data.applies.remove(touid);
            if (!"1".equals(params.get("status"))) {
                return null;
            }
            int seat = pos > 0 && !data.seats.containsKey(pos) ? pos : freeSeat(data);
            if (seat == 0) {
                throw new BackendServer.ApiError("All seats are taken");
            }
            data.seats.put(seat, touid);
            seats = seatBroadcast(data);
        }
        // The room hears the seats now from the system, the user seated too.
        state.im("sendChatRoomCustom", LiveRoomEndpoints.chatRoomId(room), "0", "", new Gson().toJson(seats));
        return null;
    }

    /** The host invites a user of the room onto a seat. */
    Object inviteSeat(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        BackendState.Room room = hostedRoom(account, params);
        RoomData data = data(room);
        long touid = uidParam(params, "touid");
        synchronized (state) {
            if (!room.audience.contains(touid)) {
                throw new BackendServer.ApiError("This user is not in the room");
            }
        }
        synchronized (this) {
            if (data.seats.containsValue(touid)) {
                throw new BackendServer.ApiError("This user is already on a seat");
            }
            data.invited.add(touid);
        }
        return null;
    }

    Object unmute(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        RoomData data = data(hostedRoom(account, params));
        long touid = uidParam(params, "touid");
        synchronized (this) {
            if (!data.muted.remove(touid)) {
                throw new BackendServer.ApiError("This user is not muted");
            }
        }
        return null;
    }

    Object roomSetting(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        RoomData data = data(hostedRoom(account, params));
        int type;
        try {
            type = Integer.parseInt(params.getOrDefault("type", ""));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("No such setting");
        }
        synchronized (this) {
            data.settings.put(type, "1".equals(params.get("status")) ? 1 : 0);
        }
        return null;
    }

    /** The host clears the room's chat: what was said is gone for everyone. */
    Object clearChat(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        BackendState.Room room = hostedRoom(account, params);
        synchronized (state) {
            room.messages.clear();
        }
        synchronized (this) {
            data(room).chatClears++;
        }
        return null;
    }

    /** The account host goes live: its room (known by the host's uid) joins the live list. */
    public BackendState.Room goLive(BackendState.Account host, String title) {
        BackendState.Room room = new BackendState.Room(host.uid, host.nickname, title, "", "", "");
        synchronized (state) {
            state.liveRooms.add(room);
        }
        return room;
    }
}

// Stand-in for the app's own API server (see BackendServer): what the live room's dialogs call, on the
// rooms BackendState keeps for the live list (a room is named by its host's uid).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The room's settings its host changes from the room's dialogs (its name, free seat taking, the
 * seats' heart values, its background), the room's online users and a user's card in the room,
 * and the real-time call guides a user turned down.
 */
public class RoomDialogEndpoints {
    final BackendState state;

    /** What a host set on a room (by room id), besides its name (the live list's Room.title). */
    public static class RoomSettings {
        /** Users take a seat without asking (1) or apply for one (0). */
        public int freeOnWheat;
        /** The seats count heart values (1) or not (0). */
        public int cardiac;
        /** Heart values counted on the seats, by uid; cleared by the host. */
        public final Map<Long, Long> heartValues = new LinkedHashMap<>();
        /** The background the room shows (an id of backgrounds), 0 the default. */
        public int bgId;
    }

    public final Map<String, RoomSettings> settings = new LinkedHashMap<>();
    /** The users who turned the real-time call guide down, by uid: how many times. */
    public final Map<Long, Integer> realtimeGuideDenials = new LinkedHashMap<>();
    /** The notices each user agreed to before a call (by uid): notice type to the status sent. */
    public final Map<Long, Map<String, String>> agreements = new LinkedHashMap<>();
    /** The backgrounds a host can give a room: id, name and picture. */
    public final List<Map<String, Object>> backgrounds = new ArrayList<>();

    RoomDialogEndpoints(BackendState state) {
        this.state = state;
        addBackground("Starry night", "bg_starry.webp");
        addBackground("Beach", "bg_beach.webp");
        addBackground("Garden", "bg_garden.webp");
    }

    /** A background hosts can pick (its id is its place in the list, from 1). */
    public synchronized void addBackground(String name, String webp) {
        Map<String, Object> bg = new LinkedHashMap<>();
        bg.put("id", backgrounds.size() + 1);
        bg.put("name", name);
        bg.put("webp", webp);
        backgrounds.add(bg);
    }

    /** The account goes live in a room of its own (named by its uid), as a host starting a live would. */
    public BackendState.Room openRoom(BackendState.Account host, String title) {
        BackendState.Room room = new BackendState.Room(host.uid, host.nickname, title, "", "", "");
        synchronized (state) {
            state.liveRooms.add(room);
        }
        return room;
    }

    void register(BackendServer server) {
        server.on("/party/admin/edit_room", params -> editRoom(state.signedIn(params), params.getOrDefault("roomid", ""),
                params.getOrDefault("roomname", "")));
        server.on("/party/admin/free_on_wheat", params -> freeOnWheat(state.signedIn(params), params.getOrDefault("roomid", ""),
                params.getOrDefault("operate", "")));
        server.on("/party/admin/cardiac", params -> cardiac(state.signedIn(params), params.getOrDefault("roomid", ""),
                params.getOrDefault("operate", "")));
        server.on("/party/guest/room_bg_list", params -> bgList(state.signedIn(params), params.getOrDefault("roomid", "")));
        server.on("/party/admin/set_room_bg", params -> setBg(state.signedIn(params), params.getOrDefault("roomid", ""),
                params.getOrDefault("bg_id", "")));
        server.on("/party/guest/online_users", params -> onlineUsers(state.signedIn(params), params.getOrDefault("roomid", "")));
        server.on("/live/room/user_card", params -> userCard(state.signedIn(params), params.getOrDefault("roomid", ""),
                params.getOrDefault("touid", "")));
        server.on("/v1-1/user/appface_auth", params -> agree(state.signedIn(params), params.getOrDefault("type", ""),
                params.getOrDefault("status", "")));
        server.on("/live/roomcheck/denyRealtimeGuide", params -> {
            BackendState.Account account = state.signedIn(params);
            synchronized (this) {
                realtimeGuideDenials.merge(account.uid, 1, Integer::sum);
            }
            return null;
        });
    }

    /** Keeps that the user agreed to notice type (its status); refused without a type. */
    Object agree(BackendState.Account account, String type, String status) throws BackendServer.ApiError {
        if (type.isEmpty()) {
            throw new BackendServer.ApiError("Unknown notice");
        }
        synchronized (this) {
            agreements.computeIfAbsent(account.uid, uid -> new LinkedHashMap<>()).put(type, status);
        }
        return null;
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

    public synchronized RoomSettings settingsOf(String roomid) {
        return settings.computeIfAbsent(roomid, id -> new RoomSettings());
    }

    /** The room, when the account hosts it; refused for anyone else. */
    BackendState.Room hostedRoom(BackendState.Account account, String roomid) throws BackendServer.ApiError {
        BackendState.Room room = room(roomid);
        if (room.uid != account.uid) {
            throw new BackendServer.ApiError("Only the host can do this");
        }
        return room;
    }

    /** Renames the room; refused when blank or longer than 30 characters. */
    Map<String, Object> editRoom(BackendState.Account account, String roomid, String name) throws BackendServer.ApiError {
        BackendState.Room room = hostedRoom(account, roomid);
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            throw new BackendServer.ApiError("Please enter a room name");
        }
        if (trimmed.length() > 30) {
            throw new BackendServer.ApiError("The room name is too long");
        }
        synchronized (state) {
            room.title = trimmed;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomname", trimmed);
        return data;
    }

    /** Sets free seat taking on (1) or off (0). */
    Map<String, Object> freeOnWheat(BackendState.Account account, String roomid, String operate) throws BackendServer.ApiError {
        hostedRoom(account, roomid);
        if (!"0".equals(operate) && !"1".equals(operate)) {
            throw new BackendServer.ApiError("Unknown operation");
        }
        RoomSettings room = settingsOf(roomid);
        synchronized (this) {
            room.freeOnWheat = Integer.parseInt(operate);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_free_on_wheat", room.freeOnWheat);
        return data;
    }

    /** Heart values: 1 counts them, 0 stops counting, 2 clears what was counted; the state after. */
    Map<String, Object> cardiac(BackendState.Account account, String roomid, String operate) throws BackendServer.ApiError {
        hostedRoom(account, roomid);
        RoomSettings room = settingsOf(roomid);
        synchronized (this) {
            switch (operate) {
                case "0":
                case "1":
                    room.cardiac = Integer.parseInt(operate);
                    break;
                case "2":
                    room.heartValues.clear();
                    break;
                case "":
                    break;
                default:
                    throw new BackendServer.ApiError("Unknown operation");
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (this) {
            data.put("status", room.cardiac);
            long total = 0;
            for (long value : room.heartValues.values()) {
                total += value;
            }
            data.put("total", total);
        }
        return data;
    }

    /** The backgrounds, the room's own marked selected. */
    Map<String, Object> bgList(BackendState.Account account, String roomid) throws BackendServer.ApiError {
        room(roomid);
        RoomSettings room = settingsOf(roomid);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> bg : backgrounds) {
                Map<String, Object> item = new LinkedHashMap<>(bg);
                item.put("select", ((Integer) bg.get("id")) == room.bgId ? 1 : 0);
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** Gives the room a background of the list; refused for an id not in it. */
    Map<String, Object> setBg(BackendState.Account account, String roomid, String bgId) throws BackendServer.ApiError {
        hostedRoom(account, roomid);
        Map<String, Object> picked = null;
        synchronized (this) {
            for (Map<String, Object> bg : backgrounds) {
                if (String.valueOf(bg.get("id")).equals(bgId)) {
                    picked = bg;
                }
            }
            if (picked == null) {
                throw new BackendServer.ApiError("No such background");
            }
            settingsOf(roomid).bgId = (Integer) picked.get("id");
        }
        return new LinkedHashMap<>(picked);
    }

    /** The room's audience now (the users who entered it), newest last. */
    Map<String, Object> onlineUsers(BackendState.Account account, String roomid) throws BackendServer.ApiError {
        BackendState.Room room = room(roomid);
        List<Map<String, Object>> list = new ArrayList<>();
        RoomDataEndpoints.RoomData seats = state.roomData.data(room);
        Set<Long> applied;
        synchronized (state.roomData) {
            applied = new LinkedHashSet<>(seats.applies.keySet());
        }
        synchronized (state) {
            Set<Long> audience = new LinkedHashSet<>(room.audience);
            for (long uid : audience) {
                BackendState.Account user = accountOf(uid);
                if (user != null) {
                    list.add(card(user, account));
                    // Status 1: the user waits for a seat (the host accepts from the list).
                    list.get(list.size() - 1).put("status", applied.contains(uid) ? 1 : 0);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("online_num", list.size());
        return data;
    }

    /** A user's card as the room shows it; refused for an unknown user. */
    Map<String, Object> userCard(BackendState.Account account, String roomid, String touid) throws BackendServer.ApiError {
        BackendState.Account user;
        synchronized (state) {
            user = null;
            for (BackendState.Account other : state.accountsByEmail.values()) {
                if (String.valueOf(other.uid).equals(touid)) {
                    user = other;
                }
            }
            if (user == null) {
                throw new BackendServer.ApiError("This user does not exist");
            }
            return card(user, account);
        }
    }

    private BackendState.Account accountOf(long uid) {
        for (BackendState.Account other : state.accountsByEmail.values()) {
            if (other.uid == uid) {
                return other;
            }
        }
        return null;
    }

    private static Map<String, Object> card(BackendState.Account user, BackendState.Account viewer) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", String.valueOf(user.uid));
        card.put("nickname", user.nickname);
        card.put("appface", user.appface);
        card.put("sex", user.sex);
        card.put("age", user.age);
        card.put("level", user.level);
        card.put("is_follow", viewer.following.contains(user.uid) ? 1 : 0);
        return card;
    }
}

// Part of the stand-in for the app's own backend: the messages area's endpoints (who the users in
// the signed-in user's conversations are, who liked them, cupid hearts), answered from BackendState.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialEndpoints {
    final BackendState state;

    /** Who liked whom: the liked account's uid -> the uids that liked it, oldest first. */
    final Map<Long, Set<Long>> likes = new LinkedHashMap<>();

    /** How many users a page of "who likes me" holds. */
    static final int LIKE_ME_PAGE_SIZE = 20;

    SocialEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/social/friend/friendOnlineFlg", params -> userShips(state.signedIn(params), params.getOrDefault("uids", "")));
        server.on("/social/recommend/getWhoLikeMeList", params -> whoLikesMe(state.signedIn(params), params.getOrDefault("page", "1")));
        server.on("/v1-1/match/checkIsFree", params -> freeMatches(state.signedIn(params)));
        server.on("/feed/social/getInteractiveMsgV2", params -> interactions(state.signedIn(params), params));
        server.on("/social/im/fateBellIndex", params -> cupidHearts(state.signedIn(params)));
        server.on("/social/friend/friendUids", params -> friendUids(state.signedIn(params)));
        server.on("/user/search", params -> search(state.signedIn(params), params.getOrDefault("keyword", "").trim()));
    }

    /** The users an account follows (up), as uids. */
    Map<String, Object> friendUids(BackendState.Account me) {
        synchronized (state) {
            List<String> up = new ArrayList<>();
            for (Long uid : me.following) {
                up.add(String.valueOf(uid));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("up", up);
            return data;
        }
    }

    /** The cupid (fate-bell) matches: an account's uid -> its partners' uids -> the level of their heart. */
    final Map<Long, Map<Long, Integer>> cupidMatches = new LinkedHashMap<>();

    /**
     * The IM server that keeps each side's friend relation (owner, friend, extension): the backend
     * runs outside the app's sandbox, so the host hands it the app's IM server.
     */
    public java.util.function.Consumer<Map<String, Object>> friendRelations;

    /**
     * Makes a and b a cupid match whose heart has the level given, and keeps it, as the server does
     * through the IM server, in each side's IM friend relation (extension fatebell_level).
     */
    public synchronized void cupidMatch(BackendState.Account a, BackendState.Account b, int level) {
        cupidMatches.computeIfAbsent(a.uid, k -> new LinkedHashMap<>()).put(b.uid, level);
        cupidMatches.computeIfAbsent(b.uid, k -> new LinkedHashMap<>()).put(a.uid, level);
        for (BackendState.Account[] pair : new BackendState.Account[][]{{a, b}, {b, a}}) {
            if (friendRelations != null) {
                Map<String, Object> relation = new LinkedHashMap<>();
                relation.put("owner", String.valueOf(pair[0].uid));
                relation.put("friend", String.valueOf(pair[1].uid));
                relation.put("extension", java.util.Collections.singletonMap("fatebell_level", level));
                friendRelations.accept(relation);
            }
        }
    }

    /** My cupid hearts, in the shape of CupidHeartNumData: the levels of my matches' hearts added up. */
    synchronized Map<String, Object> cupidHearts(BackendState.Account me) {
        int hearts = 0;
        for (int level : cupidMatches.getOrDefault(me.uid, new LinkedHashMap<>()).values()) {
            hearts += level;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("heart_num", hearts);
        return data;
    }

    /** Records that liker likes liked (as the find cards' like does). */
    public synchronized void like(BackendState.Account liker, BackendState.Account liked) {
        likes.computeIfAbsent(liked.uid, k -> new LinkedHashSet<>()).add(liker.uid);
    }

    /** Any account, whichever way it signed up, by uid; null when none has it. */
    /** The users whose id is keyword or whose nickname holds it (any case): accounts, then hosts of live rooms with none. */
    List<Map<String, Object>> search(BackendState.Account me, String keyword) throws BackendServer.ApiError {
        if (keyword.isEmpty()) {
            throw new BackendServer.ApiError("Enter a name or ID to search");
        }
        String lower = keyword.toLowerCase(java.util.Locale.ROOT);
        List<BackendState.Account> accounts;
        List<BackendState.Room> rooms;
        synchronized (state) {
            accounts = new ArrayList<>(state.accountsByEmail.values());
            accounts.addAll(state.accountsByPhone.values());
            rooms = new ArrayList<>(state.liveRooms);
        }
        List<Map<String, Object>> found = new ArrayList<>();
        Set<Long> seen = new java.util.HashSet<>();
        for (BackendState.Account a : accounts) {
            if ((String.valueOf(a.uid).equals(keyword) || a.nickname.toLowerCase(java.util.Locale.ROOT).contains(lower)) && seen.add(a.uid)) {
                found.add(searchResult(rooms, a.uid, a.nickname, a.appface, a.sex, a.level, state.vip.vipTypeOf(a)));
            }
        }
        for (BackendState.Room room : rooms) {
            if ((String.valueOf(room.uid).equals(keyword) || room.nickname.toLowerCase(java.util.Locale.ROOT).contains(lower)) && seen.add(room.uid)) {
                found.add(searchResult(rooms, room.uid, room.nickname, "", 0, 0, 0));
            }
        }
        return found;
    }

    /** A user found; live (with room_info: its id is the host's uid, type 1 a party, 2 a single host's live) while hosting a room. */
    private static Map<String, Object> searchResult(List<BackendState.Room> rooms, long uid, String nickname, String appface,
                                                    int sex, int level, int vipType) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("nickname", nickname);
        user.put("appface", appface);
        user.put("sex", sex);
        user.put("level", level);
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("vip_type", vipType);
        user.put("vip_info", vip);
        user.put("isLive", 0);
        for (BackendState.Room room : rooms) {
            if (room.uid == uid) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("room_id", room.uid);
                info.put("room_type", room.liveType == 4 ? 2 : 1);
                user.put("isLive", 1);
                user.put("room_info", info);
            }
        }
        return user;
    }

    BackendState.Account byUid(long uid) {
        synchronized (state) {
            for (BackendState.Account account : state.accountsByEmail.values()) {
                if (account.uid == uid) {
                    return account;
                }
            }
            for (BackendState.Account account : state.accountsByPhone.values()) {
                if (account.uid == uid) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * What the signed-in user may know of each user asked for (uids comma-separated), in the shape of
     * UserShip: nickname, avatar, whether they are online (signed in), level, and whether me follows
     * them. Unknown uids are left out.
     */
    List<Map<String, Object>> userShips(BackendState.Account me, String uids) throws BackendServer.ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String part : uids.split(",")) {
            long uid;
            try {
                uid = Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            BackendState.Account other = byUid(uid);
            if (other == null) {
                continue;
            }
            Map<String, Object> ship = new LinkedHashMap<>();
            ship.put("uid", String.valueOf(other.uid));
            ship.put("name", "");
            ship.put("online_flg", other.token != null ? 1 : 0);
            ship.put("level", other.level);
            ship.put("nickname", other.nickname);
            ship.put("appface", other.appface);
            list.add(ship);
        }
        return list;
    }

    /** One page (from 1) of the users who like me, newest first, in the shape of LikeMeData. */
    synchronized Map<String, Object> whoLikesMe(BackendState.Account me, String page) throws BackendServer.ApiError {
        int pageNo;
        try {
            pageNo = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Bad page");
        }
        List<Long> likers = new ArrayList<>(likes.getOrDefault(me.uid, new LinkedHashSet<>()));
        java.util.Collections.reverse(likers);
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNo - 1) * LIKE_ME_PAGE_SIZE;
        for (int i = from; i < Math.min(likers.size(), from + LIKE_ME_PAGE_SIZE); i++) {
            BackendState.Account liker = byUid(likers.get(i));
            if (liker == null) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", String.valueOf(liker.uid));
            item.put("nickname", liker.nickname);
            item.put("appface", liker.appface);
            item.put("appface_blur", "");
            item.put("sex", liker.sex);
            item.put("online_type", liker.token != null ? 1 : 0);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** How many free matches the account has left, in the shape of CheckIsFreeResponse.FreeData. */
    Map<String, Object> freeMatches(BackendState.Account me) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("free_num", me.freeMatches);
        return data;
    }

    static final int INTERACTIONS_PAGE_SIZE = 20;

    /** Something a user did to another: like (1), comment (2), follow (3), notice (6). */
    static final class Interaction {
        final String id;
        final int type;
        final long fromUid;
        final String content;
        final long time;
        boolean read;

        Interaction(String id, int type, long fromUid, String content, long time) {
            this.id = id;
            this.type = type;
            this.fromUid = fromUid;
            this.content = content;
            this.time = time;
        }
    }

    /** Each account's interactions, oldest first. */
    final Map<Long, List<Interaction>> interactions = new LinkedHashMap<>();
    private long nextInteractionId = 1;

    /**
     * Records that from did something (type, described by content) to to. (The IM server tells to
     * through the interactions account; the backend runs apart from the app's IM, so it does not
     * send that notice itself.)
     */
    public synchronized void interact(BackendState.Account from, BackendState.Account to, int type, String content) {
        interactions.computeIfAbsent(to.uid, k -> new ArrayList<>()).add(
                new Interaction(String.valueOf(nextInteractionId++), type, from.uid, content, System.currentTimeMillis()));
    }

    /**
     * A page of my interactions, newest first, in the shape of IMInteractiveMessageModel: of one
     * type (0 all), only the unread ones with filter 1, after the one whose id is given (empty:
     * from the newest). read 1 marks the page read.
     */
    synchronized Map<String, Object> interactions(BackendState.Account me, Map<String, String> params) throws BackendServer.ApiError {
        int type;
        int filter;
        try {
            type = Integer.parseInt(params.getOrDefault("type", "0"));
            filter = Integer.parseInt(params.getOrDefault("filter", "0"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Bad type or filter");
        }
        String after = params.getOrDefault("id", "");
        boolean markRead = "1".equals(params.get("read"));
        List<Interaction> mine = new ArrayList<>(interactions.getOrDefault(me.uid, new ArrayList<>()));
        java.util.Collections.reverse(mine);
        boolean started = after.isEmpty();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Interaction interaction : mine) {
            if (!started) {
                started = interaction.id.equals(after);
                continue;
            }
            if (type != 0 && interaction.type != type || filter == 1 && interaction.read) {
                continue;
            }
            BackendState.Account from = byUid(interaction.fromUid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", interaction.id);
            item.put("type", interaction.type);
            item.put("uid", String.valueOf(interaction.fromUid));
            item.put("nickname", from != null ? from.nickname : "");
            item.put("appface", from != null ? from.appface : "");
            item.put("content", interaction.content);
            item.put("time", interaction.time);
            item.put("is_read", interaction.read);
            list.add(item);
            if (markRead) {
                interaction.read = true;
            }
            if (list.size() == INTERACTIONS_PAGE_SIZE) {
                break;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }
}

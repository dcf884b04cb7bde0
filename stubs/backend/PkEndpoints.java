// Stand-in for the app's own API server (see BackendServer): PK battles between live hosts, on the
// rooms BackendState keeps for the live list.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PK between hosts: the PK home (its top info, the tabs of hosts to invite and the PK record), an
 * invitation (the invited host's room hears it; accepted or refused), the random match (a host waits
 * until another host matches too, then both are in a PK), the gifts of a PK adding to its sides'
 * scores, ending a PK (its result when its time is up or a host ends it, then its end), and each host's PK settings. The rooms hear the
 * PK's events through their chat rooms (LocalIMServer.sendChatRoomCustom).
 */
public class PkEndpoints {
    final BackendState state;

    /** The setting keys the app knows, with their value for a host who never changed them. */
    public static final Map<String, Integer> DEFAULT_SETTINGS = new LinkedHashMap<>();

    static {
        // 0 means on for the first three keys, 1 means on for the last one (the app's mapping).
        DEFAULT_SETTINGS.put("pk_invite_set", 1);
        DEFAULT_SETTINGS.put("pk_invite_set_random_location", 1);
        DEFAULT_SETTINGS.put("pk_invite_set_random_charm", 1);
        DEFAULT_SETTINGS.put("pk_infuse_random_invite", 0);
    }

    /** How long an invited host has to answer (s). */
    public int inviteTimeout = 15;
    /** How long a random match may wait (s) and how often the app asks again (s). */
    public int randomLimit = 120;
    public int randomInterval = 10;
    /** Hosts on a page of a PK home tab. */
    public int pageSize = 20;

    /** host uid -> key -> status */
    public final Map<Long, Map<String, Integer>> settings = new HashMap<>();
    /** inviter uid -> invited host uid -> when the invitation lapses (ms) */
    public final Map<Long, Map<Long, Long>> invitations = new HashMap<>();
    /** The hosts waiting for a random match, first come first matched. */
    public final Set<Long> matching = new LinkedHashSet<>();
    /** host uid -> the host it is in a PK with (both directions). */
    public final Map<Long, Long> inPk = new HashMap<>();
    /** host uid -> its PK id */
    public final Map<Long, Long> pkIds = new HashMap<>();
    /** host uid -> the score of its side in its PK (the coins of the gifts sent in its room with the PK's id). */
    public final Map<Long, Long> scores = new HashMap<>();
    /** The hosts whose PK gave its result and is in its punishment (until a host ends it). */
    public final Set<Long> punished = new LinkedHashSet<>();
    /** How long a PK's match lasts (s). */
    public int pkTime = 300;
    /** host uid -> its finished PKs, newest first: other uid, nickname, appface, score, win type. */
    public final Map<Long, List<Map<String, Object>>> records = new HashMap<>();
    /** The banners of the PK home's top: title, content, uri_type, uri_param. */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    private long nextPkId = 1;
    /** Gives a PK's result when its time is up. */
    private final java.util.concurrent.ScheduledExecutorService timeUp =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "backend-pk-time");
                t.setDaemon(true);
                return t;
            });

    PkEndpoints(BackendState state) {
        this.state = state;
        banners.add(banner("PK rules", "How a PK is won", "webview_half_round", "/jump/mobile/live/pk/rule"));
        banners.add(banner("PK tasks", "Win PKs for rewards", "webview_half_round", "/jump/mobile/live/pk/task"));
    }

    static Map<String, Object> banner(String title, String content, String uriType, String uriParam) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("title", title);
        b.put("content", content);
        b.put("uri_type", uriType);
        b.put("uri_param", uriParam);
        return b;
    }

    void register(BackendServer server) {
        server.on("/live/pk/getPkTopTabInfo", params -> topInfo(state.signedIn(params)));
        server.on("/live/pk/checkStartPk", params -> checkStart(state.signedIn(params)));
        server.on("/live/pk/getPkListByTab", params -> listByTab(state.signedIn(params), params.getOrDefault("tab", "recommend"),
                parseInt(params.get("page"), 1)));
        server.on("/live/pk/invite", params -> invite(state.signedIn(params), params.getOrDefault("tuid", "")));
        server.on("/live/pk/getPkSetting", params -> getSettings(state.signedIn(params)));
        server.on("/live/pk/setPkSetting", params -> setSetting(state.signedIn(params), params.getOrDefault("key", ""),
                params.getOrDefault("status", "")));
        server.on("/live/pk/startRandomPk", params -> startRandom(state.signedIn(params)));
        server.on("/live/pk/stopRandomPk", params -> stopRandom(state.signedIn(params)));
        server.on("/live/pk/endPk", params -> endPk(state.signedIn(params)));
        server.on("/live/pk/accept", params -> accept(state.signedIn(params), params.getOrDefault("tuid", "")));
        server.on("/live/pk/refuse", params -> refuse(state.signedIn(params), params.getOrDefault("tuid", "")));
        registerBox(server);
    }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The account of uid, or null. */
    BackendState.Account accountByUid(long uid) {
        for (BackendState.Account a : state.accountsByEmail.values()) {
            if (a.uid == uid) return a;
        }
        return null;
    }

    /** The live room the host hosts, or null. */
    BackendState.Room hostedRoom(long uid) {
        for (BackendState.Room room : state.liveRooms) {
            if (room.uid == uid) return room;
        }
        return null;
    }

    Map<String, Object> topInfo(BackendState.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (state) {
            Map<String, Object> normal = new LinkedHashMap<>();
            normal.put("pk_user_num", matching.size());
            data.put("top_pk_normal_data", normal);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : banners) {
                Map<String, Object> copy = new LinkedHashMap<>(b);
                                list.add(copy);
            }
            data.put("top_pk_banner", list);
            Map<String, Object> cfg = new LinkedHashMap<>();
            cfg.put("limit_pk_time", randomLimit);
            cfg.put("pk_interval", randomInterval);
            data.put("random_pk_cfg", cfg);
        }
        return data;
    }

    /** Only a host who is live and not in a PK may start one. */
    Object checkStart(BackendState.Account account) throws BackendServer.ApiError {
        synchronized (state) {
            if (hostedRoom(account.uid) == null) throw new BackendServer.ApiError("Start your live first");
            if (inPk.containsKey(account.uid)) throw new BackendServer.ApiError("You are already in a PK");
        }
        return null;
    }

    public int setting(long uid, String key) {
        Map<String, Integer> mine = settings.get(uid);
        Integer v = mine == null ? null : mine.get(key);
        return v != null ? v : DEFAULT_SETTINGS.get(key);
    }

    /** The state of host other on the inviter's tab: 1 invitable, 2 invited (seconds left), 3 in a PK, 4 not invitable. */
    Map<String, Object> hostRow(BackendState.Account me, BackendState.Room room, long now) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("roomId", String.valueOf(room.uid));
        row.put("nickname", room.nickname);
        BackendState.Account other = accountByUid(room.uid);
        row.put("appface", other == null ? "" : other.appface);
        row.put("sex", other == null ? 0 : other.sex);
        row.put("level", other == null ? 0 : other.level);
        int st = 1;
        Long lapses = invitations.getOrDefault(me.uid, new HashMap<>()).get(room.uid);
        if (inPk.containsKey(room.uid)) {
            st = 3;
        } else if (lapses != null && lapses > now) {
            st = 2;
            row.put("second", (lapses - now + 999) / 1000);
        } else if (!mayInvite(me, room.uid)) {
            st = 4;
        }
        row.put("state", st);
        return row;
    }

    /** A host who set "only hosts I follow may invite me" (pk_invite_set 0) takes invitations only from hosts they follow. */
    boolean mayInvite(BackendState.Account me, long target) {
        if (setting(target, "pk_invite_set") != 0) return true;
        BackendState.Account other = accountByUid(target);
        return other != null && other.following.contains(me.uid);
    }

    Map<String, Object> listByTab(BackendState.Account account, String tab, int page) throws BackendServer.ApiError {
        List<Map<String, Object>> all = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (state) {
            switch (tab) {
                case "recommend":
                case "follow":
                    for (BackendState.Room room : state.liveRooms) {
                        if (room.uid == account.uid) continue;
                        if (tab.equals("follow") && !account.following.contains(room.uid)) continue;
                        all.add(hostRow(account, room, now));
                    }
                    break;
                case "record":
                    for (Map<String, Object> rec : records.getOrDefault(account.uid, new ArrayList<>())) {
                        Map<String, Object> row = new LinkedHashMap<>(rec);
                        BackendState.Room room = hostedRoom((Long) rec.get("uid"));
                        row.put("state", room == null ? 4 : hostRow(account, room, now).get("state"));
                        all.add(row);
                    }
                    break;
                default:
                    throw new BackendServer.ApiError("Unknown tab");
            }
        }
        int from = Math.max(0, (page - 1) * pageSize);
        List<Map<String, Object>> list = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    Map<String, Object> invite(BackendState.Account account, String tuid) throws BackendServer.ApiError {
        long target;
        try {
            target = Long.parseLong(tuid);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("This host is not live");
        }
        synchronized (state) {
            if (hostedRoom(account.uid) == null) throw new BackendServer.ApiError("Start your live first");
            if (target == account.uid || hostedRoom(target) == null) throw new BackendServer.ApiError("This host is not live");
            if (inPk.containsKey(target)) throw new BackendServer.ApiError("This host is in a PK");
            if (!mayInvite(account, target)) throw new BackendServer.ApiError("This host takes invitations only from hosts they follow");
            invitations.computeIfAbsent(account.uid, k -> new HashMap<>()).put(target, System.currentTimeMillis() + inviteTimeout * 1000L);
        }
        // The invited host hears it in their room as a PK tip (44) with the inviter's face, sex and level.
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("tipsType", 44);
        tip.put("uid", String.valueOf(account.uid));
        tip.put("appface", account.appface);
        tip.put("sex", account.sex);
        tip.put("level", account.level);
        tip.put("msg", account.nickname + " invites you to a PK");
        push(target, "system_tips", tip);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("timeout", inviteTimeout);
        return data;
    }

    List<Map<String, Object>> getSettings(BackendState.Account account) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state) {
            for (String key : DEFAULT_SETTINGS.keySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("key", key);
                row.put("status", setting(account.uid, key));
                list.add(row);
            }
        }
        return list;
    }

    Object setSetting(BackendState.Account account, String key, String status) throws BackendServer.ApiError {
        if (!DEFAULT_SETTINGS.containsKey(key)) throw new BackendServer.ApiError("Unknown setting");
        if (!status.equals("0") && !status.equals("1")) throw new BackendServer.ApiError("Unknown setting value");
        synchronized (state) {
            settings.computeIfAbsent(account.uid, k -> new HashMap<>()).put(key, Integer.parseInt(status));
        }
        return null;
    }

    /** The host waits for a match; when another host waits too, the two are in a PK. */
    Map<String, Object> startRandom(BackendState.Account account) throws BackendServer.ApiError {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (state) {
            if (hostedRoom(account.uid) == null) throw new BackendServer.ApiError("Start your live first");
            Long other = inPk.get(account.uid);
            if (other == null) {
                for (Long waiting : matching) {
                    if (waiting != account.uid && hostedRoom(waiting) != null) {
                        other = waiting;
                        break;
                    }
                }
                if (other != null) {
                    matching.remove(other);
                    matching.remove(account.uid);
                    long id = nextPkId++;
                    start(other, account.uid, id);
                } else {
                    matching.add(account.uid);
                }
            }
            data.put("matched", other == null ? 0 : 1);
            data.put("pk_id", other == null ? 0 : pkIds.get(account.uid));
            data.put("roomid", other == null ? "" : String.valueOf(other));
        }
        return data;
    }

    Object stopRandom(BackendState.Account account) {
        synchronized (state) {
            matching.remove(account.uid);
        }
        return null;
    }

    /**
     * The invited host accepts the invitation of host tuid (not lapsed): the two are in a PK, which both rooms
     * hear (pk_start_data).
     */
    Object accept(BackendState.Account account, String tuid) throws BackendServer.ApiError {
        long inviter = parseInt(tuid, 0);
        synchronized (state) {
            Long lapses = invitations.getOrDefault(inviter, new HashMap<>()).remove(account.uid);
            if (lapses == null || lapses < System.currentTimeMillis()) throw new BackendServer.ApiError("This invitation has lapsed");
            if (hostedRoom(inviter) == null || hostedRoom(account.uid) == null) throw new BackendServer.ApiError("This host is not live");
            if (inPk.containsKey(inviter) || inPk.containsKey(account.uid)) throw new BackendServer.ApiError("This host is in a PK");
            start(inviter, account.uid, nextPkId++);
        }
        return null;
    }

    /** The invited host refuses the invitation of host tuid. */
    Object refuse(BackendState.Account account, String tuid) {
        synchronized (state) {
            invitations.getOrDefault((long) parseInt(tuid, 0), new HashMap<>()).remove(account.uid);
        }
        return null;
    }

    /** Hosts a and b are in PK id from now, both at 0: each room hears the start with the other room. */
    private void start(long a, long b, long id) {
        inPk.put(a, b);
        inPk.put(b, a);
        pkIds.put(a, id);
        pkIds.put(b, id);
        scores.put(a, 0L);
        scores.put(b, 0L);
        for (long[] side : new long[][]{{a, b}, {b, a}}) {
            BackendState.Room other = hostedRoom(side[1]);
            BackendState.Account o = accountByUid(side[1]);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pk_id", id);
            data.put("content", "The PK with " + other.nickname + " starts");
            data.put("room2_id", String.valueOf(side[1]));
            data.put("room2_nickname", other.nickname);
            data.put("room2_appface", o == null ? "" : o.appface);
            data.put("pk_time", pkTime);
            push(side[0], "pk_start_data", data);
        }
        timeUp.schedule(() -> {
            synchronized (state) {
                if (!Long.valueOf(id).equals(pkIds.get(a)) || punished.contains(a)) {
                    return;
                }
                result(a, b);
            }
        }, pkTime, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * A gift of coins sent in room's PK pkId (while its match lasts) adds to the room's score; message (the gift's)
     * carries the PK and both scores (the room's first), and the other room hears the scores from its side.
     */
    void addScore(long room, long pkId, long coins, Map<String, Object> message) {
        long other;
        long mine;
        long theirs;
        synchronized (state) {
            Long id = pkIds.get(room);
            if (pkId == 0 || id == null || id != pkId || punished.contains(room)) return;
            other = inPk.get(room);
            mine = scores.merge(room, coins, Long::sum);
            theirs = scores.getOrDefault(other, 0L);
        }
        message.put("pk_id", pkId);
        message.put("room_score", mine);
        message.put("room2_score", theirs);
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("uid", message.get("uid"));
        sent.put("pk_id", pkId);
        sent.put("room_score", theirs);
        sent.put("room2_score", mine);
        sent.put("giftTime", 1);
        push(other, "gift_sent", sent);
    }

    /**
     * The host ends the PK. In its match it gives its result (result); in the punishment both rooms hear the end.
     */
    Object endPk(BackendState.Account account) throws BackendServer.ApiError {
        long other;
        long id;
        synchronized (state) {
            Long o = inPk.get(account.uid);
            if (o == null) throw new BackendServer.ApiError("You are not in a PK");
            other = o;
            id = pkIds.get(account.uid);
            if (!punished.contains(account.uid)) {
                result(account.uid, other);
                return null;
            }
            inPk.remove(account.uid);
            inPk.remove(other);
            pkIds.remove(account.uid);
            pkIds.remove(other);
            punished.remove(account.uid);
            punished.remove(other);
        }
        for (long uid : new long[]{account.uid, other}) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pk_id", id);
            push(uid, "pk_end", data);
        }
        return null;
    }

    /**
     * The match of hosts a and b is over: the higher score wins (equal: a draw), both rooms hear the result, each host
     * keeps it in their record, and the punishment follows.
     */
    private void result(long a, long b) {
        long id = pkIds.get(a);
        punished.add(a);
        punished.add(b);
        record(a, b);
        record(b, a);
        for (long[] side : new long[][]{{a, b}, {b, a}}) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pk_id", id);
            long mine = scores.getOrDefault(side[0], 0L);
            long theirs = scores.getOrDefault(side[1], 0L);
            data.put("win_roomid", mine > theirs ? String.valueOf(side[0]) : mine < theirs ? String.valueOf(side[1]) : "");
            data.put("room_score", mine);
            data.put("room2_score", theirs);
            data.put("content", mine == theirs ? "The PK ends in a draw" : "The PK is over");
            push(side[0], "pk_result", data);
        }
    }

    /** The room of host uid hears a room event (type, data) through its chat room, from no user. */
    private void push(long uid, String type, Map<String, Object> data) {
        state.roomEvent("room" + uid, type, data);
    }

    private void record(long uid, long other) {
        BackendState.Account o = accountByUid(other);
        BackendState.Room room = hostedRoom(other);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("uid", other);
        rec.put("roomId", String.valueOf(other));
        rec.put("nickname", room != null ? room.nickname : o != null ? o.nickname : "");
        rec.put("appface", o == null ? "" : o.appface);
        rec.put("timeline", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date()));
        long mine = scores.getOrDefault(uid, 0L);
        long theirs = scores.getOrDefault(other, 0L);
        rec.put("pk_score_format", mine + ":" + theirs);
        rec.put("pk_win_type", mine > theirs ? 1 : mine < theirs ? 2 : 0);
        records.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, rec);
    }

    /** A host starts broadcasting: their room joins the live rooms (as the live list's rooms do). */
    public BackendState.Room goLive(BackendState.Account host, String title) {
        synchronized (state) {
            BackendState.Room room = hostedRoom(host.uid);
            if (room == null) {
                room = new BackendState.Room(host.uid, host.nickname, title, "", "", "");
                state.liveRooms.add(room);
            }
            return room;
        }
    }

    // ---- The room's lucky box (elbedex): it opens box_countdown seconds after the host goes live
    // or after the last box was opened; each user in the room may claim an open box once.

    /** Seconds from a box's start until it can be opened, and how many coins it gives. */
    public int boxSeconds = 300;
    public long boxCoins = 10;
    /** room uid -> when its current box opens (ms) and its id */
    public final Map<Long, Long> boxOpensAt = new HashMap<>();
    public final Map<Long, Long> boxIds = new HashMap<>();
    /** box id -> the uids who claimed it */
    public final Map<Long, Set<Long>> boxClaims = new HashMap<>();
    private long nextBoxId = 1;

    void registerBox(BackendServer server) {
        server.on("/live/box/getNewBox", params -> boxInfo(state.signedIn(params), params.getOrDefault("roomid", "")));
        server.on("/live/box/awardNewBox", params -> awardBox(state.signedIn(params), params.getOrDefault("roomid", ""),
                params.getOrDefault("burst_id", "")));
    }

    BackendState.Room liveRoom(String roomid) throws BackendServer.ApiError {
        try {
            BackendState.Room room = hostedRoom(Long.parseLong(roomid));
            if (room != null) return room;
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.ApiError("This live has ended");
    }

    private long boxOf(BackendState.Room room) {
        Long id = boxIds.get(room.uid);
        if (id == null) {
            id = nextBoxId++;
            boxIds.put(room.uid, id);
            boxOpensAt.put(room.uid, System.currentTimeMillis() + boxSeconds * 1000L);
        }
        return id;
    }

    /** The room's box message (box_msg of the live token): open (is_box_bao 1), or its progress. */
    Map<String, Object> boxMsg(BackendState.Room room) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (state) {
            boxOf(room);
            long left = Math.max(0, (boxOpensAt.get(room.uid) - System.currentTimeMillis() + 999) / 1000);
            data.put("is_box_bao", left == 0 ? 1 : 0);
            data.put("box_bao_anim_id", "");
            data.put("progress_current", (int) (boxSeconds - left));
            data.put("progress_max", boxSeconds);
        }
        return data;
    }

    Map<String, Object> boxInfo(BackendState.Account account, String roomid) throws BackendServer.ApiError {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (state) {
            BackendState.Room room = liveRoom(roomid);
            long id = boxOf(room);
            long left = Math.max(0, (boxOpensAt.get(room.uid) - System.currentTimeMillis() + 999) / 1000);
            boolean claimed = boxClaims.getOrDefault(id, new LinkedHashSet<>()).contains(account.uid);
            data.put("award_type", claimed ? -1 : 0);
            data.put("is_show", 1);
            data.put("progress_current", (int) (boxSeconds - left));
            data.put("progress_max", boxSeconds);
            data.put("claim_countdown", 0);
            data.put("box_countdown", (int) left);
            data.put("box_img", "");
            data.put("box_title", "Lucky box");
            data.put("box_content", "Open it for " + boxCoins + " coins");
            data.put("burst_id", String.valueOf(id));
            data.put("box_rule_title", "Box rules");
            data.put("box_rule_uri_type", "webview_half_round");
            data.put("box_rule_uri_param", "/jump/mobile/live/box/rule");
        }
        return data;
    }

    Map<String, Object> awardBox(BackendState.Account account, String roomid, String burstId) throws BackendServer.ApiError {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (state) {
            BackendState.Room room = liveRoom(roomid);
            long id = boxOf(room);
            if (!String.valueOf(id).equals(burstId)) throw new BackendServer.ApiError("This box is gone");
            if (boxOpensAt.get(room.uid) > System.currentTimeMillis()) throw new BackendServer.ApiError("The box is not open yet");
            if (!boxClaims.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(account.uid)) {
                throw new BackendServer.ApiError("You have opened this box");
            }
            account.coins += boxCoins;
            data.put("box_title", "You opened the lucky box");
            data.put("box_content", boxCoins + " coins");
            data.put("bottom_tips", "The next box opens in " + boxSeconds / 60 + " minutes");
            data.put("box_anim_id", "");
            List<Map<String, Object>> detail = new ArrayList<>();
            Map<String, Object> coins = new LinkedHashMap<>();
            coins.put("box_img", "");
            coins.put("box_num_str", "x" + boxCoins);
            detail.add(coins);
            data.put("box_detail", detail);
        }
        return data;
    }
}

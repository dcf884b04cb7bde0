// Stand-in for the app's own API server (see BackendServer): the find tab's filters and greetings,
// the recommended boys, and the speed-match missions.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MatchEndpoints {
    final BackendState state;

    /** The age ranges the find filter offers (sid "min-max"), as the server configures them. */
    public final List<String> ageRanges = new ArrayList<>(java.util.Arrays.asList("18-25", "26-35", "36-99"));

    /** What each account last asked the find list for: its age range and area sids ("" for any). */
    static class FindChoice {
        String age = "";
        String area = "";
    }

    final Map<Long, FindChoice> findChoices = new LinkedHashMap<>();
    /** The greetings sent, as "from:to" uid pairs. */
    public final Set<String> greetings = new LinkedHashSet<>();

    MatchEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/social/recommend/getFilter", params -> filter(state.signedIn(params)));
        server.on("/social/recommend/getList", params -> recommendList(state.signedIn(params), params));
        server.on("/social/recommend/getBoyList", params -> boyList(state.signedIn(params)));
        server.on("/v1-1/match/getNewBoy", params -> newBoys(state.signedIn(params), params.getOrDefault("page", "1")));
        server.on("/social/autoreply/greetOnly", params -> greet(state.signedIn(params), params.getOrDefault("tuid", "")));
        server.on("/social/star/recommend_new", params -> stars(state.signedIn(params), params.getOrDefault("page", "1")));
        server.on("/live/fans/follow", params -> follow(state.signedIn(params), params.getOrDefault("target_uid", params.getOrDefault("follow_uid", params.getOrDefault("roomid", "")))));
        server.on("/social/match/getIncomeTypeCardList", params -> filterCards(state.signedIn(params)));
        registerMissions(server);
        registerRandomMatch(server);
    }

    /** The match filter cards on offer, as the server configures them: income type, name, price, look. */
    public final List<Map<String, Object>> filterCards = new ArrayList<>();

    {
        addFilterCard(1, "Newcomers", "Match with <b>new</b> users", 20, 30, "New", "#FFF3E0");
        addFilterCard(2, "Top earners", "Match with <b>popular</b> users", 50, 0, "", "#E3F2FD");
    }

    public synchronized void addFilterCard(int incomeType, String name, String subtitle, int price, int originalPrice,
                                           String cornerMark, String color) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("income_type", incomeType);
        card.put("name", name);
        card.put("icon", "");
        card.put("subtitle", subtitle);
        card.put("price", price);
        card.put("original_price", originalPrice);
        card.put("corner_mark", cornerMark);
        card.put("background_color", color);
        filterCards.add(card);
    }

    /** The cards, the asking user's coins and the cards' rules. */
    synchronized Map<String, Object> filterCards(BackendState.Account me) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("title", "Filter card rules");
        rule.put("content", "A card is paid for when the match it was used for connects.");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin", String.valueOf(me.coins));
        data.put("card_list", new ArrayList<>(filterCards));
        data.put("card_rule", rule);
        return data;
    }

    synchronized FindChoice choiceOf(BackendState.Account account) {
        return findChoices.computeIfAbsent(account.uid, uid -> new FindChoice());
    }

    /** The filter options: "All" and each age range; "All" and each area some account is in. */
    Map<String, Object> filter(BackendState.Account me) {
        FindChoice choice = choiceOf(me);
        List<String> areas = new ArrayList<>();
        synchronized (state) {
            for (BackendState.Account other : state.accountsByEmail.values()) {
                String location = state.settingsOf(other).location;
                if (other != me && !location.isEmpty() && !areas.contains(location)) {
                    areas.add(location);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("age", group(ageRanges, choice.age));
        data.put("find_area", group(areas, choice.area));
        return data;
    }

    private static Map<String, Object> group(List<String> sids, String selected) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> all = new ArrayList<>();
        all.add("");
        all.addAll(sids);
        for (String sid : all) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("sid", sid);
            item.put("title", sid.isEmpty() ? "All" : sid);
            item.put("selected", sid.equals(selected) ? 1 : 0);
            list.add(item);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("selected", selected);
        group.put("list", list);
        return group;
    }

    /**
     * The find list: the other accounts in the area asked (BackendState.recommendList), then those
     * in the age range and speaking the language asked. The choice is kept for the filter.
     */
    List<Map<String, Object>> recommendList(BackendState.Account me, Map<String, String> params) throws BackendServer.ApiError {
        String area = params.getOrDefault("area", "");
        String age = params.getOrDefault("age", "");
        String language = params.getOrDefault("filter_lang", "");
        int minAge = 0;
        int maxAge = Integer.MAX_VALUE;
        if (!age.isEmpty()) {
            String[] range = age.split("-");
            try {
                minAge = Integer.parseInt(range[0]);
                maxAge = Integer.parseInt(range[1]);
            } catch (RuntimeException e) {
                throw new BackendServer.ApiError("Unknown age range");
            }
        }
        FindChoice choice = choiceOf(me);
        synchronized (this) {
            choice.age = age;
            choice.area = area;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : state.recommendList(me, area)) {
            BackendState.Account other = accountOf(((Number) item.get("uid")).longValue());
            if (other.age < minAge || other.age > maxAge
                    || !language.isEmpty() && !language.equals(state.settingsOf(other).language)) {
                continue;
            }
            item.put("age", String.valueOf(other.age));
            item.put("im_call_status", greeted(me, other) ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** The boys (sex 1) recommended to a girl to greet. */
    List<Map<String, Object>> boyList(BackendState.Account me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : state.recommendList(me, "")) {
            BackendState.Account other = accountOf(((Number) item.get("uid")).longValue());
            if (other.sex != 1) {
                continue;
            }
            item.put("age", String.valueOf(other.age));
            item.put("im_call_status", greeted(me, other) ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** How many users a page of new boys holds. */
    public int newBoyPageSize = 10;

    /** One page (from 1) of the boys (sex 1) not greeted yet, newest first (the recommended strangers). */
    Map<String, Object> newBoys(BackendState.Account me, String pageParam) throws BackendServer.ApiError {
        int page;
        try {
            page = Integer.parseInt(pageParam);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Unknown page");
        }
        List<Map<String, Object>> boys = new ArrayList<>();
        for (Map<String, Object> item : state.recommendList(me, "")) {
            BackendState.Account other = accountOf(((Number) item.get("uid")).longValue());
            if (other.sex == 1 && !greeted(me, other)) {
                Map<String, Object> boy = new LinkedHashMap<>();
                boy.put("uid", String.valueOf(other.uid));
                boy.put("uname", other.nickname);
                boy.put("appface", other.appface);
                boys.add(boy);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", boys.subList(Math.min(boys.size(), Math.max(0, page - 1) * newBoyPageSize),
                Math.min(boys.size(), Math.max(1, page) * newBoyPageSize)));
        return data;
    }

    /** Says hi to tuid; each user is greeted once. */
    Object greet(BackendState.Account me, String tuid) throws BackendServer.ApiError {
        BackendState.Account other;
        try {
            other = accountOf(Long.parseLong(tuid));
        } catch (NumberFormatException e) {
            other = null;
        }
        if (other == null || other == me) {
            throw new BackendServer.ApiError("This user can't be greeted");
        }
        synchronized (this) {
            if (!greetings.add(me.uid + ":" + other.uid)) {
                throw new BackendServer.ApiError("You have already said hi");
            }
        }
        return null;
    }

    synchronized boolean greeted(BackendState.Account from, BackendState.Account to) {
        return greetings.contains(from.uid + ":" + to.uid);
    }

    BackendState.Account accountOf(long uid) {
        synchronized (state) {
            for (BackendState.Account account : state.accountsByEmail.values()) {
                if (account.uid == uid) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The star girls page's title, as the server configures it. */
    public String starTitle = "Star girls";
    /** How many star cards a page holds. */
    public int starPageSize = 10;

    /** One page (from 1) of star girls: the other women, newest first, each followed or not. */
    Map<String, Object> stars(BackendState.Account me, String pageParam) throws BackendServer.ApiError {
        int page;
        try {
            page = Integer.parseInt(pageParam);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Unknown page");
        }
        List<BackendState.Account> girls = new ArrayList<>();
        int online = 0;
        synchronized (state) {
            for (BackendState.Account other : state.accountsByEmail.values()) {
                if (other != me && other.sex == 2) {
                    girls.add(0, other);
                    if (other.token != null) {
                        online++;
                    }
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * starPageSize; i >= 0 && i < girls.size() && i < page * starPageSize; i++) {
            BackendState.Account girl = girls.get(i);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("uid", girl.uid);
            card.put("nick_name", girl.nickname);
            card.put("appface", girl.appface);
            card.put("user_age", girl.age);
            card.put("level", girl.level);
            card.put("online_type", girl.token != null ? 1 : 0);
            card.put("online_tips", girl.token != null ? "Online" : "Offline");
            card.put("isFollow", me.following.contains(girl.uid) ? 1 : 0);
            List<Map<String, Object>> photos = new ArrayList<>();
            if (!girl.appface.isEmpty()) {
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("type", "image");
                photo.put("thumbnail", girl.appface);
                photo.put("orginal", girl.appface);
                photos.add(photo);
            }
            card.put("photo", photos);
            list.add(card);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", starTitle);
        data.put("online_content", online + " online now");
        data.put("list", list);
        return data;
    }

    /** Follows target_uid; following oneself, an unknown user or one already followed is refused. */
    Object follow(BackendState.Account me, String targetUid) throws BackendServer.ApiError {
        BackendState.Account other;
        try {
            other = accountOf(Long.parseLong(targetUid));
        } catch (NumberFormatException e) {
            other = null;
        }
        if (other == null || other == me) {
            throw new BackendServer.ApiError("This user can't be followed");
        }
        synchronized (state) {
            if (!me.following.add(other.uid)) {
                throw new BackendServer.ApiError("You already follow this user");
            }
        }
        return null;
    }

    /** A speed-match mission: who asks (from) whom (to), how long the offer stands, and what became of it. */
    public static class Mission {
        public final int id;
        public final long fromUid;
        public final long toUid;
        public int timeout = 15;
        /** 2 for the small "connect" banner, 1 for the full invite. */
        public int pageType = 1;
        /** Free matches the invitee has left. */
        public int freeNum;
        /** "offered", "accepted", "refused" or "passed" (let pass, type 1). */
        public String status = "offered";

        Mission(int id, long fromUid, long toUid) {
            this.id = id;
            this.fromUid = fromUid;
            this.toUid = toUid;
        }
    }

    /** Every mission offered, by id. */
    public final Map<Integer, Mission> missions = new LinkedHashMap<>();
    /** What the app reported of each invite (/social/match/refuse_match): "tuid:call_type", oldest first. */
    public final List<String> missionReports = new ArrayList<>();
    private int nextMissionId = 1;

    /** Offers a mission from one account to another (as the matching service does); its id goes out in the push. */
    public synchronized Mission offerMission(BackendState.Account from, BackendState.Account to) {
        Mission mission = new Mission(nextMissionId++, from.uid, to.uid);
        missions.put(mission.id, mission);
        return mission;
    }

    void registerMissions(BackendServer server) {
        server.on("/social/supei/get", params -> missionInfo(state.signedIn(params), params.getOrDefault("id", "")));
        server.on("/social/supei/apply", params -> answerMission(state.signedIn(params), params.getOrDefault("id", ""), "accepted"));
        server.on("/social/supei/refuse", params -> answerMission(state.signedIn(params), params.getOrDefault("id", ""),
                "1".equals(params.get("type")) ? "passed" : "refused"));
        server.on("/social/match/refuse_match", params -> {
            state.signedIn(params);
            synchronized (this) {
                missionReports.add(params.getOrDefault("tuid", "") + ":" + params.getOrDefault("call_type", ""));
            }
            return null;
        });
    }

    /** The mission offered to me: it must be mine and still open. */
    synchronized Mission openMission(BackendState.Account me, String id) throws BackendServer.ApiError {
        Mission mission = null;
        try {
            mission = missions.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
        }
        if (mission == null || mission.toUid != me.uid) {
            throw new BackendServer.ApiError("This invitation does not exist");
        }
        if (!"offered".equals(mission.status)) {
            throw new BackendServer.ApiError("This invitation has ended");
        }
        return mission;
    }

    /** The asking user as the invite shows them: who, how long the offer stands, what a minute costs. */
    Map<String, Object> missionInfo(BackendState.Account me, String id) throws BackendServer.ApiError {
        Mission mission = openMission(me, id);
        BackendState.Account from = accountOf(mission.fromUid);
        int type = 4;
        Integer price = state.profile.profileOf(me.sex == 2 ? me : from).prices.get(type);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", mission.id);
        data.put("uid", String.valueOf(from.uid));
        data.put("nickname", from.nickname);
        data.put("appface", from.appface);
        data.put("sex", from.sex);
        data.put("timeout", mission.timeout);
        data.put("type", type);
        data.put("avChatType", type);
        data.put("bizid", "mission_" + mission.id);
        data.put("page_type", mission.pageType);
        data.put("free_num", mission.freeNum);
        data.put("show_pay", 0);
        data.put("price_content", (price == null ? 0 : price) + " coins/min");
        return data;
    }

    /** Accepts or turns down the mission offered to me; an answered one is refused. */
    Object answerMission(BackendState.Account me, String id, String status) throws BackendServer.ApiError {
        synchronized (this) {
            openMission(me, id).status = status;
        }
        return null;
    }

    /**
     * The random video match's price a minute as the match screens show it (a man needs that many
     * coins to wait): what the matched call costs him and pays her each minute.
     */
    public int matchPrice = 60;
    /** Seconds a man, or a woman, waits for a match before the screen gives up. */
    public int matchTimeout = 30;
    /** Seconds a woman waits, once matched, for the man's call. */
    public int matchConnectingTimeout = 15;
    /** Seconds between a waiting screen's asks for its match. */
    public int matchPollSeconds = 1;
    /** The users waiting for a random match, oldest first. */
    public final List<Long> waiting = new ArrayList<>();
    /** Each matched user's partner, both ways, and how many calls there were when they were matched. */
    public final Map<Long, Long> partners = new LinkedHashMap<>();
    final Map<Long, Integer> callsAtMatch = new LinkedHashMap<>();

    void registerRandomMatch(BackendServer server) {
        server.on("/social/match/check", params -> checkMatch(state.signedIn(params)));
        server.on("/social/match/checkGirl", params -> checkGirlMatch(state.signedIn(params)));
        server.on("/social/match/process", params -> processMatch(state.signedIn(params), "1".equals(params.get("status"))));
        server.on("/social/match/result", params -> matchResult(state.signedIn(params)));
    }

    /** A man's side of the match screen: his face, the price and how long he waits. */
    Map<String, Object> checkMatch(BackendState.Account me) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appface", me.appface);
        data.put("bg_cover", me.appface);
        data.put("price_text", matchPrice == 0 ? "Free" : matchPrice + " coins/min");
        data.put("is_free", matchPrice == 0 ? 1 : 0);
        data.put("show_pay", matchPrice == 0 ? 0 : 1);
        data.put("timeout", matchTimeout);
        data.put("show_type", 1);
        return data;
    }

    /** A woman's side: what she earns, the button that starts the wait and how long it lasts. */
    Map<String, Object> checkGirlMatch(BackendState.Account me) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("befor_connecting_tips", "Meet a new friend in a video call");
        data.put("button_text", "Start matching");
        data.put("connecting_text", "Looking for someone for you...");
        data.put("price_text", "Earn " + matchPrice + " beans/min");
        data.put("timeout", matchTimeout);
        data.put("connecting_timeout", matchConnectingTimeout);
        return data;
    }

    /**
     * Starts (open) or cancels my wait. A man who can't pay a minute of a paid match is refused (-5,
     * as a call is); one who starts is matched at once with the oldest woman waiting, and so on.
     */
    Map<String, Object> processMatch(BackendState.Account me, boolean open) throws BackendServer.ApiError {
        synchronized (state) {
            if (open && me.sex == 1 && me.coins < matchPrice) {
                Map<String, Object> price = new LinkedHashMap<>();
                price.put("price", matchPrice);
                throw new BackendServer.ApiError(-5, "Not enough coins for a match", price);
            }
            synchronized (this) {
                waiting.remove(me.uid);
                Long old = partners.remove(me.uid);
                if (old != null) {
                    partners.remove(old);
                }
                if (open) {
                    for (Long uid : waiting) {
                        BackendState.Account other = accountOf(uid);
                        if ((me.sex == 1 && other.sex == 2) || (me.sex == 2 && other.sex == 1)) {
                            waiting.remove(uid);
                            partners.put(me.uid, uid);
                            partners.put(uid, me.uid);
                            callsAtMatch.put(me.sex == 1 ? me.uid : uid, state.calls.calls.size());
                            break;
                        }
                    }
                    if (!partners.containsKey(me.uid)) {
                        waiting.add(me.uid);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("show_next_time", matchPollSeconds);
                data.put("open_status", open ? 1 : 0);
                return data;
            }
        }
    }

    /** The man's calls to his matched woman since they were matched, oldest first. */
    List<CallEndpoints.Call> callsSinceMatch(long manUid, long womanUid) {
        Integer from = callsAtMatch.get(manUid);
        List<CallEndpoints.Call> calls = state.calls.calls;
        List<CallEndpoints.Call> since = new ArrayList<>();
        for (int i = from == null ? calls.size() : from; i < calls.size(); i++) {
            if (calls.get(i).callerUid == manUid && calls.get(i).calleeUid == womanUid) {
                since.add(calls.get(i));
            }
        }
        return since;
    }

    /** The man's call to his matched woman, placed since they were matched and not ended, or null. */
    CallEndpoints.Call matchCall(long manUid, long womanUid) {
        List<CallEndpoints.Call> since = callsSinceMatch(manUid, womanUid);
        for (int i = since.size() - 1; i >= 0; i--) {
            if (!since.get(i).ended) {
                return since.get(i);
            }
        }
        return null;
    }

    /**
     * The price a minute of caller's call to callee when it is the call the match paired them for (his first
     * since): matchPrice, as both match screens show it; null for any other call, their later ones too.
     */
    synchronized Long matchPriceOf(BackendState.Account caller, BackendState.Account callee) {
        return partners.getOrDefault(caller.uid, -1L) == callee.uid && callsSinceMatch(caller.uid, callee.uid).isEmpty()
                ? (long) matchPrice : null;
    }

    /** My match (the partner as a mission names a user) and the man's call once placed; null while I wait. */
    Map<String, Object> matchResult(BackendState.Account me) {
        synchronized (state) {
            synchronized (this) {
                Long uid = partners.get(me.uid);
                if (uid == null) {
                    return null;
                }
                BackendState.Account other = accountOf(uid);
                CallEndpoints.Call call = me.sex == 1 ? matchCall(me.uid, uid) : matchCall(uid, me.uid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", String.valueOf(other.uid));
                data.put("nickname", other.nickname);
                data.put("appface", other.appface);
                data.put("sex", other.sex);
                data.put("type", 4);
                data.put("avChatType", 4);
                data.put("bizid", "match_" + Math.min(me.uid, uid) + "_" + Math.max(me.uid, uid));
                data.put("rt_id", call == null ? "" : call.rtId);
                return data;
            }
        }
    }

    /**
     * A matched woman asking to call her man joins the call he placed (she pays nothing); null when
     * caller and callee are no such pair, or that call has ended (hers is a call of its own).
     */
    Map<String, Object> joinMatchCall(BackendState.Account caller, BackendState.Account callee) throws BackendServer.ApiError {
        synchronized (this) {
            if (caller.sex != 2 || partners.getOrDefault(caller.uid, -1L) != callee.uid) {
                return null;
            }
            CallEndpoints.Call call = matchCall(callee.uid, caller.uid);
            if (call == null) {
                if (!callsSinceMatch(callee.uid, caller.uid).isEmpty()) {
                    return null;
                }
                throw new BackendServer.ApiError("The match is still connecting");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("price", 0);
            data.put("rt_id", call.rtId);
            data.put("chat_from", call.chatFrom);
            data.put("nickname", callee.nickname);
            Map<String, Object> rtc = new LinkedHashMap<>();
            rtc.put("channel_name", "call_" + call.rtId);
            data.put("rtc", rtc);
            return data;
        }
    }
}

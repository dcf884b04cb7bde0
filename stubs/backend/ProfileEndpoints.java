// Stand-in for the app's own API server: the profile, wallet and price endpoints (see BackendState).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Each account's profile fields, chat prices and wallet records, and the endpoints that read and change them. */
public class ProfileEndpoints {

    /** The longest nickname the server keeps. */
    public static final int NICKNAME_MAX = 20;

    final BackendState state;

    /** A chat price the server offers: its id (coins a minute), its title and the level it needs. */
    public static class PriceLevel {
        public final int priceId;
        public final String title;
        public final int level;

        PriceLevel(int priceId, String title, int level) {
            this.priceId = priceId;
            this.title = title;
            this.level = level;
        }
    }

    /** The prices of each channel (price type 1 text, 3 voice, 4 video), cheapest first; the first is the default. */
    public final Map<Integer, List<PriceLevel>> priceLevels = new LinkedHashMap<>();
    /** The tips shown under the price rows: content (HTML) and an optional page. */
    public final List<Map<String, Object>> priceTips = new ArrayList<>();

    /** An account's own choices: its chat prices by type, birthday, and whether its face was verified. */
    public static class Profile {
        public final Map<Integer, Integer> prices = new LinkedHashMap<>();
        public String birthday = "";
        public boolean realPersonVerified;
        /** The remark names this account gave others, by their uid. */
        public final Map<Long, String> remarks = new LinkedHashMap<>();
        /** The resident area's keys, top key first ("" while none is chosen). */
        public String area = "";
    }

    /** A resident area the user may choose: its key, name and the areas within it. */
    public static class Area {
        public final String key;
        public final String name;
        public final List<Area> children = new ArrayList<>();

        Area(String key, String name, Area... children) {
            this.key = key;
            this.name = name;
            this.children.addAll(java.util.Arrays.asList(children));
        }
    }

    /** The areas offered, top level first. */
    public final List<Area> areas = new ArrayList<>();

    public final Map<Long, Profile> profiles = new LinkedHashMap<>();

    ProfileEndpoints(BackendState state) {
        this.state = state;
        for (int type : new int[]{1, 3, 4}) {
            int unit = type == 1 ? 1 : type == 3 ? 10 : 20;
            List<PriceLevel> levels = new ArrayList<>();
            levels.add(new PriceLevel(0, "Free", 0));
            levels.add(new PriceLevel(unit, unit + " coins/min", 0));
            levels.add(new PriceLevel(unit * 3, unit * 3 + " coins/min", 2));
            levels.add(new PriceLevel(unit * 5, unit * 5 + " coins/min", 5));
            priceLevels.put(type, levels);
        }
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("content", "Higher prices open as your <b>charm level</b> rises.");
        tip.put("url", "");
        priceTips.add(tip);
        areas.add(new Area("MY", "Malaysia", new Area("MY-14", "Kuala Lumpur"), new Area("MY-07", "Penang")));
        areas.add(new Area("ID", "Indonesia", new Area("ID-JK", "Jakarta"), new Area("ID-BA", "Bali")));
        areas.add(new Area("SG", "Singapore"));
    }

    public synchronized Profile profileOf(BackendState.Account account) {
        return profiles.computeIfAbsent(account.uid, uid -> new Profile());
    }

    void register(BackendServer server) {
        synchronized (state) {
            // The titles above the wallet's balances.
            titled("coin", "Coins");
            titled("gold", "Gold");
            titled("bean", "Beans");
        }
        server.on("/account/update_nickname", params -> updateNickname(state.signedIn(params), params.getOrDefault("nickname", "")));
        server.on("/account/update_birthday", params -> updateBirthday(state.signedIn(params), params.getOrDefault("birthday", "")));
        server.on("/v1-1/user/isHeadVerify", params -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_real_person_verify", profileOf(state.signedIn(params)).realPersonVerified);
            return data;
        });
        server.on("/user/wallet_record", params -> walletRecords(state.signedIn(params), params.getOrDefault("type", "all"), page(params)));
        server.on("/user/totalcash", params -> {
            state.signedIn(params);
            // No account here has cashed anything out.
            return new ArrayList<>();
        });
        server.on("/account/user_choice", params -> {
            state.signedIn(params);
            return areaChoices(params.getOrDefault("level", "0"), params.getOrDefault("parent_key", ""));
        });
        server.on("/account/save_choice", params -> saveArea(state.signedIn(params), params.getOrDefault("area_key", "")));
        server.on("/social/friend/remark", params -> setRemark(state.signedIn(params), params.getOrDefault("tuid", ""),
                params.getOrDefault("remarkname", "")));
        server.on("/u/talent/getStatus", params -> talentStatus(state.signedIn(params)));
        server.on("/social/price/getpriceconfig", params -> priceConfig(state.signedIn(params)));
        server.on("/v1-1/im/sprice", params -> setPrice(state.signedIn(params), params));
        registerSpace(server);
    }

    @SuppressWarnings("unchecked")
    private void titled(String balance, String title) {
        Map<String, Object> jump = (Map<String, Object>) state.walletJump.computeIfAbsent(balance, key -> {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("btn", "");
            entry.put("uri_type", "");
            entry.put("uri_param", "");
            return entry;
        });
        jump.putIfAbsent("title", title);
    }

    private static int page(Map<String, String> params) {
        try {
            return Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** A new nickname: trimmed, not empty, at most NICKNAME_MAX characters. */
    Map<String, Object> updateNickname(BackendState.Account account, String nickname) throws BackendServer.ApiError {
        String name = nickname.trim();
        if (name.isEmpty()) {
            throw new BackendServer.ApiError("The nickname can't be empty");
        }
        if (name.codePointCount(0, name.length()) > NICKNAME_MAX) {
            throw new BackendServer.ApiError("The nickname can be at most " + NICKNAME_MAX + " characters");
        }
        synchronized (state) {
            account.nickname = name;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", name);
        return data;
    }

    /** A birthday (yyyy-MM-dd) of someone at least 18 years old. */
    Map<String, Object> updateBirthday(BackendState.Account account, String birthday) throws BackendServer.ApiError {
        java.time.LocalDate date;
        try {
            date = java.time.LocalDate.parse(birthday.trim());
        } catch (java.time.format.DateTimeParseException e) {
            throw new BackendServer.ApiError("Invalid birthday");
        }
        if (date.isAfter(java.time.LocalDate.now(state.clock).minusYears(18))) {
            throw new BackendServer.ApiError("You must be at least 18");
        }
        synchronized (this) {
            profileOf(account).birthday = date.toString();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("birthday", date.toString());
        return data;
    }

    /** Ten records a page: the account's spends, newest first ("all" and "cost"), then its paid coin orders ("all", "get" and "pay"). */
    List<Map<String, Object>> walletRecords(BackendState.Account account, String type, int page) {
        List<Map<String, Object>> all = new ArrayList<>();
        if ("cost".equals(type) || "all".equals(type)) {
            synchronized (state.spends) {
                for (int i = state.spends.size() - 1; i >= 0; i--) {
                    if (Long.valueOf(account.uid).equals(state.spends.get(i).get("uid"))) {
                        all.add(state.spends.get(i));
                    }
                }
            }
        }
        if (!"cost".equals(type)) {
            synchronized (state) {
                for (int i = state.payOrders.size() - 1; i >= 0; i--) {
                    BackendState.PayOrder order = state.payOrders.get(i);
                    if (order.uid != account.uid || !order.paid) {
                        continue;
                    }
                    for (BackendState.CoinPackage p : state.coinPackages) {
                        if (p.productId.equals(order.productId)) {
                            Map<String, Object> record = new LinkedHashMap<>();
                            record.put("desc", "Recharge: " + p.title);
                            record.put("num", p.coin + p.giveCoin);
                            record.put("ctime", "");
                            all.add(record);
                        }
                    }
                }
            }
        }
        int from = Math.min(all.size(), (page - 1) * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** The price configuration of /social/price/getpriceconfig, from the account's level and choices. */
    synchronized Map<String, Object> priceConfig(BackendState.Account account) {
        Profile profile = profileOf(account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_level", account.level);
        data.put("tips", new ArrayList<>(priceTips));
        String[] names = {"text", "voice", "video"};
        int[] types = {1, 3, 4};
        for (int k = 0; k < types.length; k++) {
            List<PriceLevel> levels = priceLevels.get(types[k]);
            int chosen = profile.prices.getOrDefault(types[k], levels.get(0).priceId);
            List<Map<String, Object>> items = new ArrayList<>();
            String chosenTitle = "";
            for (PriceLevel level : levels) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("price_id", level.priceId);
                item.put("title", level.title);
                item.put("level", level.level);
                item.put("disabled", level.level > account.level ? 1 : 0);
                item.put("selected", level.priceId == chosen ? 1 : 0);
                items.add(item);
                if (level.priceId == chosen) {
                    chosenTitle = level.title;
                }
            }
            data.put(names[k] + "_items", items);
            data.put(names[k] + "_price", chosenTitle);
        }
        return data;
    }

    /** Sets the price of one channel (type 1, 3 or 4); a price above the account's level is refused. */
    synchronized Map<String, Object> setPrice(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        int type;
        int priceId;
        try {
            type = Integer.parseInt(params.getOrDefault("type", ""));
            priceId = Integer.parseInt(params.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Invalid price");
        }
        List<PriceLevel> levels = priceLevels.get(type);
        if (levels == null) {
            throw new BackendServer.ApiError("Invalid price");
        }
        for (PriceLevel level : levels) {
            if (level.priceId == priceId) {
                if (level.level > account.level) {
                    throw new BackendServer.ApiError("Your level is too low for this price");
                }
                profileOf(account).prices.put(type, priceId);
                return priceConfig(account);
            }
        }
        throw new BackendServer.ApiError("Invalid price");
    }

    private Area area(List<Area> in, String key) {
        for (Area a : in) {
            if (a.key.equals(key)) {
                return a;
            }
        }
        return null;
    }

    /** One level of the areas: level "0" the top, "1" the areas within parent (null when it has none). */
    synchronized List<Map<String, Object>> areaChoices(String level, String parentKey) throws BackendServer.ApiError {
        List<Area> list = areas;
        if (!"0".equals(level)) {
            Area parent = area(areas, parentKey);
            if (parent == null) {
                throw new BackendServer.ApiError("Unknown area");
            }
            if (parent.children.isEmpty()) {
                return null;
            }
            list = parent.children;
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Area a : list) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("key", a.key);
            item.put("value", a.name);
            item.put("has_next", a.children.isEmpty() ? 0 : 1);
            items.add(item);
        }
        return items;
    }

    /** Keeps the chosen area ("top" or "top,child"); keys that name no offered area are refused. */
    synchronized List<Object> saveArea(BackendState.Account account, String keys) throws BackendServer.ApiError {
        String[] parts = keys.split(",");
        Area top = area(areas, parts[0].trim());
        if (top == null || parts.length > 2 || parts.length == 2 && area(top.children, parts[1].trim()) == null) {
            throw new BackendServer.ApiError("Unknown area");
        }
        profileOf(account).area = keys.replace(" ", "");
        return new ArrayList<>();
    }

    /** The longest remark name kept. */
    public static final int REMARK_MAX = 8;

    /** Gives another user a remark name (an empty one clears it); the user must exist and not be oneself. */
    Object setRemark(BackendState.Account account, String tuid, String remark) throws BackendServer.ApiError {
        BackendState.Account other = null;
        synchronized (state) {
            for (BackendState.Account a : state.accountsByEmail.values()) {
                if (String.valueOf(a.uid).equals(tuid) && a != account) {
                    other = a;
                }
            }
        }
        if (other == null) {
            throw new BackendServer.ApiError("User not found");
        }
        String name = remark.trim();
        if (name.codePointCount(0, name.length()) > REMARK_MAX) {
            throw new BackendServer.ApiError("A remark name can be at most " + REMARK_MAX + " characters");
        }
        synchronized (this) {
            if (name.isEmpty()) {
                profileOf(account).remarks.remove(other.uid);
            } else {
                profileOf(account).remarks.put(other.uid, name);
            }
        }
        return null;
    }

    /** The level a superior (talent) account needs. */
    public int talentLevel = 2;

    private static Map<String, Object> condition(String title, String term, boolean met, String route) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("verify_title", title);
        item.put("verify_term", term);
        item.put("verify_result", met ? "Done" : "Go");
        item.put("verify_status", met ? 2 : 0);
        item.put("verify_type", route);
        return item;
    }

    /** The superior status (/u/talent/getStatus): an avatar, the real-person check and talentLevel; when all are met, setting prices opens. */
    synchronized Map<String, Object> talentStatus(BackendState.Account account) {
        boolean avatar;
        int level;
        synchronized (state) {
            avatar = !account.appface.isEmpty();
            level = account.level;
        }
        boolean verified = profileOf(account).realPersonVerified;
        List<Map<String, Object>> conditions = new ArrayList<>();
        conditions.add(condition("Avatar", "Upload a photo of yourself", avatar, "edit_user"));
        conditions.add(condition("Real person", "Pass the real-person check", verified, "appface_auth"));
        conditions.add(condition("Level", "Reach level " + talentLevel, level >= talentLevel, "task"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", "");
        data.put("uri_type", "price_setting");
        data.put("uri_param", "");
        data.put("verify_all_status", avatar && verified && level >= talentLevel ? 0 : 1);
        data.put("verify_info", conditions);
        return data;
    }

    // ---- A user's profile page (UserInfoActivity): its two parts, posts, face check, retention offer ----

    /** The explanation of the popularity score (/account/getNewUserExplain). */
    public String popularityTitle = "Popularity";
    public String popularityExplain = "Your popularity grows as people follow you, chat with you and call you.";

    /** The seconds a call retention offer stays. */
    public int retentionCountdown = 60;

    /** The retention offers made, as "viewer:target" uid pairs; each pair is offered once. */
    public final java.util.Set<String> retentionOffers = new java.util.LinkedHashSet<>();

    void registerSpace(BackendServer server) {
        server.on("/v1-1/user/space_light", params -> spaceLight(state.signedIn(params), target(params.getOrDefault("touid", ""))));
        server.on("/v1-1/user/space_extend", params -> spaceExtend(state.signedIn(params), target(params.getOrDefault("touid", ""))));
        server.on("/feed/dynamic/space_list", params -> spacePosts(state.signedIn(params), target(params.getOrDefault("touid", ""))));
        server.on("/user/getPersonVerify", params -> personVerify(state.signedIn(params), target(params.getOrDefault("tuid", ""))));
        server.on("/social/im/getRealtimeRetentionDialog", params -> retentionOffer(state.signedIn(params),
                target(params.getOrDefault("tuid", ""))));
        server.on("/social/report/reasons", params -> {
            state.signedIn(params);
            return reportReasons();
        });
        server.on("/social/report/submit", params -> report(state.signedIn(params), params.getOrDefault("rid", ""),
                params.getOrDefault("touid", "")));
        server.on("/account/getNewUserExplain", params -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", popularityTitle);
            data.put("content", popularityExplain);
            return data;
        });
    }

    /** The account whose profile is asked for; an unknown uid is refused. */
    BackendState.Account target(String uid) throws BackendServer.ApiError {
        synchronized (state) {
            for (BackendState.Account account : state.accountsByEmail.values()) {
                if (String.valueOf(account.uid).equals(uid)) {
                    return account;
                }
            }
        }
        throw new BackendServer.ApiError("This user does not exist");
    }

    /** The names of the chosen area ("Malaysia, Kuala Lumpur"); "" while none. */
    synchronized String areaName(String keys) {
        if (keys.isEmpty()) {
            return "";
        }
        String[] parts = keys.split(",");
        Area top = area(areas, parts[0]);
        if (top == null) {
            return "";
        }
        Area child = parts.length > 1 ? area(top.children, parts[1]) : null;
        return child == null ? top.name : top.name + ", " + child.name;
    }

    /** The age from the birthday kept, else the age the user gave (0 while neither). */
    synchronized int ageOf(BackendState.Account account) {
        String birthday = profileOf(account).birthday;
        if (!birthday.isEmpty()) {
            return java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now(state.clock)).getYears();
        }
        return account.age;
    }

    private int postsOf(BackendState.Account author, BackendState.Account viewer) {
        int count = 0;
        synchronized (state.feed) {
            for (FeedEndpoints.Post post : state.feed.posts) {
                if (post.uid == author.uid && (post.uid == viewer.uid || post.visible == 2)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Whether target takes calls at all: a woman with a video price, or anyone who set one. */
    private boolean takesCalls(BackendState.Account target) {
        return profileOf(target).prices.containsKey(4);
    }

    /** The first part of a profile page (/v1-1/user/space_light): who the user is. */
    Map<String, Object> spaceLight(BackendState.Account viewer, BackendState.Account target) {
        Map<String, Object> data = new LinkedHashMap<>();
        Profile profile = profileOf(target);
        synchronized (state) {
            data.put("uid", target.uid);
            data.put("sex", target.sex);
            data.put("nickname", target.nickname);
            data.put("appface", target.appface);
            data.put("wealthLevel", target.level);
            data.put("charmLevel", target.level);
            data.put("verifyLevel", 0);
            data.put("onlineflg", target.token != null ? 1 : 0);
            data.put("time", target.token != null ? "" : "Offline");
        }
        data.put("age", ageOf(target));
        data.put("realpersonverify", profile.realPersonVerified ? 1 : 0);
        int posts = postsOf(target, viewer);
        data.put("feedNum", posts);
        data.put("isfeed", posts > 0 ? 1 : 0);
        data.put("anyous_realtime_status", takesCalls(target) ? 1 : 0);
        data.put("realtime_status", takesCalls(target) ? 1 : 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("Birthday", profile.birthday));
        rows.add(row("Lives in", areaName(profile.area)));
        data.put("data_rows", rows);
        return data;
    }

    private static Map<String, Object> row(String title, String value) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", title);
        row.put("value", value);
        return row;
    }

    /**
     * The second part (/v1-1/user/space_extend): counts, follow and greeting state, the call button, and the
     * entrance the user has in use (rankinfo).
     */
    Map<String, Object> spaceExtend(BackendState.Account viewer, BackendState.Account target) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (state) {
            int fans = 0;
            for (BackendState.Account other : state.accountsByEmail.values()) {
                if (other.following.contains(target.uid)) {
                    fans++;
                }
            }
            data.put("fansCount", fans);
            data.put("followCount", target.following.size());
            data.put("isFollow", viewer.following.contains(target.uid) ? 1 : 0);
        }
        data.put("chat_up", state.match.greeted(viewer, target) ? 1 : 0);
        Integer price = profileOf(target).prices.get(4);
        data.put("video_price", price == null ? "" : String.valueOf(price));
        data.put("anyous_realtime_status", takesCalls(target) ? 1 : 0);
        data.put("realtime_status", takesCalls(target) ? 1 : 0);
        int posts = postsOf(target, viewer);
        data.put("feedNum", posts);
        data.put("isfeed", 0);
        // A man leaving the page of a woman he may call is asked (on back) whether an offer is due.
        data.put("check_retention_dialog", viewer.sex == 1 && target.sex == 2 && takesCalls(target) ? 1 : 0);
        data.put("dating_main_index", popularity(((Number) data.get("fansCount")).intValue(), posts));
        Map<String, Object> rankinfo = state.shop.entranceInUse(target);
        if (rankinfo != null) {
            data.put("rankinfo", rankinfo);
        }
        return data;
    }

    /** The seconds a user without followers stays in the newcomer state (user_status_type 4). */
    public long newcomerSeconds = 24 * 3600;

    /**
     * The popularity block: 10 points a follower and 5 a moment; a star each 10 points (at most 5);
     * a user nobody follows yet is a newcomer (4, with the time it lasts), then rising (1, under 30
     * points), popular (2, under 60) or hot (3).
     */
    Map<String, Object> popularity(int fans, int posts) {
        int score = fans * 10 + posts * 5;
        Map<String, Object> index = new LinkedHashMap<>();
        index.put("display_score", String.valueOf(score));
        index.put("star_count", Math.min(5, score / 10));
        int status = fans == 0 ? 4 : score < 30 ? 1 : score < 60 ? 2 : 3;
        index.put("user_status_type", status);
        index.put("countdown_time", status == 4 ? newcomerSeconds : 0);
        index.put("illustrate_content", "Followers and moments raise popularity");
        index.put("impression_label", new ArrayList<>());
        return index;
    }

    /** The target's moments the viewer may see, newest first. */
    List<Map<String, Object>> spacePosts(BackendState.Account viewer, BackendState.Account target) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state.feed) {
            for (int i = state.feed.posts.size() - 1; i >= 0; i--) {
                FeedEndpoints.Post post = state.feed.posts.get(i);
                if (post.uid == target.uid && (post.uid == viewer.uid || post.visible == 2)) {
                    list.add(state.feed.toJson(post, viewer, false));
                }
            }
        }
        return list;
    }

    /** The target's real-person state (1 verified) and whether the asker has an avatar to be checked against (realpersoncomplete). */
    Map<String, Object> personVerify(BackendState.Account viewer, BackendState.Account target) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("realpersonverify", profileOf(target).realPersonVerified ? 1 : 0);
        synchronized (state) {
            data.put("realpersoncomplete", viewer.appface.isEmpty() ? 0 : 1);
        }
        return data;
    }

    /**
     * The call retention offer for a viewer leaving target's page: made once per pair, only while the
     * viewer never called target; it shows the coins the viewer holds and the minutes they buy.
     */
    Map<String, Object> retentionOffer(BackendState.Account viewer, BackendState.Account target) {
        Integer price = profileOf(target).prices.get(4);
        synchronized (state) {
            for (CallEndpoints.Call call : state.calls.calls) {
                if (call.callerUid == viewer.uid && call.calleeUid == target.uid) {
                    return null;
                }
            }
            if (price == null || !retentionOffers.add(viewer.uid + ":" + target.uid)) {
                return null;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", 2);
            data.put("dialog_type", 1);
            data.put("avatar", target.appface);
            data.put("coin_balance", String.valueOf(viewer.coins));
            data.put("coin_balance_video_num", String.valueOf(price == 0 ? 0 : viewer.coins / price));
            data.put("countdown", retentionCountdown);
            data.put("uri_type", "video_call");
            data.put("uri_param", String.valueOf(target.uid));
            return data;
        }
    }

    /** The reasons a user may be reported for, by id. */
    public final Map<Integer, String> reportReasons = new LinkedHashMap<>();

    {
        reportReasons.put(1, "Fake profile");
        reportReasons.put(2, "Nudity or sexual content");
        reportReasons.put(3, "Harassment");
        reportReasons.put(4, "Scam or advertising");
    }

    /** A report kept: who reported whom, for which reason. */
    public static class Report {
        public final long reporterUid;
        public final long reportedUid;
        public final int rid;

        Report(long reporterUid, long reportedUid, int rid) {
            this.reporterUid = reporterUid;
            this.reportedUid = reportedUid;
            this.rid = rid;
        }
    }

    public final List<Report> reports = new ArrayList<>();

    synchronized Map<String, Object> reportReasons() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> reason : reportReasons.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("rid", reason.getKey());
            item.put("name", reason.getValue());
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** Keeps a report of touid for reason rid; oneself, an unknown user or reason, or a second report of the same user are refused. */
    Object report(BackendState.Account reporter, String rid, String touid) throws BackendServer.ApiError {
        BackendState.Account reported = target(touid);
        if (reported.uid == reporter.uid) {
            throw new BackendServer.ApiError("You can't report yourself");
        }
        synchronized (this) {
            int reason;
            try {
                reason = Integer.parseInt(rid);
            } catch (NumberFormatException e) {
                reason = -1;
            }
            if (!reportReasons.containsKey(reason)) {
                throw new BackendServer.ApiError("Choose a reason");
            }
            for (Report r : reports) {
                if (r.reporterUid == reporter.uid && r.reportedUid == reported.uid) {
                    throw new BackendServer.ApiError("You already reported this user");
                }
            }
            reports.add(new Report(reporter.uid, reported.uid, reason));
        }
        return null;
    }
}

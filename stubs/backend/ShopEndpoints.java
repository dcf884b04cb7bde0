// Part of the stand-in for the app's own API server (see BackendServer): the decoration shop's goods, what each
// account owns and uses, and the noble privilege routes, answered from kept state.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The decoration shop: its tabs (kinds of goods), the goods on offer with their coin prices, and each account's
 * own goods (one in use per kind). Buying pays with the account's coins; too few coins are refused.
 */
public class ShopEndpoints {

    /** A kind of goods: a tab of the shop. */
    public static class Kind {
        public final int id;
        public final String name;

        public Kind(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Goods on offer: their kind, price in coins (and the crossed-out former price) and how many days they last. */
    public static class Goods {
        public final int id;
        public final int kind;
        public final String name;
        public final String des;
        public final long price;
        public final long oriPrice;
        public final int days;
        public String preview = "";
        public boolean isNew;
        /** The name of its animation file in BackendState.files (an entrance's), or null. */
        public String effect;

        public Goods(int id, int kind, String name, String des, long price, long oriPrice, int days) {
            this.id = id;
            this.kind = kind;
            this.name = name;
            this.des = des;
            this.price = price;
            this.oriPrice = oriPrice;
            this.days = days;
        }
    }

    /** Goods an account owns: until when, and whether they are the ones in use of their kind. */
    public static class Owned {
        public java.time.LocalDate until;
        public boolean inUse;
    }

    final BackendState state;
    /** The shop's tabs, in order. */
    public final List<Kind> kinds = new ArrayList<>();
    /** The goods on offer. */
    public final List<Goods> goods = new ArrayList<>();
    /** Each account's goods (uid to goods id to ownership). */
    public final Map<Long, Map<Integer, Owned>> owned = new LinkedHashMap<>();

    /** Each account's noble level (uid to level; none or 0: not a noble). */
    public final Map<Long, Integer> nobleLevels = new LinkedHashMap<>();
    /** The noble privileges (privilege_type) and settings pages (jump_type) a jump can lead to. */
    public final java.util.Set<String> privileges = new java.util.LinkedHashSet<>(java.util.Arrays.asList(
            "room_anti_kick", "prevent_being_blocked", "privilege_set"));

    ShopEndpoints(BackendState state) {
        this.state = state;
        kinds.add(new Kind(1, "Cars"));
        kinds.add(new Kind(2, "Styles"));
        goods.add(entrance(new Goods(101, 1, "Roadster", "An entrance in a red roadster", 300, 500, 7), "roadster"));
        goods.add(entrance(new Goods(102, 1, "Golden coach", "An entrance in a golden coach", 1200, 1500, 30), "coach"));
        goods.add(new Goods(201, 2, "Starry night", "A room background of stars", 200, 260, 7));
        goods.add(new Goods(202, 2, "Cherry blossom", "A room background of blossoms", 800, 1000, 30));
    }

    /** An entrance (kind 1) with its animation, served as name.svga. */
    private Goods entrance(Goods item, String name) {
        item.effect = name + ".svga";
        state.files.put(item.effect, BackendState.zip(name + ".json", "{\"entrance\":\"" + name + "\"}"));
        return item;
    }

    /**
     * The entrance the account has in use, as a profile's rank info (/v1-1/user/space_extend `rankinfo`): its
     * animation as `info_animal`; null when none is in use.
     */
    Map<String, Object> entranceInUse(BackendState.Account account) {
        synchronized (state) {
            synchronized (this) {
                Map<Integer, Owned> mine = ownedBy(account);
                for (Goods item : goods) {
                    Owned own = mine.get(item.id);
                    if (item.kind == 1 && item.effect != null && own != null && own.inUse) {
                        Map<String, Object> animal = new LinkedHashMap<>();
                        animal.put("type", "svga");
                        animal.put("url", state.fileUrl(item.effect));
                        Map<String, Object> rank = new LinkedHashMap<>();
                        rank.put("info_animal", animal);
                        return rank;
                    }
                }
                return null;
            }
        }
    }

    void register(BackendServer server) {
        server.on("/magic-mall/honour/titles_v2", params -> titles(state.signedIn(params)));
        server.on("/magic-mall/goods/list", params -> list(state.signedIn(params), intParam(params, "tid"),
                intParam(params, "type")));
        server.on("/magic-mall/goods/buy", params -> buy(state.signedIn(params), intParam(params, "goods_id")));
        server.on("/magic-mall/goods/use", params -> use(state.signedIn(params), intParam(params, "goods_id"), true));
        server.on("/magic-mall/goods/unuse", params -> use(state.signedIn(params), intParam(params, "goods_id"), false));
        server.on("/u/noble/privilegeJump", params -> privilegeJump(state.signedIn(params),
                params.getOrDefault("privilege_type", ""), params.getOrDefault("jump_type", "")));
    }

    private static int intParam(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.getOrDefault(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    synchronized Map<String, Object> titles(BackendState.Account account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Kind kind : kinds) {
            Map<String, Object> title = new LinkedHashMap<>();
            title.put("id", kind.id);
            title.put("name", kind.name);
            list.add(title);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** The goods of a kind: type 0 the shop's offer, type 1 the account's own (expired ones are gone). */
    synchronized Map<String, Object> list(BackendState.Account account, int kind, int type) {
        Map<Integer, Owned> mine = ownedBy(account);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods item : goods) {
            if (item.kind != kind) {
                continue;
            }
            Owned own = mine.get(item.id);
            if (type == 1 && own == null) {
                continue;
            }
            list.add(info(item, own, type == 1));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    private Map<Integer, Owned> ownedBy(BackendState.Account account) {
        Map<Integer, Owned> mine = owned.computeIfAbsent(account.uid, uid -> new LinkedHashMap<>());
        java.time.LocalDate today = java.time.LocalDate.now();
        mine.values().removeIf(own -> own.until.isBefore(today));
        return mine;
    }

    /** A row in the shape of ShopListResponse.DataBean.ShopInfo. */
    private Map<String, Object> info(Goods item, Owned own, boolean mine) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", item.id);
        info.put("name", item.name);
        info.put("des", item.des);
        info.put("preview", item.preview);
        info.put("show_tag", item.isNew ? 1 : 0);
        List<String> labels = new ArrayList<>();
        labels.add("Buy");
        labels.add("Use");
        labels.add("In use");
        info.put("buy_status", labels);
        Map<String, Object> buy = new LinkedHashMap<>();
        buy.put("status", own == null ? 0 : own.inUse ? 2 : 1);
        info.put("buy_entity", buy);
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("price", item.price);
        price.put("price_des", item.price + " coins");
        price.put("ori_price_des", item.oriPrice + " coins");
        price.put("format_date", mine ? "Until " + own.until : item.days + " days");
        info.put("price_info", price);
        return info;
    }

    private Goods find(int id) throws BackendServer.ApiError {
        for (Goods item : goods) {
            if (item.id == id) {
                return item;
            }
        }
        throw new BackendServer.ApiError("These goods are not in the shop");
    }

    /** Buys goods with coins (the account's own first, then its sign-in rewards); too few coins are refused. */
    public Object buy(BackendState.Account account, int id) throws BackendServer.ApiError {
        synchronized (state) {
            synchronized (this) {
                Goods item = find(id);
                Map<Integer, Owned> mine = ownedBy(account);
                if (mine.containsKey(id)) {
                    throw new BackendServer.ApiError("You already own these goods");
                }
                BackendState.SignState sign = state.signStates.get(account.uid);
                long signCoins = sign == null ? 0 : sign.coins;
                if (account.coins + signCoins < item.price) {
                    throw new BackendServer.ApiError("Not enough coins");
                }
                long fromAccount = Math.min(account.coins, item.price);
                account.coins -= fromAccount;
                state.spent(account, "Shop: " + item.name, item.price);
                if (sign != null) {
                    sign.coins -= item.price - fromAccount;
                }
                Owned own = new Owned();
                own.until = java.time.LocalDate.now().plusDays(item.days);
                mine.put(id, own);
                return null;
            }
        }
    }

    /** Puts owned goods in use (the others of their kind out of use), or takes them out of use. */
    synchronized Object use(BackendState.Account account, int id, boolean inUse) throws BackendServer.ApiError {
        Goods item = find(id);
        Map<Integer, Owned> mine = ownedBy(account);
        Owned own = mine.get(id);
        if (own == null) {
            throw new BackendServer.ApiError("You don't own these goods");
        }
        if (inUse) {
            for (Goods other : goods) {
                Owned otherOwn = mine.get(other.id);
                if (other.kind == item.kind && otherOwn != null) {
                    otherOwn.inUse = false;
                }
            }
        }
        own.inUse = inUse;
        return null;
    }

    /**
     * Where a noble privilege leads: a noble goes to the privilege's settings ("noble_privilege"), anyone else to
     * the noble centre on that privilege ("noble_center"), to become one. An unknown privilege is refused.
     */
    synchronized Map<String, Object> privilegeJump(BackendState.Account account, String privilegeType, String jumpType)
            throws BackendServer.ApiError {
        String privilege = privilegeType.isEmpty() ? jumpType : privilegeType;
        if (!privileges.contains(privilege)) {
            throw new BackendServer.ApiError("Unknown privilege");
        }
        boolean noble = nobleLevels.getOrDefault(account.uid, 0) > 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uri_type", noble ? "noble_privilege" : "noble_center");
        data.put("uri_param", privilege);
        return data;
    }
}

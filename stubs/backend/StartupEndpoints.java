// Part of the stand-in for the app's own API server (see BackendServer): what the home screen's start-up asks
// (HomeViewModel), answered from the state kept here and in BackendState.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The start configuration (/cfgv2/init), the quick comments, the blocked words, the push token and push switches,
 * the mid server's tokens, the fate-bell marks, the trace logs and the first-recharge offer.
 */
public class StartupEndpoints {

    final BackendState state;

    /** The start configuration every account gets (/cfgv2/init): the keys the app reads, by name. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The ready-made comments of the moments (id, msg). */
    public final List<Map<String, Object>> quickComments = new ArrayList<>();
    /** The words the app blocks. */
    public final List<String> blockedWords = new ArrayList<>(Arrays.asList("scam", "spam"));
    /** The FCM token each account reported, by uid. */
    public final Map<Long, String> fcmTokens = new LinkedHashMap<>();
    /** How many times each account asked for its permanent notice to be pushed, by uid. */
    public final Map<Long, Integer> permanentNoticeRequests = new LinkedHashMap<>();
    /** How many times each account asked for its fate-bell (cupid) messages to be marked, by uid. */
    public final Map<Long, Integer> fateBellMarks = new LinkedHashMap<>();
    /** The mid server's token of each account, by uid, made at its first asking. */
    public final Map<Long, String> midTokens = new LinkedHashMap<>();
    /** The trace logs uploaded, by uid, then by day. */
    public final Map<Long, Map<String, String>> traceLogs = new LinkedHashMap<>();
    /**
     * The first-recharge offer's coin package (its store product, coins and bonus coins) and the awards it gives
     * besides them.
     */
    public BackendState.CoinPackage firstRechargePackage =
            new BackendState.CoinPackage("melo_first_recharge", 600, 600, "First recharge");
    public final List<Map<String, Object>> firstRechargeAwards = new ArrayList<>(Arrays.asList(
            award("A rose gift"), award("3 days of VIP"), award("An entry effect")));
    public String firstRechargeRules = "One offer per account, for its first recharge.";

    /** The push switch (its /pushsetting/get field) that each /pushsetting/set type changes. */
    static final Map<String, String> PUSH_TYPES = new LinkedHashMap<>();
    static {
        String[][] types = {{"1", "preview"}, {"2", "strange"}, {"3", "sweet"}, {"4", "dynamic_switch"},
                {"7", "imdnd"}, {"8", "fast_chat_voice"}, {"9", "fast_chat_video"}, {"14", "imdnd_night"},
                {"600", "imdnd_sex"}, {"603", "imdnd_approve"}, {"604", "imdnd_level"}, {"608", "imdnd_location"},
                {"611", "price_switch"}};
        for (String[] type : types) {
            PUSH_TYPES.put(type[0], type[1]);
        }
    }

    StartupEndpoints(BackendState state) {
        this.state = state;
        addQuickComment("Nice!");
        addQuickComment("So beautiful");
        addQuickComment("Love it");
        config.put("main_tabs", new ArrayList<>(Arrays.asList(entry("live", "Live", "", ""), entry("find", "Find", "", ""),
                entry("msg", "Messages", "", ""), entry("me", "Me", "", ""))));
        // No luck_game in the rooms' settings: the home's link following names no game route.
        config.put("room_cfg", new LinkedHashMap<String, Object>());
        Map<String, Object> appConf = new LinkedHashMap<>();
        appConf.put("is_monitor_net", false);
        appConf.put("min_post_size", 0);
        appConf.put("is_live_low_latency_mod", false);
        config.put("app_conf", appConf);
        // The me page shows its top entries only with three (or more) of them.
        config.put("myicon", new ArrayList<>(Arrays.asList(entry("shop", "Shop", "mall", ""),
                entry("verify", "Verification", "appface_auth", ""), entry("noble", "Noble", "noble_center", ""))));
        config.put("new_myicon", new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList(entry("moments", "Moments",
                "dynamic_square", "1"))))));
        // The live tab's ranking page (the app opens it on the server's address).
        config.put("show_rank_list", 1);
        config.put("show_rank_list_url", "/h5/ranking");
        config.put("_force", new ArrayList<String>());
    }

    static Map<String, Object> award(String info) {
        Map<String, Object> award = new LinkedHashMap<>();
        award.put("pic", "");
        award.put("info", info);
        award.put("tips", info);
        return award;
    }

    private static Map<String, Object> entry(String id, String title, String uriType, String uriParam) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("identification", id);
        item.put("title", title);
        item.put("uri_type", uriType);
        item.put("uri_param", uriParam);
        item.put("status", 0);
        return item;
    }

    public synchronized void addQuickComment(String msg) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", quickComments.size() + 1);
        comment.put("msg", msg);
        quickComments.add(comment);
    }

    void register(BackendServer server) {
        server.on("/passport/reportUserInfo", params -> {
            BackendState.Account account = state.signedIn(params);
            synchronized (this) {
                fcmTokens.put(account.uid, params.getOrDefault("fcm_token", ""));
            }
            return null;
        });
        server.on("/message/pushPermanentNotice", params -> count(permanentNoticeRequests, state.signedIn(params)));
        server.on("/social/friend/markFateBell", params -> count(fateBellMarks, state.signedIn(params)));
        server.on("/feed/dynamic/getRecommendCommentList", params -> {
            state.signedIn(params);
            synchronized (this) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", new ArrayList<>(quickComments));
                return data;
            }
        });
        server.on("/cfg/dirty_word", params -> {
            synchronized (this) {
                return new ArrayList<>(blockedWords);
            }
        });
        server.on("/pushsetting/get", params -> pushSettings(state.signedIn(params)));
        server.on("/passport/mid_token", params -> {
            BackendState.Account account = state.signedIn(params);
            synchronized (this) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("mid_token", midTokens.computeIfAbsent(account.uid, uid -> UUID.randomUUID().toString()));
                return data;
            }
        });
        server.on("/trace/logan_upload", params -> {
            BackendState.Account account = state.signedIn(params);
            synchronized (this) {
                traceLogs.computeIfAbsent(account.uid, uid -> new LinkedHashMap<>())
                        .put(params.getOrDefault("date", ""), params.getOrDefault("log", ""));
            }
            return null;
        });
        server.on("/pay/getPackageInfo", params -> packageInfo(state.signedIn(params)));
    }

    private synchronized Object count(Map<Long, Integer> counts, BackendState.Account account) {
        counts.merge(account.uid, 1, Integer::sum);
        return null;
    }

    /** The start configuration (/cfgv2/init) of a signed-in account. */
    synchronized Map<String, Object> initConfig(BackendState.Account account) {
        return new LinkedHashMap<>(config);
    }

    /** The me page's entries (/user/my_light_list's my_list): those of the configuration's myicon and new_myicon. */
    @SuppressWarnings("unchecked")
    synchronized List<Object> myList() {
        List<Object> list = new ArrayList<>((List<Object>) config.getOrDefault("myicon", new ArrayList<>()));
        for (Object group : (List<Object>) config.getOrDefault("new_myicon", new ArrayList<>())) {
            list.addAll((List<Object>) group);
        }
        return list;
    }

    /** The push switches of an account (/pushsetting/get): 0 (on) unless /pushsetting/set stored another status. */
    Map<String, Object> pushSettings(BackendState.Account account) {
        Map<String, String> stored = state.settingsOf(account).pushSettings;
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (state) {
            for (Map.Entry<String, String> type : PUSH_TYPES.entrySet()) {
                String status = stored.getOrDefault(type.getKey(), "0");
                data.put(type.getValue(), status.matches("\\d+") ? Integer.parseInt(status) : 0);
            }
        }
        return data;
    }

    /**
     * The first-recharge offer (/pay/getPackageInfo): its package and awards, for an account that never paid;
     * refused once it has (the offer is taken with a first recharge).
     */
    Map<String, Object> packageInfo(BackendState.Account account) throws BackendServer.ApiError {
        synchronized (state) {
            for (BackendState.PayOrder order : state.payOrders) {
                if (order.uid == account.uid && order.paid) {
                    throw new BackendServer.ApiError("The first-recharge offer is not available");
                }
            }
        }
        synchronized (this) {
            BackendState.CoinPackage sold = firstRechargePackage;
            Map<String, Object> payCfg = new LinkedHashMap<>();
            payCfg.put("type", 1);
            payCfg.put("product_id", sold.productId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", 1);
            List<Map<String, Object>> awards = new ArrayList<>();
            awards.add(award(sold.coin + " coins"));
            awards.add(award(sold.giveCoin + " bonus coins"));
            awards.addAll(firstRechargeAwards);
            data.put("award_list", awards);
            data.put("rules", firstRechargeRules);
            data.put("pay_cfg", payCfg);
            return data;
        }
    }
}

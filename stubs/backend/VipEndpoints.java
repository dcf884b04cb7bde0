// Stand-in for the app's own API server (see BackendServer): the VIP endpoints and the VIP state they answer from.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each account's VIP type (0 = none; nothing here sells VIP, billing answers unpaid) and the limits that
 * non-VIP users get, sent with the start data (init_sync vip_limit).
 */
public class VipEndpoints {
    final BackendState state;

    /** The VIP type of each account, by uid; an account not listed has none (0). */
    public final Map<Long, Integer> vipTypes = new LinkedHashMap<>();
    /** show_vip of the limits: 1 shows the VIP entry to non-VIP men. */
    public int showVip = 1;
    /** The per-feature limits, by the init_sync field name (find_godness_limit, home_list_limit, ...). */
    public final Map<String, Map<String, Object>> limits = new LinkedHashMap<>();

    /** The coins of the daily VIP reward, by VIP type. */
    public final Map<Integer, Integer> dailyRewardCoins = new LinkedHashMap<>();
    /** The day each account last claimed its daily VIP reward, and its streak of days in a row. */
    final Map<Long, java.time.LocalDate> lastClaim = new LinkedHashMap<>();
    final Map<Long, Integer> claimStreak = new LinkedHashMap<>();

    VipEndpoints(BackendState state) {
        this.state = state;
        // Find-goddess: VIP 1 unlocks it; a non-VIP user gets 3 uses per 24 hours.
        setLimit("find_godness_limit", 1, 3, 24, new ArrayList<>());
        setLimit("home_list_limit", 1, 20, 0, new ArrayList<>());
        setLimit("cupid_msg_limit", 1, 0, 0, new ArrayList<>());
        setLimit("stranger_msg_limit", 1, 0, 0, new ArrayList<>());
        setLimit("like_me_limit", 1, 0, 0, new ArrayList<>());
        dailyRewardCoins.put(1, 50);
        dailyRewardCoins.put(2, 100);
    }

    /** Sets one feature's limit: the VIP type it needs, uses per window, window hours, ids that pass. */
    public synchronized void setLimit(String feature, int allowVipType, int maxCount, int maxHours, List<String> allowIds) {
        Map<String, Object> limit = new LinkedHashMap<>();
        limit.put("allow_vip_type", allowVipType);
        limit.put("max_allow_count", maxCount);
        limit.put("max_allow_time", maxHours);
        limit.put("msg_allow_config", new ArrayList<>(allowIds));
        limits.put(feature, limit);
    }

    public synchronized int vipTypeOf(BackendState.Account account) {
        return vipTypes.getOrDefault(account.uid, 0);
    }

    synchronized Map<String, Object> vipLimit() {
        Map<String, Object> data = new LinkedHashMap<>(limits);
        data.put("show_vip", showVip);
        return data;
    }

    synchronized Map<String, Object> userVipInfo(BackendState.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vip_type", vipTypeOf(account));
        return data;
    }

    private java.time.LocalDate today() {
        return java.time.LocalDate.now(state.clock);
    }

    synchronized boolean claimedToday(BackendState.Account account) {
        return today().equals(lastClaim.get(account.uid));
    }

    /** The VIP centre of [vipType]: the user's own VIP type and today's reward for that type. */
    synchronized Map<String, Object> vipCenter(BackendState.Account account, Map<String, String> params) {
        int vipType = parseInt(params.get("vip_type"), 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vip_type", vipTypeOf(account));
        data.put("daily_reward_desc", "VIP daily reward: " + dailyRewardCoins.getOrDefault(vipType, 0) + " coins");
        data.put("award_type", "coin");
        data.put("daily_reward_status", claimedToday(account) ? 1 : 0);
        return data;
    }

    /**
     * Claims today's VIP reward of [vip_type]: refused below that VIP type and on a second claim the same
     * day; otherwise the coins are added and the streak grows (a missed day starts it again).
     */
    synchronized Map<String, Object> signDailyReward(BackendState.Account account, Map<String, String> params) throws BackendServer.ApiError {
        int vipType = parseInt(params.get("vip_type"), 1);
        if (vipTypeOf(account) < vipType || !dailyRewardCoins.containsKey(vipType)) {
            throw new BackendServer.ApiError("Only VIP members can claim this reward");
        }
        if (claimedToday(account)) {
            throw new BackendServer.ApiError("You have already claimed today's reward");
        }
        java.time.LocalDate previous = lastClaim.get(account.uid);
        int streak = previous != null && previous.plusDays(1).equals(today()) ? claimStreak.getOrDefault(account.uid, 0) + 1 : 1;
        lastClaim.put(account.uid, today());
        claimStreak.put(account.uid, streak);
        int coins = dailyRewardCoins.get(vipType);
        account.coins += coins;
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("icon", "");
        reward.put("badge", "x1");
        reward.put("desc", coins + " coins");
        List<Map<String, Object>> rewards = new ArrayList<>();
        rewards.add(reward);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("icon", "");
        data.put("reward_desc", "+" + coins + " coins");
        data.put("desc", "VIP daily reward");
        data.put("version", "1");
        data.put("day", streak);
        data.put("reward_status", 0);
        data.put("combined_rewards", rewards);
        data.put("total_value", coins + " coins");
        data.put("type", 1);
        return data;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    void register(BackendServer server) {
        // The start data carries the VIP limits beside what BackendState answers.
        server.on("/cfgv2/init_sync", params -> {
            BackendState.Account account = state.signedIn(params);
            Map<String, Object> data = BackendState.initSync(account);
            data.put("vip_limit", vipLimit());
            return data;
        });
        server.on("/u/Vip/getUserVipInfo", params -> userVipInfo(state.signedIn(params)));
        server.on("/u/Vip/getVipCenterData", params -> vipCenter(state.signedIn(params), params));
        server.on("/u/Vip/signDailyVipReward", params -> signDailyReward(state.signedIn(params), params));
    }
}

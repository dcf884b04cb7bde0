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

    VipEndpoints(BackendState state) {
        this.state = state;
        // Find-goddess: VIP 1 unlocks it; a non-VIP user gets 3 uses per 24 hours.
        setLimit("find_godness_limit", 1, 3, 24, new ArrayList<>());
        setLimit("home_list_limit", 1, 20, 0, new ArrayList<>());
        setLimit("cupid_msg_limit", 1, 0, 0, new ArrayList<>());
        setLimit("stranger_msg_limit", 1, 0, 0, new ArrayList<>());
        setLimit("like_me_limit", 1, 0, 0, new ArrayList<>());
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

    void register(BackendServer server) {
        // The start data carries the VIP limits beside what BackendState answers.
        server.on("/cfgv2/init_sync", params -> {
            BackendState.Account account = state.signedIn(params);
            Map<String, Object> data = BackendState.initSync(account);
            data.put("vip_limit", vipLimit());
            return data;
        });
        server.on("/u/Vip/getUserVipInfo", params -> userVipInfo(state.signedIn(params)));
    }
}

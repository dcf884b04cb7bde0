// Stand-in for the app's own API server (see BackendServer): the live list's limit for non-VIP
// users, sent with the start data, and the country groups of its "more countries" picker.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live list's page limit (init_sync live_limit): while liveLimitPages is above 0, a user
 * without VIP may page through that many pages of the live list; the limit dialog then offers
 * limitButtons. VIP users get no limit. The countries of the live list's "more countries" menu are
 * grouped by the region regionOf gives them (extend_country of /live/cfg/list).
 */
public class LiveListEndpoints {
    final BackendState state;

    /** Pages of the live list a non-VIP user may see; 0 is no limit. */
    public int liveLimitPages = 0;
    /** The picture of the limit dialog. */
    public String limitImage = "";
    /** The buttons of the limit dialog: text, uri_type, uri_param. */
    public final List<String[]> limitButtons = new ArrayList<>();
    /** The region each country belongs to in the country picker; a country not listed goes under "Other". */
    public final Map<String, String> regions = new LinkedHashMap<>();

    LiveListEndpoints(BackendState state) {
        this.state = state;
        limitButtons.add(new String[]{"Become VIP", "user_vip_pay", ""});
        for (String c : new String[]{"US", "CA", "MX", "BR", "AR", "CO"}) regions.put(c, "Americas");
        for (String c : new String[]{"EG", "SA", "AE", "MA", "TR", "IQ"}) regions.put(c, "Middle East");
        for (String c : new String[]{"IN", "ID", "PH", "VN", "TH", "JP", "KR"}) regions.put(c, "Asia");
        for (String c : new String[]{"GB", "FR", "DE", "ES", "IT", "RU"}) regions.put(c, "Europe");
    }

    void register(BackendServer server) {
        BackendServer.Endpoint initSync = server.endpoint("/cfgv2/init_sync");
        server.on("/cfgv2/init_sync", params -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) initSync.answer(params);
            data.put("live_limit", liveLimit(state.signedIn(params)));
            return data;
        });
        BackendServer.Endpoint liveList = server.endpoint("/live/cfg/list");
        server.on("/live/cfg/list", params -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) liveList.answer(params);
            data.put("extend_country", countryGroups(params.getOrDefault("country", "")));
            return data;
        });
    }

    /** The limit of the account: on (is_limit 1) for an account without VIP while liveLimitPages is set. */
    synchronized Map<String, Object> liveLimit(BackendState.Account account) {
        Map<String, Object> limit = new LinkedHashMap<>();
        limit.put("is_limit", liveLimitPages > 0 && state.vip.vipTypeOf(account) == 0 ? 1 : 0);
        limit.put("show_page_num", liveLimitPages);
        limit.put("img", limitImage);
        List<Map<String, Object>> buttons = new ArrayList<>();
        for (String[] b : limitButtons) {
            Map<String, Object> button = new LinkedHashMap<>();
            button.put("bt_str", b[0]);
            button.put("uri_type", b[1]);
            button.put("uri_param", b[2]);
            buttons.add(button);
        }
        limit.put("bt_cfg", buttons);
        return limit;
    }

    /**
     * The countries of the live rooms, grouped by region (in the order regions first come up, newest
     * room first); the country asked for is marked selected.
     */
    List<Map<String, Object>> countryGroups(String selected) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        synchronized (state) {
            for (int i = state.liveRooms.size() - 1; i >= 0; i--) {
                String country = state.liveRooms.get(i).country;
                if (country.isEmpty() || !seen.add(country)) continue;
                String region;
                synchronized (this) {
                    region = regions.getOrDefault(country, "Other");
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("value", country);
                item.put("tag", country);
                item.put("icon", "");
                item.put("flag", "");
                item.put("selected", country.equals(selected) ? 1 : 0);
                groups.computeIfAbsent(region, r -> new ArrayList<>()).add(item);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("value", group.getKey());
            item.put("tag", group.getKey());
            item.put("name", group.getKey());
            item.put("icon", "");
            item.put("list", group.getValue());
            list.add(item);
        }
        return list;
    }
}

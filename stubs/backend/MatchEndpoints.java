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
        server.on("/social/autoreply/greetOnly", params -> greet(state.signedIn(params), params.getOrDefault("tuid", "")));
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
}

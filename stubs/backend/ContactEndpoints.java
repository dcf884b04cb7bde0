// Stand-in for the app's own API server (see BackendServer): the me tab's contact lists, the users an
// account follows, its fans and its close friends, all read from the follows kept in
// BackendState.Account.following (MatchEndpoints' /live/fans/follow adds to them).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactEndpoints {
    /** Rows on one page of each list. */
    static final int PAGE_SIZE = 20;

    final BackendState state;

    ContactEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/live/fans/follow_list", params -> followList(state.signedIn(params), page(params)));
        server.on("/live/fans/fans_list", params -> fansList(state.signedIn(params), page(params)));
        server.on("/v1-1/match/sweet_friend", params -> closeFriends(state.signedIn(params), page(params),
                "activetime".equals(params.get("sort"))));
        // The chat's secret space lists the same friends (SecretFriendActivity).
        server.on("/social/sweet/lists", params -> closeFriends(state.signedIn(params), page(params),
                "activetime".equals(params.get("sort"))));
    }

    /** The page asked for, from 1; anything else is refused. */
    static int page(Map<String, String> params) throws BackendServer.ApiError {
        try {
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            if (page >= 1) {
                return page;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new BackendServer.ApiError("Bad page");
    }

    static <T> List<T> pageOf(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Whether rows already hold other (an account kept under both an email and a phone). */
    static boolean rowsHold(List<Map<String, Object>> rows, BackendState.Account other) {
        for (Map<String, Object> row : rows) {
            if (String.valueOf(other.uid).equals(row.get("uid"))) {
                return true;
            }
        }
        return false;
    }

    Map<String, Object> row(BackendState.Account other) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", String.valueOf(other.uid));
        row.put("appface", other.appface);
        row.put("nickname", other.nickname);
        row.put("sex", other.sex);
        row.put("age", other.age);
        row.put("wealthLevel", other.level);
        row.put("charmLevel", other.level);
        row.put("intro", "");
        return row;
    }

    /** The users me follows, in the order followed; isfans 1 for those following me back. */
    Map<String, Object> followList(BackendState.Account me, int page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (state) {
            for (long uid : me.following) {
                BackendState.Account other = state.social.byUid(uid);
                if (other != null) {
                    Map<String, Object> row = row(other);
                    row.put("isfans", other.following.contains(me.uid) ? 1 : 0);
                    rows.add(row);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("follow_list", pageOf(rows, page));
        return data;
    }

    /** The users following me; follow 1 for those I follow back. */
    Map<String, Object> fansList(BackendState.Account me, int page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (state) {
            List<BackendState.Account> everyone = new ArrayList<>(state.accountsByEmail.values());
            everyone.addAll(state.accountsByPhone.values());
            for (BackendState.Account other : everyone) {
                if (other != me && !rowsHold(rows, other) && other.following.contains(me.uid)) {
                    Map<String, Object> row = row(other);
                    row.put("follow", me.following.contains(other.uid) ? 1 : 0);
                    rows.add(row);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fans_list", pageOf(rows, page));
        return data;
    }

    /**
     * My close friends: the users I follow who follow me back (the me tab's friendCount), with the
     * intimacy level of our chat; by activity, the signed-in ones come first.
     */
    Map<String, Object> closeFriends(BackendState.Account me, int page, boolean byActivity) {
        List<BackendState.Account> friends = new ArrayList<>();
        synchronized (state) {
            for (long uid : me.following) {
                BackendState.Account other = state.social.byUid(uid);
                if (other != null && other.following.contains(me.uid)) {
                    friends.add(other);
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        {
            for (BackendState.Account other : friends) {
                Map<String, Object> row = row(other);
                row.put("uid", other.uid);
                row.put("sweetLevel", state.chat.intimacy(me, other).get("level"));
                boolean online = other.token != null;
                row.put("online", online ? 1 : 0);
                row.put("beforeSecond", online ? "Online" : "Offline");
                rows.add(row);
            }
        }
        if (byActivity) {
            rows.sort((a, b) -> (Integer) b.get("online") - (Integer) a.get("online"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", pageOf(rows, page));
        return data;
    }
}

// Stand-in for the app's own API server (see BackendServer): each account's gift bag.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the gift bag. Each account holds some of the chat's gifts (by
 * gift id, how many); GIFT_BAG_LIST answers them, and a gift sent "from bag" spends one of those
 * instead of coins.
 */
public class GiftEndpoints {
    final BackendState state;

    /** Each account's bag, by uid: gift id to how many are held. */
    private final Map<Long, Map<Integer, Integer>> bags = new LinkedHashMap<>();

    GiftEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/gift/bag/list", params -> bagList(state.signedIn(params)));
    }

    /** Puts num of gift giftId into account's bag. */
    public synchronized void give(BackendState.Account account, int giftId, int num) {
        bags.computeIfAbsent(account.uid, uid -> new LinkedHashMap<>()).merge(giftId, num, Integer::sum);
    }

    /** How many of gift giftId account holds. */
    public synchronized int held(BackendState.Account account, int giftId) {
        return bags.getOrDefault(account.uid, Map.of()).getOrDefault(giftId, 0);
    }

    /** Takes num of gift giftId out of account's bag; refused when it holds fewer. Answers how many are left. */
    synchronized int take(BackendState.Account account, int giftId, int num) throws BackendServer.ApiError {
        int held = held(account, giftId);
        if (held < num) {
            throw new BackendServer.ApiError("Not enough of this gift in the bag");
        }
        bags.get(account.uid).put(giftId, held - num);
        return held - num;
    }

    synchronized List<Map<String, Object>> bagList(BackendState.Account me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : bags.getOrDefault(me.uid, Map.of()).entrySet()) {
            if (e.getValue() <= 0) {
                continue;
            }
            for (ChatEndpoints.Gift gift : state.chat.gifts) {
                if (gift.id == e.getKey()) {
                    Map<String, Object> g = state.chat.giftJson(gift);
                    g.put("id", gift.id);
                    g.put("num", e.getValue());
                    list.add(g);
                }
            }
        }
        return list;
    }
}

// Stand-in for the app's own API server (see BackendServer): the live rooms' lucky gift boxes.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A lucky gift (luckyGiftIds) sent in a live room leaves a gift box in the room holding half the
 * coins the send cost. The room's other users see the boxes open to them when they enter
 * (gift_bao_list of the live token), look a box up by its id (/live/gift/getLuckGiftGiftBao:
 * refused for an unknown box or one already robbed) and rob it by sending the box's gift in the
 * room: the first to do so gets the box's coins.
 */
public class LuckGiftEndpoints {
    final BackendState state;
    /** The gifts that are lucky (the Kiss). */
    public final java.util.Set<Integer> luckyGiftIds = new java.util.HashSet<>(List.of(301));
    private long nextBoxId = 1;

    LuckGiftEndpoints(BackendState state) {
        this.state = state;
    }

    /** A box in a room: the lucky gift that filled it, its coins, who filled it and who robbed it (null: no one yet). */
    public static class GiftBox {
        public final String id;
        public final int giftId;
        public final long award;
        public final long owner;
        public Long robbedBy;

        GiftBox(String id, int giftId, long award, long owner) {
            this.id = id;
            this.giftId = giftId;
            this.award = award;
            this.owner = owner;
        }
    }

    void register(BackendServer server) {
        server.on("/live/gift/getLuckGiftGiftBao", params -> box(state.signedIn(params), params.getOrDefault("id", "")));
    }

    /** A lucky gift sent in room: a new box with half of cost. */
    public synchronized GiftBox fill(BackendState.Room room, long sender, int giftId, long cost) {
        GiftBox box = new GiftBox(String.valueOf(nextBoxId++), giftId, cost / 2, sender);
        room.giftBoxes.add(box);
        return box;
    }

    /** The gift sent by me in room robs the oldest open box of that gift that another filled: its coins go to me. */
    synchronized void afterSend(BackendState.Account me, BackendState.Room room, ChatEndpoints.Gift gift, long cost) {
        for (GiftBox box : room.giftBoxes) {
            if (box.robbedBy == null && box.giftId == gift.id && box.owner != me.uid) {
                box.robbedBy = me.uid;
                synchronized (state) {
                    me.coins += box.award;
                }
                break;
            }
        }
        if (luckyGiftIds.contains(gift.id)) {
            fill(room, me.uid, gift.id, cost);
        }
    }

    /** The boxes of room that account may rob, as the room's banner lists them. */
    synchronized List<Map<String, Object>> openBoxes(BackendState.Account account, BackendState.Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (GiftBox box : room.giftBoxes) {
            if (box.robbedBy == null && box.owner != account.uid) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("id", box.id);
                b.put("award_format", String.valueOf(box.award));
                b.put("status", 0);
                b.put("tag", "gift_bao_" + box.id);
                list.add(b);
            }
        }
        return list;
    }

    /** The box id: what it awards and the gift that robs it; refused when unknown or robbed. */
    synchronized Map<String, Object> box(BackendState.Account me, String id) throws BackendServer.ApiError {
        GiftBox found = null;
        synchronized (state) {
            for (BackendState.Room room : state.liveRooms) {
                for (GiftBox box : room.giftBoxes) {
                    if (box.id.equals(id)) {
                        found = box;
                    }
                }
            }
        }
        if (found == null) {
            throw new BackendServer.ApiError("No such gift box");
        }
        if (found.robbedBy != null) {
            throw new BackendServer.ApiError("This gift box has been robbed");
        }
        String name = "";
        synchronized (state.chat) {
            for (ChatEndpoints.Gift g : state.chat.gifts) {
                if (g.id == found.giftId) {
                    name = g.name;
                }
            }
        }
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("gift_id", String.valueOf(found.giftId));
        gift.put("gift_name", name);
        gift.put("gift_num", 1);
        Map<String, Object> jump = new LinkedHashMap<>();
        jump.put("title", "Send " + name);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "Lucky gift box");
        data.put("tips", "The first to send " + name + " in this room robs the box");
        data.put("award_format", String.valueOf(found.award));
        data.put("jump", jump);
        data.put("gift_list", List.of(gift));
        return data;
    }
}

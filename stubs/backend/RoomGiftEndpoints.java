// Stand-in for the app's own API server (see BackendServer): the live room's gifts.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A live room's gift panel (the gifts on sale, under one tab) and a gift sent in the room: its
 * price times the count times the receivers leaves the sender's coins (refused with -5 when short;
 * a bag gift spends the bag instead), each receiver earns the price as beans, and the room gets
 * the gift message (kept in the room's messages, sent to the room's chat room, answered as
 * broadcast_msg and, with the coins left, as giftData). A lucky gift
 * fills a gift box, the gift of another's open box robs it (LuckGiftEndpoints).
 */
public class RoomGiftEndpoints {
    final BackendState state;
    private final LiveRoomEndpoints rooms;

    RoomGiftEndpoints(BackendState state) {
        this.state = state;
        this.rooms = new LiveRoomEndpoints(state);
    }

    void register(BackendServer server) {
        server.on("/live/gift/gift_list_v2", params -> giftList(state.signedIn(params)));
        server.on("/live/chat/send_gift", params -> sendGift(state.signedIn(params), params.getOrDefault("chatRoomid", ""),
                params.getOrDefault("tuid", ""), params.getOrDefault("giftId", ""), params.getOrDefault("giftNum", "1"),
                "bag".equals(params.get("from")), PkEndpoints.parseInt(params.get("pk_id"), 0)));
    }

    /** A send that costs this many coins or more is announced on the room's system marquee (chosen here). */
    static final long MARQUEE_COINS = 200;

    /** The system marquee (ctype 2) of a dear send: who sent what; a tap opens the room. */
    private static Map<String, Object> systemMarquee(BackendState.Account me, BackendState.Room room, ChatEndpoints.Gift gift,
                                                     int num, long cost) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("text", me.nickname + " sent " + num + " " + gift.name);
        line.put("appface", me.appface);
        line.put("uri_type", "live");
        line.put("uri_param", String.valueOf(room.uid));
        line.put("roomid", String.valueOf(room.uid));
        line.put("reduceCoin_person", cost);
        Map<String, Object> marquee = new LinkedHashMap<>();
        marquee.put("ctype", 2);
        marquee.put("roomid", String.valueOf(room.uid));
        marquee.put("marquees", List.of(line));
        return marquee;
    }

    /** The room's gifts: the app's gift list under one tab. */
    List<Map<String, Object>> giftList(BackendState.Account me) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state.chat) {
            for (ChatEndpoints.Gift gift : state.chat.gifts) {
                list.add(state.chat.giftJson(gift));
            }
        }
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("tag_name", "Gifts");
        tab.put("list", list);
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(tab);
        return tabs;
    }

    /** The room chatRoomid names (by its host's uid or by its chat room's id). */
    BackendState.Room room(String chatRoomid) throws BackendServer.ApiError {
        synchronized (state) {
            for (BackendState.Room room : state.liveRooms) {
                if (String.valueOf(room.uid).equals(chatRoomid) || LiveRoomEndpoints.chatRoomId(room).equals(chatRoomid)) {
                    return room;
                }
            }
        }
        throw new BackendServer.ApiError("This live has ended");
    }

    Map<String, Object> sendGift(BackendState.Account me, String chatRoomid, String tuid, String giftId, String giftNum,
                                 boolean fromBag, long pkId) throws BackendServer.ApiError {
        BackendState.Room room = rooms.enteredRoom(me, String.valueOf(room(chatRoomid).uid));
        ChatEndpoints.Gift gift = null;
        synchronized (state.chat) {
            for (ChatEndpoints.Gift g : state.chat.gifts) {
                if (String.valueOf(g.id).equals(giftId)) {
                    gift = g;
                }
            }
        }
        int num;
        try {
            num = Integer.parseInt(giftNum);
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (gift == null || num <= 0) {
            throw new BackendServer.ApiError("No such gift");
        }
        // The receivers: the room's host (who may have no account here) or users in its audience.
        List<Long> receivers = new ArrayList<>();
        for (String uid : tuid.split(",")) {
            long id;
            try {
                id = Long.parseLong(uid.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            synchronized (state) {
                if (id != room.uid && !room.audience.contains(id)) {
                    throw new BackendServer.ApiError("This user is not in the room");
                }
            }
            receivers.add(id);
        }
        if (receivers.isEmpty()) {
            throw new BackendServer.ApiError("Choose who gets the gift");
        }
        int count = num * receivers.size();
        long cost = gift.price * count;
        synchronized (state) {
            if (fromBag) {
                state.gifts.take(me, gift.id, count);
            } else {
                if (me.coins < cost) {
                    throw new BackendServer.ApiError(-5, "Not enough coins", state.chat.balances(me));
                }
                me.coins -= cost;
                state.spent(me, "Gift: " + gift.name + " x" + count, cost);
            }
            for (long id : receivers) {
                BackendState.Account receiver = state.social.byUid(id);
                if (receiver != null) {
                    receiver.beans += gift.price * num;
                }
            }
        }
        state.luckGifts.afterSend(me, room, gift, cost);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", "gift");
        message.put("uid", String.valueOf(me.uid));
        message.put("nickname", me.nickname);
        message.put("gift_id", String.valueOf(gift.id));
        message.put("giftName", gift.name);
        message.put("gift_num", num);
        // How many of the gift each receiver gets (the room's gift line shows it).
        message.put("giftRepeatNumSend2ManyReceivers", num);
        List<Map<String, Object>> receiverList = new ArrayList<>();
        for (long id : receivers) {
            BackendState.Account receiver = state.social.byUid(id);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", String.valueOf(id));
            r.put("nickname", receiver != null ? receiver.nickname : id == room.uid ? room.nickname : "");
            receiverList.add(r);
        }
        message.put("receiver_list", receiverList);
        synchronized (state) {
            room.messages.add(message);
        }
        // A gift of the room's running PK adds to its side's score (the room's score first).
        state.pk.addScore(room.uid, pkId, cost, message);
        // The room's other viewers see it through the room's chat room.
        state.im("sendChatRoomCustom", LiveRoomEndpoints.chatRoomId(room), String.valueOf(me.uid), me.nickname,
                new com.google.gson.Gson().toJson(Map.of("type", "gift_realtime", "data", message)));
        List<Map<String, Object>> broadcast = new ArrayList<>();
        broadcast.add(message);
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> giftData = new LinkedHashMap<>(message);
        giftData.put("coin", me.coins);
        data.put("giftData", giftData);
        data.put("coin", me.coins);
        data.put("bean", me.beans);
        data.put("broadcast_msg", broadcast);
        if (cost >= MARQUEE_COINS) {
            data.put("marqueeMsgList", List.of(systemMarquee(me, room, gift, num, cost)));
        }
        return data;
    }
}

// Part of the stand-in for the app's own backend: the private chat's endpoints (what a chat with a
// user allows, the per-message charge, the chat's gifts and the intimacy between two users),
// answered from the state kept here and in BackendState.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatEndpoints {
    final BackendState state;

    /** What a message costs a man writing to a woman, in coins; messages between others are free. */
    public long messagePrice = 10;
    /** The uids that take messages from nobles only. */
    public final Set<Long> nobleOnlyChat = new LinkedHashSet<>();
    /** Charged messages between two users (key: the lower uid, the higher uid). */
    final Map<String, Integer> chargedMessages = new LinkedHashMap<>();
    /** Messages charged by their IM id, so one message is never charged twice. */
    final Set<String> chargedUuids = new LinkedHashSet<>();
    /** How many charged messages make one intimacy level. */
    static final int MESSAGES_PER_LEVEL = 10;

    /** A gift of the chat's gift list. */
    public static class Gift {
        public final int id;
        public final String name;
        public final long price;

        public Gift(int id, String name, long price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    /** The chat's gifts, in list order; the flower and the kiss are named by id. */
    public final List<Gift> gifts = new ArrayList<>(List.of(new Gift(293, "Flower", 10), new Gift(301, "Kiss", 50), new Gift(302, "Teddy", 200)));
    public int flowerGiftId = 293;
    public int kissGiftId = 301;

    /** The gifts each account received, by uid, newest first: name, num, ctime (yyyy-MM-dd HH:mm). */
    final Map<Long, List<Map<String, Object>>> received = new java.util.HashMap<>();

    /** The topics the chat suggests to start a conversation with, in list order: title, title2, content. */
    public final List<Map<String, Object>> topics = new ArrayList<>(List.of(
            topic("Travel", "Where to next?", "The best place you have been to"),
            topic("Food", "Cook or eat out?", "The dish you make best"),
            topic("Music", "On repeat", "The song you played most this week")));

    static Map<String, Object> topic(String title, String title2, String content) {
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("title", title);
        topic.put("title2", title2);
        topic.put("content", content);
        return topic;
    }

    ChatEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/social/im/chat_room_v2", params -> chatRoom(state.signedIn(params), peer(params.get("target_uid"))));
        server.on("/social/im/chat_room_extend", params -> chatRoomExtend(state.signedIn(params), peer(params.get("target_uid"))));
        server.on("/social/im/im_check", params -> check(state.signedIn(params), peer(params.get("tuid"))));
        server.on("/social/im/message_charge", params -> charge(state.signedIn(params), peer(params.get("tuid")), params.getOrDefault("uuid", "")));
        server.on("/social/im/intimacy", params -> intimacy(state.signedIn(params), peer(params.get("tuid"))));
        server.on("/social/topic/alRecommend", params -> topicPage(state.signedIn(params), params.getOrDefault("page", "1")));
        server.on("/account/convert_list", params -> receivedPage(state.signedIn(params), params.getOrDefault("page", "1")));
        server.on("/social/gift/gift_list_v2", params -> giftList(state.signedIn(params)));
        server.on("/social/gift/send_gift", params -> sendGift(state.signedIn(params), peer(params.get("tuid")),
                params.getOrDefault("giftId", ""), params.getOrDefault("giftNum", "1"), "bag".equals(params.get("from"))));
    }

    BackendState.Account peer(String tuid) throws BackendServer.ApiError {
        BackendState.Account peer = null;
        try {
            peer = state.social.byUid(Long.parseLong(tuid));
        } catch (NumberFormatException | NullPointerException e) {
            // no such user
        }
        if (peer == null) {
            throw new BackendServer.ApiError("No such user");
        }
        return peer;
    }

    /** What me pays for one message to peer. */
    long priceOf(BackendState.Account me, BackendState.Account peer) {
        return me.sex == 1 && peer.sex == 2 ? messagePrice : 0;
    }

    static String pair(BackendState.Account a, BackendState.Account b) {
        return Math.min(a.uid, b.uid) + "-" + Math.max(a.uid, b.uid);
    }

    int level(BackendState.Account a, BackendState.Account b) {
        return chargedMessages.getOrDefault(pair(a, b), 0) / MESSAGES_PER_LEVEL;
    }

    boolean isNoble(BackendState.Account account) {
        Integer level = state.shop.nobleLevels.get(account.uid);
        return level != null && level > 0;
    }

    Map<String, Object> balances(BackendState.Account me) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mycoin", me.coins);
        data.put("mybean", me.beans);
        data.put("mygold", me.gold);
        return data;
    }

    /** The chat with peer as me may use it (EnergyQMDBean): balances, whether messages may go, the sweet level. */
    synchronized Map<String, Object> chatRoom(BackendState.Account me, BackendState.Account peer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin", me.coins);
        data.put("bean", me.beans);
        data.put("gold", me.gold);
        data.put("privateMsg", 1);
        data.put("realtimeFlg", 1);
        data.put("is_can_send_pic", 1);
        data.put("user_level", me.level);
        data.put("sweetLevel", level(me, peer));
        data.put("isVerfy", 0);
        data.put("isBubble", 0);
        return data;
    }

    /** The chat's extended info: free chat (when messages cost nothing) and whether me has ever paid. */
    synchronized Map<String, Object> chatRoomExtend(BackendState.Account me, BackendState.Account peer) {
        boolean paid = false;
        synchronized (state) {
            for (BackendState.PayOrder order : state.payOrders) {
                paid |= order.uid == me.uid && order.paid;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_free_1v1", priceOf(me, peer) == 0 ? 1 : 0);
        data.put("firstpay", paid ? 0 : 1);
        return data;
    }

    /**
     * Whether me may send a message to peer: refused with -5009 when peer takes messages from
     * nobles only and me is none, with -5 when me's coins do not pay the message.
     */
    synchronized Map<String, Object> check(BackendState.Account me, BackendState.Account peer) throws BackendServer.ApiError {
        if (nobleOnlyChat.contains(peer.uid) && !isNoble(me)) {
            throw new BackendServer.ApiError(-5009, "Only nobles may message this user", null);
        }
        long price = priceOf(me, peer);
        if (me.coins < price) {
            throw new BackendServer.ApiError(-5, "Not enough coins", balances(me));
        }
        Map<String, Object> data = balances(me);
        data.put("price", price);
        return data;
    }

    /** Charges a sent message (uuid, once): its price leaves me's coins; the balances after it. */
    synchronized Map<String, Object> charge(BackendState.Account me, BackendState.Account peer, String uuid) throws BackendServer.ApiError {
        if (!uuid.isEmpty() && !chargedUuids.add(uuid)) {
            return balances(me);
        }
        long price = priceOf(me, peer);
        if (me.coins < price) {
            chargedUuids.remove(uuid);
            throw new BackendServer.ApiError(-5, "Not enough coins", balances(me));
        }
        me.coins -= price;
        state.spent(me, "Message to " + peer.nickname, price);
        chargedMessages.merge(pair(me, peer), 1, Integer::sum);
        return balances(me);
    }

    synchronized Map<String, Object> intimacy(BackendState.Account me, BackendState.Account peer) {
        int count = chargedMessages.getOrDefault(pair(me, peer), 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("level", count / MESSAGES_PER_LEVEL);
        data.put("score", count);
        data.put("nextScore", (count / MESSAGES_PER_LEVEL + 1) * MESSAGES_PER_LEVEL);
        data.put("sweetPopFlg", 0);
        return data;
    }

    Map<String, Object> giftJson(Gift gift) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("giftId", gift.id);
        g.put("giftName", gift.name);
        g.put("price", gift.price);
        g.put("pic", "");
        // The gift panel reads a gift's name and price as name and coin.
        g.put("name", gift.name);
        g.put("coin", gift.price);
        return g;
    }

    synchronized Map<String, Object> giftList(BackendState.Account me) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> data = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            list.add(giftJson(gift));
            if (gift.id == flowerGiftId) {
                data.put("flower", giftJson(gift));
            }
            if (gift.id == kissGiftId) {
                data.put("kiss", giftJson(gift));
            }
        }
        data.put("list", list);
        // The gift panel's tabs: all the chat's gifts under one tab.
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("tag_name", "Gifts");
        tab.put("list", list);
        data.put("tag_list", List.of(tab));
        return data;
    }

    /** Ten of the gifts me received a page (pages from 1), newest first; an empty list past the last. */
    /** One page (from 1, ten a page) of the chat's topics; refused when the user is not signed in. */
    synchronized List<Map<String, Object>> topicPage(BackendState.Account me, String page) throws BackendServer.ApiError {
        int from;
        try {
            from = Math.max(0, (Integer.parseInt(page) - 1) * 10);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("Bad page");
        }
        return new ArrayList<>(topics.subList(Math.min(from, topics.size()), Math.min(from + 10, topics.size())));
    }

    synchronized Map<String, Object> receivedPage(BackendState.Account me, String page) {
        List<Map<String, Object>> all = received.getOrDefault(me.uid, List.of());
        int from;
        try {
            from = Math.max(0, (Integer.parseInt(page) - 1) * 10);
        } catch (NumberFormatException e) {
            from = 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))));
        return data;
    }

    /** Sends num of a gift to peer: its price times num leaves me's coins (refused with -5 when short). */
    public synchronized Map<String, Object> sendGift(BackendState.Account me, BackendState.Account peer, String giftId, String giftNum) throws BackendServer.ApiError {
        return sendGift(me, peer, giftId, giftNum, false);
    }

    /**
     * Sends num of a gift to peer, from the bag (fromBag: one held is spent per gift, refused when
     * fewer are held) or bought (its price times num leaves me's coins, refused with -5 when
     * short). The gift then reaches the chat as a gift message from me to peer.
     */
    synchronized Map<String, Object> sendGift(BackendState.Account me, BackendState.Account peer, String giftId, String giftNum, boolean fromBag) throws BackendServer.ApiError {
        Gift gift = null;
        for (Gift g : gifts) {
            if (String.valueOf(g.id).equals(giftId)) {
                gift = g;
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
        long cost = gift.price * num;
        int left = num;
        if (fromBag) {
            left = state.gifts.take(me, gift.id, num);
        } else {
            if (me.coins < cost) {
                throw new BackendServer.ApiError(-5, "Not enough coins", balances(me));
            }
            me.coins -= cost;
            state.spent(me, "Gift: " + gift.name + " x" + num, cost);
        }
        peer.beans += cost;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("name", gift.name);
        record.put("num", num);
        record.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date()));
        received.computeIfAbsent(peer.uid, uid -> new ArrayList<>()).add(0, record);
        if (giftMessages != null) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("from", String.valueOf(me.uid));
            message.put("to", String.valueOf(peer.uid));
            message.put("giftId", String.valueOf(gift.id));
            message.put("giftNum", num);
            message.put("giftName", gift.name);
            giftMessages.accept(message);
        }
        Map<String, Object> data = balances(me);
        data.put("id", gift.id);
        data.put("num", left);
        data.put("isim", 0);
        return data;
    }

    /**
     * The IM server the gift messages go through (from, to, giftId, giftNum, giftName): the
     * backend runs outside the app's sandbox, so the host hands it the app's IM server.
     */
    public java.util.function.Consumer<Map<String, Object>> giftMessages;
}

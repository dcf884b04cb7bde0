// Stand-in for the app's own API server (see BackendServer): one-to-one calls - asking whether a
// call may start, the charge of each minute of it, and its rating once it ended - on the calls and
// coins BackendState keeps.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A call costs what the callee asks a minute for it (their price of type 4 video or 3 voice, set
 * on the price screen). Asking for a call is refused when the caller can't pay its first minute
 * (result -5, as the app's recharge path expects); each charge takes one minute's price from the
 * caller's coins and gives it to the callee's beans, until the coins run short (-5, the call ends).
 * A man's call to the woman a random match gave him costs the match's price (MatchEndpoints.matchPriceOf).
 */
public class CallEndpoints {
    final BackendState state;

    /** A call asked for: who calls whom, at what price a minute, and the minutes charged. */
    public static class Call {
        public final String rtId;
        public final long callerUid;
        public final long calleeUid;
        public final int chatType;
        public final long price;
        public final String chatFrom;
        public int minutesCharged;
        public boolean ended;
        /** The caller's rating once the call ended (RatingDialog's fields), null until rated. */
        public Map<String, String> rating;

        Call(String rtId, long callerUid, long calleeUid, int chatType, long price, String chatFrom) {
            this.rtId = rtId;
            this.callerUid = callerUid;
            this.calleeUid = calleeUid;
            this.chatType = chatType;
            this.price = price;
            this.chatFrom = chatFrom;
        }
    }

    /** Every call asked for, oldest first. */
    public final List<Call> calls = new ArrayList<>();

    /**
     * The choices a call's rating offers (realtime_comment of /cfgv2/init_sync): voice_, video_ and
     * boy_video_ (a woman rating a man's video call) positive and negative lists of key and text.
     */
    public final Map<String, List<Map<String, Object>>> ratingChoices = new LinkedHashMap<>();

    /** The stars a rating starts at (realtime_default_score). */
    public int ratingDefaultScore = 5;

    /** A connected call whose caller pays no next minute within this time after the last one has ended. */
    public long minuteWindowMillis = 70_000;

    private final java.util.concurrent.ScheduledExecutorService endChecks =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "backend-call-end");
                t.setDaemon(true);
                return t;
            });

    CallEndpoints(BackendState state) {
        this.state = state;
        choices("voice", new String[]{"Nice voice", "Good talk"}, new String[]{"Rude", "Could not hear"});
        choices("video", new String[]{"Friendly", "Good looking"}, new String[]{"Rude", "Camera off"});
        choices("boy_video", new String[]{"Polite", "Fun"}, new String[]{"Rude", "Indecent"});
    }

    private void choices(String kind, String[] positive, String[] negative) {
        int key = ratingChoices.size() * 10 + 1;
        for (String side : new String[]{"positive", "negative"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String text : side.equals("positive") ? positive : negative) {
                Map<String, Object> choice = new LinkedHashMap<>();
                choice.put("key", key++);
                choice.put("value", text);
                list.add(choice);
            }
            ratingChoices.put(kind + "_" + side, list);
        }
    }

    void register(BackendServer server) {
        server.on("/social/im/askforrealtime", params -> askForRealtime(state.signedIn(params),
                params.getOrDefault("to_uid", ""), params.getOrDefault("chat_type", "video"), params.getOrDefault("chat_source", "")));
        server.on("/social/im/realtimeSpend", params -> spend(state.signedIn(params), params.getOrDefault("rt_id", ""),
                "1".equals(params.get("nochatting"))));
        registerUserTips(server);
        BackendServer.Endpoint initSync = server.endpoint("/cfgv2/init_sync");
        server.on("/cfgv2/init_sync", params -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) initSync.answer(params);
            synchronized (state) {
                data.put("realtime_comment", new LinkedHashMap<>(ratingChoices));
                data.put("realtime_default_score", ratingDefaultScore);
            }
            return data;
        });
        server.on("/avchat/rating/submit", params -> rate(state.signedIn(params), params));
    }

    /**
     * The call has ended: the caller is sent the rating tip (1228, from the system account 911)
     * naming the call, its kind and the other user.
     */
    void end(Call call) {
        call.ended = true;
        String json = "{\"tipsType\":1228,\"rt_id\":\"" + call.rtId + "\",\"tuid\":" + call.calleeUid
                + ",\"dataType\":" + call.chatType + ",\"rating_type\":1,\"comment_type\":1}";
        state.im("sendCustomJson", "911", String.valueOf(call.callerUid), "[Rating]",
                "com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment", json);
    }

    /** Ends call when minuteWindowMillis passes with no charge after the charge count seen now. */
    private void checkEndLater(Call call, int charged) {
        endChecks.schedule(() -> {
            synchronized (state) {
                if (call.ended || call.minutesCharged != charged) {
                    return;
                }
                end(call);
            }
        }, minuteWindowMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Keeps the caller's rating of an ended call of theirs (once). */
    Map<String, Object> rate(BackendState.Account me, Map<String, String> params) throws BackendServer.ApiError {
        synchronized (state) {
            for (Call call : calls) {
                if (call.rtId.equals(params.get("rt_id")) && call.callerUid == me.uid) {
                    if (!call.ended || call.rating != null) {
                        throw new BackendServer.ApiError("This call can't be rated");
                    }
                    call.rating = new LinkedHashMap<>();
                    for (String field : new String[]{"tuid", "score", "rate", "rating_content", "comment_type"}) {
                        call.rating.put(field, params.getOrDefault(field, ""));
                    }
                    return null;
                }
            }
        }
        throw new BackendServer.ApiError("This call does not exist");
    }

    BackendState.Account account(String uid) throws BackendServer.ApiError {
        synchronized (state) {
            for (BackendState.Account account : state.accountsByEmail.values()) {
                if (String.valueOf(account.uid).equals(uid)) {
                    return account;
                }
            }
        }
        throw new BackendServer.ApiError("This user does not exist");
    }

    /** The callee's price a minute for a call of chatType (3 voice, 4 video); 0 while they set none. */
    long priceOf(BackendState.Account callee, int chatType) {
        Integer price = state.profile.profileOf(callee).prices.get(chatType);
        return price == null ? 0 : price;
    }

    Map<String, Object> askForRealtime(BackendState.Account caller, String toUid, String chatType, String chatFrom)
            throws BackendServer.ApiError {
        BackendState.Account callee = account(toUid);
        if (callee.uid == caller.uid) {
            throw new BackendServer.ApiError("You can't call yourself");
        }
        int type = "audio".equals(chatType) ? 3 : 4;
        long price = priceOf(callee, type);
        synchronized (state) {
            Map<String, Object> matched = state.match.joinMatchCall(caller, callee);
            if (matched != null) {
                return matched;
            }
            Long matchPrice = state.match.matchPriceOf(caller, callee);
            if (matchPrice != null) {
                price = matchPrice;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("price", price);
            if (caller.coins < price) {
                throw new BackendServer.ApiError(-5, "Not enough coins for this call", data);
            }
            Call call = new Call(UUID.randomUUID().toString(), caller.uid, callee.uid, type, price, chatFrom);
            calls.add(call);
            data.put("rt_id", call.rtId);
            data.put("chat_from", chatFrom);
            data.put("nickname", callee.nickname);
            Map<String, Object> rtc = new LinkedHashMap<>();
            rtc.put("channel_name", "call_" + call.rtId);
            rtc.put("token", UUID.randomUUID().toString());
            data.put("rtc", rtc);
            return data;
        }
    }

    /**
     * Charges a minute of the caller's call rtId (nothing while they are not talking); the callee's
     * call screen asks too (a matched woman joins the man's call) and is charged nothing.
     */
    Map<String, Object> spend(BackendState.Account me, String rtId, boolean notChatting) throws BackendServer.ApiError {
        synchronized (state) {
            Call call = null;
            for (Call c : calls) {
                if (c.rtId.equals(rtId) && (c.callerUid == me.uid || c.calleeUid == me.uid)) {
                    call = c;
                }
            }
            if (call == null || call.ended) {
                throw new BackendServer.ApiError(-10007, "This call has ended", null);
            }
            if (!notChatting && call.callerUid == me.uid) {
                if (me.coins < call.price) {
                    end(call);
                    throw new BackendServer.ApiError(-5, "Not enough coins, the call has ended", null);
                }
                me.coins -= call.price;
                state.spent(me, "Call: 1 minute", call.price);
                account(String.valueOf(call.calleeUid)).beans += call.price;
                call.minutesCharged++;
                checkEndLater(call, call.minutesCharged);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mycoin", me.coins);
            return data;
        }
    }

    void registerUserTips(BackendServer server) {
        server.on("/live/room/user_tips", params -> userTips(state.signedIn(params), params.getOrDefault("to_uid", "")));
    }

    /**
     * The other user of a call as the call screen shows them (/live/room/user_tips): name, face,
     * sex, age, level, their place (flag) and whether the asker follows them.
     */
    Map<String, Object> userTips(BackendState.Account me, String toUid) throws BackendServer.ApiError {
        BackendState.Account other = account(toUid);
        synchronized (state) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", String.valueOf(other.uid));
            user.put("sex", other.sex);
            user.put("nickname", other.nickname);
            user.put("appface", other.appface);
            user.put("follow", me.following.contains(other.uid) ? 1 : 0);
            user.put("flag", state.settingsOf(other).location);
            user.put("age", other.age);
            user.put("level", other.level);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userinfo", user);
            return data;
        }
    }
}

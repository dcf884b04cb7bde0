// Stand-in for the app's own API server (see BackendServer): one-to-one calls - asking whether a
// call may start, and the charge of each minute of it - on the calls and coins BackendState keeps.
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

    CallEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.on("/social/im/askforrealtime", params -> askForRealtime(state.signedIn(params),
                params.getOrDefault("to_uid", ""), params.getOrDefault("chat_type", "video"), params.getOrDefault("chat_source", "")));
        server.on("/social/im/realtimeSpend", params -> spend(state.signedIn(params), params.getOrDefault("rt_id", ""),
                "1".equals(params.get("nochatting"))));
        registerUserTips(server);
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

    /** Charges a minute of the caller's call rtId (nothing while they are not talking). */
    Map<String, Object> spend(BackendState.Account caller, String rtId, boolean notChatting) throws BackendServer.ApiError {
        synchronized (state) {
            Call call = null;
            for (Call c : calls) {
                if (c.rtId.equals(rtId) && c.callerUid == caller.uid) {
                    call = c;
                }
            }
            if (call == null || call.ended) {
                throw new BackendServer.ApiError(-10007, "This call has ended", null);
            }
            if (!notChatting) {
                if (caller.coins < call.price) {
                    call.ended = true;
                    throw new BackendServer.ApiError(-5, "Not enough coins, the call has ended", null);
                }
                caller.coins -= call.price;
                state.spent(caller, "Call: 1 minute", call.price);
                account(String.valueOf(call.calleeUid)).beans += call.price;
                call.minutesCharged++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mycoin", caller.coins);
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

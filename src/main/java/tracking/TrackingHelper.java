package tracking;

import java.util.HashMap;
import java.util.Map;

import report.EventReporter;

/**
 * The analytics of the account: the install channel, and the session, registration, login and
 * logout events.
 */
public class TrackingHelper {

    /** The install channel (TD_CHANNEL_ID of the manifest). */
    public static int channelId;

    /** A session is open (restored at start or after a login): events from now on belong to the user. */
    public static void onSessionReady() {
        EventReporter.onEvent("会话", "会话就绪", channel());
    }

    public static void onLogout() {
        EventReporter.onEvent("会话", "退出登录", channel());
    }

    /** A new account was registered with the given login kind. */
    public static void onRegister(int loginType, String uid) {
        Map<String, String> values = channel();
        values.put("login_type", String.valueOf(loginType));
        values.put("uid", uid);
        EventReporter.onEvent("注册登录", "注册成功", values);
    }

    public static void onLogin(int loginType, String uid, int sex) {
        Map<String, String> values = channel();
        values.put("login_type", String.valueOf(loginType));
        values.put("uid", uid);
        values.put("sex", String.valueOf(sex));
        EventReporter.onEvent("注册登录", "登录成功", values);
    }

    private static Map<String, String> channel() {
        Map<String, String> values = new HashMap<>();
        values.put("channel", String.valueOf(channelId));
        return values;
    }
}

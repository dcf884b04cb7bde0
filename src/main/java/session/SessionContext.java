package session;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** One open chat: its screen, its session and the callback its panels report to. */
public class SessionContext {
    public final Activity activity;
    public final String sessionId;
    public final SessionTypeEnum sessionType;
    public final SessionCallback proxy;

    public SessionContext(Activity activity, String sessionId, SessionTypeEnum sessionType, SessionCallback proxy) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}

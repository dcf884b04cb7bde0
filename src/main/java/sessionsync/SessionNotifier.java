package sessionsync;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** Tells the recent-contact observers that a session changed, so the lists redraw its row. */
public class SessionNotifier {

    public static void notifySession(String sessionId) {
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (sessionId.equals(contact.getContactId()) && contact.getSessionType() == SessionTypeEnum.P2P) {
                NIMClient.getService(MsgService.class).updateRecentAndNotify(contact);
                return;
            }
        }
    }
}

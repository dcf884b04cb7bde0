package chat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rentavan.melo.thirds.nim.bean.EnergyQMDBean;

import java.util.HashMap;
import java.util.Map;

/** Local lines a chat session gets without anything being sent: tips, and the bubble mark. */
public class RecentSessionHelper {

    /**
     * Puts a tip line (text) into the chat with account; type tells the kind of tip, notify
     * shows it in an open chat at once.
     */
    public static void insertTips(String account, int type, boolean notify, String text) {
        IMMessage tip = MessageBuilder.createTipMessage(account, SessionTypeEnum.P2P, text);
        Map<String, Object> extension = new HashMap<>();
        extension.put("tips_type", type);
        tip.setLocalExtension(extension);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, notify);
    }

    /** The truth tip: a reminder to be honest, shown in the open chat. */
    public static void insertTruthTips(String account, String text) {
        insertTips(account, 4, true, text);
    }

    /** Marks the message to pop up as a bubble on the other side. */
    public static void applyBubble(EnergyQMDBean sessionInfo, IMMessage message) {
        Map<String, Object> extension = message.getRemoteExtension() == null
                ? new HashMap<>() : new HashMap<>(message.getRemoteExtension());
        extension.put("isBubble", 1);
        message.setRemoteExtension(extension);
    }

    /**
     * The recent-list entry of the conversation contactId (a one-to-one chat when p2p, else a
     * team's), from account, showing content at time.
     */
    public static com.netease.nimlib.sdk.msg.model.RecentContact createRecentContact(final String contactId, final String account,
            final boolean p2p, final String content, final long time) {
        return new com.rentavan.melo.component.msg.SimpleRecentContact() {
            @Override
            public String getContactId() { return contactId; }
            @Override
            public String getFromAccount() { return account; }
            @Override
            public SessionTypeEnum getSessionType() { return p2p ? SessionTypeEnum.P2P : SessionTypeEnum.Team; }
            @Override
            public String getContent() { return content; }
            @Override
            public long getTime() { return time; }
        };
    }

    /** Saves the entry in the IM's recent list (when newer than its latest message) and tells the list's observers. */
    public static void saveRecentContact(com.netease.nimlib.sdk.msg.model.RecentContact recent) {
        NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
    }
}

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
}

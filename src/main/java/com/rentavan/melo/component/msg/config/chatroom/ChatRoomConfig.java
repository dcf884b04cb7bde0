package com.rentavan.melo.component.msg.config.chatroom;

/** Per-chat counters kept between openings (saved by ChatRoomConfigControl). */
public class ChatRoomConfig {
    private ChatVideoPopControlBean chatVideoPopControlBean = new ChatVideoPopControlBean(0, false, System.currentTimeMillis(), false);
    private ChatTruthTipsBean chatTruthTipsBean = new ChatTruthTipsBean(0, System.currentTimeMillis());
    /** Messages sent today, for the first-recharge offer. */
    private int chatMsgNums;

    public ChatVideoPopControlBean getChatVideoPopControlBean() { return chatVideoPopControlBean; }
    public void setChatVideoPopControlBean(ChatVideoPopControlBean bean) { this.chatVideoPopControlBean = bean; }
    public ChatTruthTipsBean getChatTruthTipsBean() { return chatTruthTipsBean; }
    public void setChatTruthTipsBean(ChatTruthTipsBean bean) { this.chatTruthTipsBean = bean; }
    public int getChatMsgNums() { return chatMsgNums; }
    public void setChatMsgNums(int chatMsgNums) { this.chatMsgNums = chatMsgNums; }
}

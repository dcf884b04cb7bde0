package com.rentavan.melo.component.msg.config.chatroom;

/** Counts charged messages of one chat for the truth tip, and when it last showed (reset daily). */
public class ChatTruthTipsBean {
    private int msgNum;
    private long lastTime;

    public ChatTruthTipsBean(int msgNum, long lastTime) {
        this.msgNum = msgNum;
        this.lastTime = lastTime;
    }

    public int getMsgNum() { return msgNum; }
    public void setMsgNum(int msgNum) { this.msgNum = msgNum; }
    public long getLastTime() { return lastTime; }
    public void setLastTime(long lastTime) { this.lastTime = lastTime; }
}

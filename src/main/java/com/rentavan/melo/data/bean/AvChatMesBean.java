package com.rentavan.melo.data.bean;

import java.io.Serializable;

/**
 * One row of the in-call chat list (chat.message.providers): who sent it (fromAccount; isSelf 1
 * for the signed-in user), its text (content, and translateContent once translated), the gift it
 * carries (giftId), whether the peer is followed (followState 1), the seconds a pay guide counts
 * from (delay), and a system tip's colour and the link it opens (msg_color, uri_type, uri_param).
 */
public class AvChatMesBean implements Serializable {

    private String fromAccount;
    private int isSelf;
    private String content;
    private String translateContent;
    private String giftId;
    private int followState;
    private int delay;
    private String msg_color;
    private String uri_type;
    private String uri_param;

    public String getFromAccount() { return fromAccount; }

    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }

    public int getIsSelf() { return isSelf; }

    public void setIsSelf(int isSelf) { this.isSelf = isSelf; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getTranslateContent() { return translateContent; }

    public void setTranslateContent(String translateContent) { this.translateContent = translateContent; }

    public String getGiftId() { return giftId; }

    public void setGiftId(String giftId) { this.giftId = giftId; }

    public int getFollowState() { return followState; }

    public void setFollowState(int followState) { this.followState = followState; }

    public int getDelay() { return delay; }

    public void setDelay(int delay) { this.delay = delay; }

    public String getMsg_color() { return msg_color; }

    public void setMsg_color(String msg_color) { this.msg_color = msg_color; }

    public String getUri_type() { return uri_type; }

    public void setUri_type(String uri_type) { this.uri_type = uri_type; }

    public String getUri_param() { return uri_param; }

    public void setUri_param(String uri_param) { this.uri_param = uri_param; }
}

package com.rentavan.melo.notice;

import java.io.Serializable;

/**
 * An in-app notice: its kind (2: a message, 103: a greeting, 6: a moment), the texts, the sender's
 * face and where a tap leads (the chat's account and nickname, or the moment's id).
 */
public class NoticeInfo implements Serializable {
    private int type;
    private String title;
    private String content;
    private String faceUrl;
    private String messageTarget;
    private String messageExtra;
    private String dynamicTarget;

    public int getType() { return type; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getFaceUrl() { return faceUrl; }

    public String getMessageTarget() { return messageTarget; }

    public String getMessageExtra() { return messageExtra; }

    public String getDynamicTarget() { return dynamicTarget; }
}

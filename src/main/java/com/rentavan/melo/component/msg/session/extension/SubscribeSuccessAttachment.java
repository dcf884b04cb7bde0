package com.rentavan.melo.component.msg.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.rentavan.melo.data.bean.vip.SubscribeSuccessBean;

/** The system account's message after a VIP subscription went through: what the subscription brought. */
public class SubscribeSuccessAttachment implements MsgAttachment {
    private SubscribeSuccessBean bean;

    public SubscribeSuccessBean getBean() { return bean; }
}

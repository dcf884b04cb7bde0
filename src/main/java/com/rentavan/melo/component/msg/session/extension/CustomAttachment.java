package com.rentavan.melo.component.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** A custom chat message body of a given type whose fields are packed into, and parsed from, a JSON object. */
public abstract class CustomAttachment implements MsgAttachment {

    protected final int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);
}

package com.zenroro.club.sv.common.net;

import com.mt.http.net.JSONHttpResponseHandler;

/** The older screens' name for the API answer handler. */
public abstract class JsonResponseHandler extends JSONHttpResponseHandler<Object> {

    public JsonResponseHandler(Class<?> responseClass) {
        super(responseClass);
    }
}

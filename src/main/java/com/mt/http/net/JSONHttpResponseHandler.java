package com.mt.http.net;

import com.google.gson.Gson;
import com.mt.http.bean.HttpBaseResponse;

/**
 * Receives one API answer on the main thread: the JSON body is read as the response class given to the
 * constructor and handed to onSuccess; a failed request or an unreadable body goes to onFailure.
 */
public abstract class JSONHttpResponseHandler<T> {

    private static final Gson GSON = new Gson();

    private final Class<?> responseClass;

    public JSONHttpResponseHandler(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public void onSuccess(HttpBaseResponse response) {
    }

    public void onFailure(Throwable throwable) {
    }

    /** Called by the HTTP client with the body of a successful request. */
    public void handleBody(String body) {
        HttpBaseResponse response;
        try {
            response = (HttpBaseResponse) GSON.fromJson(body, responseClass);
        } catch (RuntimeException e) {
            onFailure(e);
            return;
        }
        if (response == null) {
            onFailure(new IllegalStateException("empty response"));
        } else {
            onSuccess(response);
        }
    }
}

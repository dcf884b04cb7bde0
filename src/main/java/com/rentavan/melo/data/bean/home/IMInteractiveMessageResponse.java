/*
 * Carries one page of interaction messages in the server's HTTP response, read through getData as
 * an IMInteractiveMessageModel.
 */
package com.rentavan.melo.data.bean.home;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /feed/social/getInteractiveMsgV2. */
public class IMInteractiveMessageResponse extends HttpBaseResponse {
    private IMInteractiveMessageModel data;

    public IMInteractiveMessageModel getData() {
        return data;
    }
}

/*
 * Adds an InitSyncNewBean payload to HttpBaseResponse; getData returns it unchanged, null when
 * never set.
 */
package com.rentavan.melo.data.bean.http.init;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of ApiUrls.INIT_SYNC_PATH. */
public class InitSyncNewResponse extends HttpBaseResponse {
    private InitSyncNewBean data;

    public InitSyncNewBean getData() {
        return data;
    }
}

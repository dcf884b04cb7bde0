package com.rentavan.melo.data.bean.retention;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /social/im/getRealtimeRetentionDialog: the offer, or no data when none is due. */
public class AvRetentionDialogResponse extends HttpBaseResponse {
    private AvRetentionDialogBean data;

    public AvRetentionDialogBean getData() {
        return data;
    }
}

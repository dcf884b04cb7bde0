/*
 * Adds the user's own VIP state to the shared response envelope, read through getData.
 */
package com.rentavan.melo.data.bean.vip;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /u/Vip/getUserVipInfo. */
public class MineVipInfoResponse extends HttpBaseResponse {
    private MineVipInfoBean data;

    public MineVipInfoBean getData() { return data; }
}

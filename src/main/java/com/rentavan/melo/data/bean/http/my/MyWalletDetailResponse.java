/*
 * Adds a MyWalletDetailData payload to HttpBaseResponse; getData returns it as stored, possibly
 * null.
 */
package com.rentavan.melo.data.bean.http.my;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /user/getEarningDetail. */
public class MyWalletDetailResponse extends HttpBaseResponse {
    private MyWalletDetailData data;

    public MyWalletDetailData getData() { return data; }
}

/*
 * Adds the claim's result to the shared response envelope; data stays null unless parsing fills
 * it.
 */
package com.rentavan.melo.data.bean.vip;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /u/Vip/signDailyVipReward. */
public class DailyRewardResultResponse extends HttpBaseResponse {
    private DailyRewardResultBean data;

    public DailyRewardResultBean getData() { return data; }
}

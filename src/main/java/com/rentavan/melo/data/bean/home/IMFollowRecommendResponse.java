/*
 * Carries the list of follow suggestions in the server's HTTP response, each entry an
 * IMFollowRecommendModel.
 */
package com.rentavan.melo.data.bean.home;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The answer of /feed/social/getFollowRecommend. */
public class IMFollowRecommendResponse extends HttpBaseResponse {
    private List<IMFollowRecommendModel> data;

    public List<IMFollowRecommendModel> getData() {
        return data;
    }
}

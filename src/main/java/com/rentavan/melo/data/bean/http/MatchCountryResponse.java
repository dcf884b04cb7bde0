/*
 * Carries the recommended users as a plain list in data, read through one getter; data stays null
 * when never assigned.
 */
package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.RecommendUser;

import java.util.List;

/** The answer of /social/recommend/getBoyList: the recommended users. */
public class MatchCountryResponse extends HttpBaseResponse {
    private List<RecommendUser> data;

    public List<RecommendUser> getData() { return data; }
}

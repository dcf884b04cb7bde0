/*
 * Wraps one page of moments in the server's HTTP response and hands the list out through getData.
 */
package com.rentavan.melo.data.bean.dynamic;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** A page of moments. */
public class DynamicListResponse extends HttpBaseResponse {
    private List<Dynamic> data;

    public List<Dynamic> getData() {
        return data;
    }
}

package com.rentavan.melo.data.bean.http.dynamic;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.dynamic.Dynamic;

import java.util.List;

/** The answer of /feed/dynamic/list: one page of moments, newest first. */
public class DynamicListResponse extends HttpBaseResponse {
    private List<Dynamic> data;

    public List<Dynamic> getData() {
        return data;
    }
}

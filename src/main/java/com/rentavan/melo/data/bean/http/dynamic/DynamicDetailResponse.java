package com.rentavan.melo.data.bean.http.dynamic;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.dynamic.Dynamic;

/** The answer of /feed/dynamic/detail and /feed/dynamic/add: one moment. */
public class DynamicDetailResponse extends HttpBaseResponse {
    private Dynamic data;

    public Dynamic getData() { return data; }
}

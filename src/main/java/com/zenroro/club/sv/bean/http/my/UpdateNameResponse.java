package com.zenroro.club.sv.bean.http.my;

import com.mt.http.bean.HttpBaseResponse;

import java.util.Map;

/** The answer to a change of one profile field: the fields as the server now holds them. */
public class UpdateNameResponse extends HttpBaseResponse {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}

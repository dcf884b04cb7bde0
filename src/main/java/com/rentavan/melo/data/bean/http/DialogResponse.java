package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The answer of the first-screen dialog list: the type codes of the dialogs to show, in order. */
public class DialogResponse extends HttpBaseResponse {
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}

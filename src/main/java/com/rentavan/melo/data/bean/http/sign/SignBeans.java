package com.rentavan.melo.data.bean.http.sign;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /task-v1/Task/signTasks: the daily sign-in grid. */
public class SignBeans extends HttpBaseResponse {
    private SignListBean data;

    public SignListBean getData() {
        return data;
    }
}

package com.mt.http.bean;

/** The envelope of every answer of the app's API: result 1 is success, msg says why not. */
public class HttpBaseResponse {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

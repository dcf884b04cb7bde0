package com.rentavan.melo.data.bean.http.login;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of ApiUrls.SEND_CODE: the challenge id the code goes with, and when another may be asked for. */
public class SmsCodeResponse extends HttpBaseResponse {
    private EmailCodeResponse data;

    public EmailCodeResponse getData() { return data; }
}

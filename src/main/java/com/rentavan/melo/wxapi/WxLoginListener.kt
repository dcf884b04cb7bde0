package com.rentavan.melo.wxapi

/** The result of a WeChat sign-in: the auth code, or WeChat's error code with its text. */
interface WxLoginListener {
    fun onSuccess(code: String)

    fun onFailure(wxErrCode: Int, errStr: String)
}

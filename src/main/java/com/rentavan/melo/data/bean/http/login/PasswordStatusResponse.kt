/*
 * Holds the password account status; all four flags start false until a value is set.
 */
package com.rentavan.melo.data.bean.http.login

/**
 * 密码账号状态响应。
 */
class PasswordStatusResponse {
    /** 是否已设置过密码 */
    var has_password:Boolean=false
    /** 是否已绑定邮箱 */
    var email_bound:Boolean=false
    /** 是否已绑定手机号 */
    var phone_bound:Boolean=false
    var need_set_password:Boolean=false
}

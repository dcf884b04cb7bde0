/*
 * Holds the reply to an email code request; unset values stay null or zero.
 */
package com.rentavan.melo.data.bean.http.login

class EmailCodeResponse {
    var challenge_id:String?=null
    var retry_after = 0
    var expires_in = 0
}

package com.rentavan.melo.utils.account

import com.rentavan.melo.data.bean.UserLoginInfo

/** The signed-in account's credentials for the services that ask for them. */
object AccountHelper {

    /** Hands [callback] the signed-in account's session token, or null when no one is signed in. */
    fun getToken(callback: (String?) -> Unit) {
        val user = UserLoginInfo.getInstance()
        callback(if (user.isLogin()) user.getToken() else null)
    }
}

package com.mt.faceverification.net

/** The mid server's answer to an appeal (account_face_compares/{bzid}). */
class AppealResponse {
    var code: Int = 0
    var message: String? = null
}

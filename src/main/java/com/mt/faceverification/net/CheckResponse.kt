package com.mt.faceverification.net

/** The mid server's answer to account_face_audit_checks: the audit status and the action it ran. */
class CheckResponse {
    var code: Int = 0
    var message: String? = null
    var data: Data? = null

    class Data {
        var status: Int = 0
        var action: String? = null
    }
}

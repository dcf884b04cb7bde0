package com.mt.faceverification.net

/** The mid server's answer to biopsy_drivers: which liveness vendor (driver) this app uses. */
class SdkTypeResponse {
    var code: Int = 0
    var message: String? = null
    var data: Data? = null

    class Data {
        var driver: String? = null
    }
}

package com.mt.faceverification.net

/**
 * The mid server's answer to biopsy_initializes: the id of the liveness run it opened and the
 * vendor SDK's configuration (client_configs, a JSON text handed to the SDK as is).
 */
class SdkConfigResponse {
    var code: Int = 0
    var message: String? = null
    var data: Data? = null

    class Data {
        var id: String? = null
        var client_configs: String? = null
    }
}

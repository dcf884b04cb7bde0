package com.mt.faceverification.net

/** The part of client_configs the Tencent SDK needs: its session token. */
class ClientConfigsBean {
    var sdkToken: String? = null
}

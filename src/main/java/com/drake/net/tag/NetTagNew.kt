package com.drake.net.tag

/**
 * Which server a request goes to, as a request tag: the app's own server (with its payload
 * encrypted or not) or the middle platform. HeaderInterceptor picks the headers from it.
 */
enum class NetTagNew {
    SELF,
    SELF_NO_ENCRYPT,
    MID
}

// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.request

/** HTTP method of a request. */
enum class Method {
    GET,
    POST
}

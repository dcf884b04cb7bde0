// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.cache

/** How a request uses the response cache. */
enum class CacheMode {
    /** Request the network and write the response to the cache. */
    WRITE
}

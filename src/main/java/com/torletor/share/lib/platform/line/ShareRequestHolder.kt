/*
 * Holds the platform it was created for, plus the latest share params and listener; each
 * setRequest call replaces both, nulls included.
 */
package com.torletor.share.lib.platform.line

import share.ShareListener
import share.SharePlatform

internal class ShareRequestHolder(private var platform: SharePlatform) {
    private var shareParams: SharePlatform.ShareParams? = null
    private var listener: ShareListener? = null

    fun setRequest(shareParams: SharePlatform.ShareParams?, listener: ShareListener?) {
        this.shareParams = shareParams
        this.listener = listener
    }
}

package com.torletor.share.lib.platform.line

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.torletor.share.lib.utils.ImageDownloader
import com.torletor.share.lib.utils.UrlEncoder
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import share.SharePlatform
import share.ShareListener
import share.ShareSdk

/**
 *分享到 Line
 */
class LineShare : SharePlatform() {
    private var requestHolder: ShareRequestHolder? = null
    /**
     * Every callback uses ?., so when this is null all outcomes are dropped without notice.
     */
    private var listener: ShareListener? = null

    companion object {
        private val TAG = LineShare::class.java.simpleName
    }


    init {
        setAppPackageName("jp.naver.line.android")
        requestHolder = ShareRequestHolder(this)
    }

    /**
     * Resolves to the simple class name, "LineShare".
     */
    override fun getPlatformName(): String = TAG


    override fun getPlatformDescription(): String = getDescription()

    override fun shareContent(shareParams: SharePlatform.ShareParams?) {
        if (shareParams == null) {
            // Nothing further runs after reporting null params.
            this.listener?.onError(this, 9, Throwable("share params is null"))
            return
        }
        requestHolder?.setRequest(shareParams, this.listener)
        val text = shareParams.getText()
        // Text wins: when both text and an image are set, only the text is shared.
        if (!text.isNullOrEmpty()) {
            try {
                // The text becomes a URI path segment, so it is encoded before insertion.
                val encodedText = UrlEncoder.encode(text, "utf-8")
                val action = "text"
                startLineIntent(action, encodedText)
                val params = HashMap<String, Any>()
                params["ShareParams"] = shareParams
                // Success means the intent was started, not that the user finished sharing in
                // Line.
                this.listener?.onComplete(this, 9, params)
            } catch (e: Throwable) {
                this.listener?.onError(this, 9, e)
            }
            return
        }
        val imagePath: String? = shareParams.getImagePath()
        // A path to a missing file falls through to the URL download branch.
        if (!imagePath.isNullOrEmpty() && File(imagePath).exists()) {
            try {
                val action = "image"
                startLineIntent(action, imagePath)
                val params = HashMap<String, Any>()
                params["ShareParams"] = shareParams
                this.listener?.onComplete(this, 9, params)
            } catch (e: Throwable) {
                this.listener?.onError(this, 9, e)
            }
            return
        }

        // This branch is asynchronous: shareContent returns at once, and callbacks arrive later on
        // the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            val imageUrl = shareParams.getImageUrl()
            // Reached when there is no text, no existing local file and no URL either.
            if (imageUrl.isNullOrEmpty()) {
                listener?.onError(this@LineShare, 9, Throwable("both text and image are null"))
                return@launch
            }
            var downloadResult: String? = null
            try {
                val downloader = ImageDownloader.create(
                        ShareSdk.instance.context!!,
                        CoroutineScope(Dispatchers.IO))
                // Every download targets the same file under filesDir/SocialShareSDK/image.png, so
                // each share overwrites the previous image; a null context throws here and is
                // reported by the catch below.
                val destinationPath = ShareSdk.instance.context!!
                        .getFilesDir().absolutePath + File.separator + "SocialShareSDK" + File.separator + "image.png"
                Log.d("SocialShareSDK", "destinationPath:$destinationPath")
                downloadResult = downloader.download(imageUrl, destinationPath)
            } catch (e: Throwable) {
                listener?.onError(this@LineShare, 9, e)
                return@launch
            }

            // The download result is used as the path of the saved file, and it must exist before
            // sharing.
            if (!downloadResult.isNullOrEmpty() && File(downloadResult).exists()) {
                try {
                    val action = "image"
                    startLineIntent(action, downloadResult!!)
                    val params = HashMap<String, Any>()
                    params["ShareParams"] = shareParams
                    listener?.onComplete(this@LineShare, 9, params)
                } catch (e: Throwable) {
                    listener?.onError(this@LineShare, 9, e)
                }
            } else {
                listener?.onError(this@LineShare, 9, Throwable("both text and image are null"))
            }
        }
    }


    private fun startLineIntent(action: String, data: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("line://msg/$action/$data")
        // The SDK context need not be an Activity, and starting an activity from another context
        // requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Launch failures are logged here and rethrown, so callers' catch blocks see
        // them.
        try {
            // With no context the launch is skipped without an exception, so the caller still
            // reports completion.
            ShareSdk.instance.context?.startActivity(intent)
        } catch (e: Throwable) {
            Log.e("SocialShareSDK", "${e.message ?: ""}")
            throw e
        }
    }
}

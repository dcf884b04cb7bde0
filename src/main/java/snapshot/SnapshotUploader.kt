/*
 * Compresses a bitmap to JPEG at quality 80, Base64-encodes it without line wraps and POSTs it as
 * the image field to the snapshot upload address. The returned file key or an error code then goes
 * to the listener. cancel only sets a flag that both callbacks check, so the request still runs
 * but its answer is dropped.
 */
package snapshot

import android.graphics.Bitmap
import android.util.Base64
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils
import java.io.ByteArrayOutputStream

/** Uploads a call snapshot (JPEG) and tells listener its file key; cancel drops later answers. */
class SnapshotUploader(private val listener: UploadListener) {
    /**
     * Volatile because cancel may run on a different thread from the HTTP callbacks.
     */
    @Volatile
    private var cancelled = false

    class UploadResponse : HttpBaseResponse() {
        var data: Data? = null

        class Data {
            var file_key: String? = null
        }
    }

    fun upload(bitmap: Bitmap) {
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
        val params = CommonUtils.createParams()
        params["image"] = Base64.encodeToString(bytes, Base64.NO_WRAP)
        HttpClient.post(ApiUrls.getUrl(ApiUrls.SNAPSHOT_UPLOAD), RequestParams(params),
            object : JSONHttpResponseHandler<UploadResponse>(UploadResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (cancelled) return
                    val key = (response as? UploadResponse)?.data?.file_key
                    // Success needs result 1 and a non-empty key. Anything else passes the
                    // server's result to onError, so result 1 with no key gives onError(1).
                    if (response.result == 1 && !key.isNullOrEmpty()) listener.onUrl(key) else listener.onError(response.result)
                }

                override fun onFailure(throwable: Throwable) {
                    if (!cancelled) listener.onError(-1)
                }
            })
    }

    fun cancel() {
        cancelled = true
    }
}

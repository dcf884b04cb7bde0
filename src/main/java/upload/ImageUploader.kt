package upload

import com.zenroro.club.sv.core.common.upload.MediaUploader
import com.zenroro.club.sv.core.common.upload.UploadCallback
import java.io.File

/** Uploads a picture (as a moment's picture, through MediaUploader) and reports its address as its key. */
class ImageUploader(private val callback: Callback) {

    interface Callback {
        fun onSuccess(fileKeys: List<String?>?)
        fun onFail(code: Int)
        fun onUploaded(fileKey: String?)
        fun onUploadProcess(percent: Int)
    }

    fun upload(file: String) {
        val uploader = MediaUploader(object : UploadCallback {
            override fun onSuccess(urlList: List<String>) {
                callback.onSuccess(urlList)
                callback.onUploaded(urlList.firstOrNull())
            }

            override fun onFailure() = callback.onFail(FAIL)

            override fun onProgress(progress: Int) = callback.onUploadProcess(progress)
        })
        uploader.usePictureMode()
        uploader.upload(listOf(file), File(file).length().toInt())
    }

    companion object {
        /** The upload was refused or the file could not be read. */
        const val FAIL = -1
    }
}

package com.mt.faceverification

/**
 * What a face verification run of FaceDetectionHelper reports: completion (with the captured face
 * image's address after a liveness run, without it after an audit check or appeal), an error code
 * (6xx liveness, 7xx audit check) with an optional detail, and whether the vendor SDK passed.
 */
interface FaceCallback {
    fun onCompleted(imgUrl: String = "")

    fun onFaceError(code: Int, msg: String = "")

    fun onSdkStatus(isPass: Boolean) {}
}

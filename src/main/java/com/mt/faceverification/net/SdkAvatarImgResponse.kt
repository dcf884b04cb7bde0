package com.mt.faceverification.net

/** The mid server's answer to biopsy_results/{id}: the run's status (1 passed) and the face image it captured. */
class SdkAvatarImgResponse {
    var code: Int = 0
    var message: String? = null
    var data: Data? = null

    class Data {
        var status: Int = 0
        var face_image: String? = null
    }
}

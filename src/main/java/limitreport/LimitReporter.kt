package limitreport

import report.EventReporter

/** Reports what people do with the limit dialog on a star's profile (dynamics) and on short videos. */
object LimitReporter {

    @JvmStatic
    fun reportProfileShow() = EventReporter.onEvent("profile_dynamic_limit", "show")

    @JvmStatic
    fun reportProfileClose() = EventReporter.onEvent("profile_dynamic_limit", "close")

    @JvmStatic
    fun reportProfileClick(uriType: String) =
        EventReporter.onEvent("profile_dynamic_limit", "click", mapOf("uri_type" to uriType))

    @JvmStatic
    fun reportVideoShow() = EventReporter.onEvent("small_video_limit", "show")

    @JvmStatic
    fun reportVideoClose() = EventReporter.onEvent("small_video_limit", "close")

    @JvmStatic
    fun reportVideoClick(uriType: String) =
        EventReporter.onEvent("small_video_limit", "click", mapOf("uri_type" to uriType))
}

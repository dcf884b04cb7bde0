package snapshot

/** Told where an uploaded snapshot is kept, or why the upload failed. */
abstract class UploadListener {
    abstract fun onUrl(url: String)

    /** errorCode: the server's result, or -1 when the request failed. */
    open fun onError(errorCode: Int) {}
}

package app.imageloader

/**
 * 图片加载结果回调。
 * success = true 表示成功；false 表示失败。
 */
fun interface LoadCallback {
    /**
     * The facade forwards this unchanged; timing and thread depend on the engine.
     */
    fun onResult(success: Boolean)
}

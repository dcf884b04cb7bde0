/*
 * Reports the value of d() on Glide's private memoryCache field divided by 1024. The field is read
 * by reflection and the value is cached in memoryCacheRef. The first exception sets failed, and
 * every later call then returns -1 without trying again.
 */
package app.diagnostics

import android.content.Context
import com.bumptech.glide.Glide
import kotlin.jvm.JvmStatic
import uc.h_2

/**
 * Glide 内存缓存读取器 —— 通过反射读取 Glide 内存缓存大小（KB）。
 *
 * - 反射取到的 memoryCache 对象会被缓存
 * - 任何失败按 failed=true 标记，后续直接返回 -1
 */
object GlideMemoryReader {

    @Volatile
    private var failed = false

    @Volatile
    private var memoryCacheRef: h_2? = null

    @JvmStatic
    fun getMemoryCacheSizeKb(context: Context): Long {
        if (failed) return -1L
        return try {
            // If the field is null or is not an h_2, this returns -1 without caching anything, so
            // the reflective load runs again on the next call.
            val cache = memoryCacheRef ?: loadMemoryCache(context) ?: return -1L
            cache.d() / 1024L
        } catch (_: Throwable) {
            failed = true
            -1L
        }
    }

    private fun loadMemoryCache(context: Context): h_2? {
        val glide = Glide.get(context)
        val field = Glide::class.java.getDeclaredField("memoryCache")
        field.isAccessible = true
        val cache = field.get(glide) as? h_2
        memoryCacheRef = cache
        return cache
    }
}

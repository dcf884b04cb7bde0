package com.rentavan.melo.thirds.av.agora.beauty.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import appcontext.AppContext
import prefs.SpUtils2

/**
 * The basic beauty adjustments (whiten, redden, smooth, thin face, big eyes) with the strengths the
 * user set, and the sticker in use; kept in the beauty preferences.
 */
class BeautyInfoDepository private constructor() {

    private val gson = Gson()
    private val spUtils by lazy { SpUtils2.getInstance(AppContext.getContext(), "beauty_file_config") }

    fun getBeautyItems(): List<BeautyParamItem> {
        val saved = spUtils.get(KEY_ITEMS, "") as String
        if (saved.isNotBlank()) {
            runCatching {
                val type = object : TypeToken<List<BeautyParamItem>>() {}.type
                return gson.fromJson<List<BeautyParamItem>>(saved, type)
            }
        }
        return defaultItems()
    }

    fun saveBeautyItems(items: List<BeautyParamItem>) {
        spUtils.put(KEY_ITEMS, gson.toJson(items))
    }

    /** The file of the sticker in use, or null when none is. */
    fun getStickerPath(): String? {
        val path = spUtils.get(KEY_STICKER, "") as String
        return path.ifBlank { null }
    }

    fun setStickerPath(path: String?) {
        spUtils.put(KEY_STICKER, path ?: "")
    }

    private fun defaultItems(): List<BeautyParamItem> = listOf(
        BeautyParamItem(101, "whiten", 0.3f),
        BeautyParamItem(102, "redden", 0.2f),
        BeautyParamItem(103, "smooth", 0.5f),
        BeautyParamItem(201, "thin_face", 0.2f),
        BeautyParamItem(202, "enlarge_eye", 0.2f)
    )

    companion object {
        private const val KEY_ITEMS = "beauty_items"
        private const val KEY_STICKER = "sticker_path"
        private val instance = BeautyInfoDepository()

        @JvmStatic
        fun getInstance(): BeautyInfoDepository = instance
    }
}

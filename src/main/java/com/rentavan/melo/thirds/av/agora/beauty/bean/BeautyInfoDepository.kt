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

    /** Keeps the strength of one adjustment (by its beauty type); the others keep theirs. */
    fun saveBeautyItems(type: Int, value: Float) {
        val items = getBeautyItems()
        items.firstOrNull { it.beauty_type == type }?.value = value
        saveBeautyItems(items)
    }

    /** Forgets the strengths set: the adjustments are back at their defaults. */
    fun saveBeautyItemsReset() {
        spUtils.put(KEY_ITEMS, "")
    }

    /** The filter file in use, or null when none is. */
    fun setFilterPath(path: String?) {
        spUtils.put(KEY_FILTER, path ?: "")
    }

    /** The makeup file in use (null: none) and the strength it is applied with. */
    fun setMakeupsPath(path: String?) {
        spUtils.put(KEY_MAKEUP, path ?: "")
    }

    fun setMakeupsStrength(strength: Float) {
        spUtils.put(KEY_MAKEUP_STRENGTH, strength)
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
        BeautyParamItem(101, "Whiten", 0.3f),
        BeautyParamItem(102, "Redden", 0.2f),
        BeautyParamItem(103, "Smooth", 0.5f),
        BeautyParamItem(201, "Thin face", 0.2f),
        BeautyParamItem(202, "Big eyes", 0.2f)
    )

    companion object {
        private const val KEY_ITEMS = "beauty_items"
        private const val KEY_STICKER = "sticker_path"
        private const val KEY_FILTER = "filter_path"
        private const val KEY_MAKEUP = "makeup_path"
        private const val KEY_MAKEUP_STRENGTH = "makeup_strength"
        private val instance = BeautyInfoDepository()

        @JvmStatic
        fun getInstance(): BeautyInfoDepository = instance
    }
}

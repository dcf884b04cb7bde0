package com.rentavan.melo.thirds.av.agora.beauty

import app.dranetec.DraneTec
import util.AppLog

/**
 * 美妆贴纸/素材类开关闸门 (dranetec key: live_beauty_extras_enable, 默认 true).
 */
object BeautyExtrasGate {

    private const val TAG = "DraneTec"

    /** 受闸门管控的素材类 key. */
    private val MATERIAL_KEYS: Set<String> = setOf(
        "st_mobile_effect_set_beauty",
        "st_mobile_effect_add_package"
    )

    /**
     * 闸门是否闭闸(跳过本次 setBeautyEffectOption).
     *
     * @param key 将要传给 setBeautyEffectOption 的 key, null 放行
     * @return true=开关已关, 调用方跳过; false=放行
     */
    @JvmStatic
    fun isBlocked(key: String?): Boolean {
        // Null and non-material keys pass without reading the config, so only these two keys can
        // ever be skipped.
        if (key == null || !MATERIAL_KEYS.contains(key)) return false
        // A missing config value reads as true, so skipping needs an explicit false.
        val enabled = DraneTec.getBoolean("live_beauty_extras_enable", true)
        if (!enabled) {
            AppLog.log(TAG, "[read] beauty extras off, skip $key")
        }
        return !enabled
    }
}

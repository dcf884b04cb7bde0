/*
 * Defines the set of tunable features, each with a level, a default, optional numeric bounds or
 * allowed strings, and a short flag. The table is indexed by key for lookup through `find`.
 */
package app.dranetec

/**
 * Feature specification table, keyed by feature key.
 */
object FeatureSpecs {

    /**
     * `min` and `max` are set only for integer features, and `allowed` only for the string
     * feature. The type of `default` varies by feature (Int, Boolean or String).
     */
    data class Spec(
        val key: String,
        val level: Int,
        val default: Any,
        val min: Long? = null,
        val max: Long? = null,
        /** 字符串特性允许的取值列表；Boolean / 数值可为 null */
        val allowed: Set<String>? = null,
        val flag: String,
    )

    /**
     * `associateBy` keeps the last entry for a duplicated key. In this table the twelve keys are
     * all distinct, so each spec is reachable.
     */
    @JvmField
    val all: Map<String, Spec> = listOf(
        Spec("live_svga_max_concurrent", level = 0, default = 6, min = 1, max = 64, flag = "svga_lim"),
        Spec("live_headwear_top_enable", level = 1, default = true, flag = "headwear"),
        Spec("live_beauty_extras_enable", level = 1, default = true, flag = "bty_ext"),
        Spec("net_dispatch_max_requests", level = 2, default = 128, min = 4, max = 256, flag = "net_max"),
        Spec("net_dispatch_max_requests_per_host", level = 2, default = 32, min = 1, max = 64, flag = "net_host"),
        Spec("mem_glide_mem_cache_screens", level = 2, default = 2, min = 1, max = 4, flag = "glide_scr"),
        Spec("debug_heap_dump_enable", level = 0, default = false, flag = "hprof"),
        Spec("home_offscreen_max_limit", level = 2, default = 5, min = 0, max = 5, flag = "home_off"),
        Spec(
            "device_force_low_end",
            level = 2,
            default = "auto",
            allowed = setOf("auto", "on", "off"),
            flag = "lowend",
        ),
        Spec("live_encoder_fps_override", level = 1, default = 0, min = 0, max = 30, flag = "enc_fps"),
        Spec("live_encoder_bitrate_override", level = 1, default = 0, min = 0, max = 4000, flag = "enc_br"),
        Spec("live_encoder_max_side_override", level = 1, default = 0, min = 0, max = 1280, flag = "enc_side"),
    ).associateBy { it.key }

    /**
     * Returns null for any key not in the table.
     */
    @JvmStatic
    fun find(key: String): Spec? = all[key]
}

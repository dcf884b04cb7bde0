package com.rentavan.melo.component.vlive.helper

import com.google.gson.Gson
import com.rentavan.melo.data.bean.UserLoginInfo
import java.util.concurrent.TimeUnit

/**
 * The live room's effect blocking, per signed-in user: which effects (gift and entrance
 * animations, banners, gift sounds, seat effects) the user blocked, when, and for whom. A block
 * lasts 168 hours from when it was switched on.
 */
class VliveHelper private constructor() {

    /** Banners (marquees) are blocked now: switched on less than 168 hours ago. */
    fun isMarqueeBlocked(): Boolean {
        val config = current()
        return config.isBannerOn && isActive(config.bannerTime)
    }

    /** What the user blocked; times are in ms, cut to whole seconds, 0 when off. */
    class EffectConfig {
        var isAllOn = false
        var isGiftOn = false
        var isEnterOn = false
        var isBannerOn = false
        var isPropOn = false
        var isSeatEffectOn = false
        var allTime = 0L
        var giftTime = 0L
        var enterTime = 0L
        var bannerTime = 0L
        var propTime = 0L
        var seatEffectTime = 0L
        /** Whose gift animations are blocked: 1 others', 2 everyone's. */
        private var giftTargetValue = 1
        /** Whose entrances are blocked: 1 others', 2 everyone's. */
        private var enterTargetValue = 1

        fun getGiftTarget(): Int = giftTargetValue

        fun setGiftTarget(target: Int) {
            giftTargetValue = target
        }

        fun getEnterTarget(): Int = enterTargetValue

        fun setEnterTarget(target: Int) {
            enterTargetValue = target
        }
    }

    /** Keeps each user's EffectConfig in the user's settings. */
    object EffectStore {
        private val gson = Gson()

        private fun key(): String = "live_effect_block_" + UserLoginInfo.getInstance().uid

        fun save(config: EffectConfig) {
            UserLoginInfo.getInstance().spUtils.put(key(), gson.toJson(config))
        }

        fun load(): EffectConfig {
            val json = UserLoginInfo.getInstance().spUtils.get(key(), "") as? String
            if (json.isNullOrEmpty()) {
                return EffectConfig()
            }
            return try {
                gson.fromJson(json, EffectConfig::class.java) ?: EffectConfig()
            } catch (e: RuntimeException) {
                EffectConfig()
            }
        }
    }

    companion object {
        private val INSTANCE = VliveHelper()

        /** How long a block lasts once switched on. */
        private val BLOCK_MILLIS = TimeUnit.HOURS.toMillis(168)

        @JvmStatic
        fun getInstance(): VliveHelper = INSTANCE

        /** The signed-in user's blocks as stored now. */
        @JvmStatic
        fun current(): EffectConfig = EffectStore.load()

        private fun isActive(onTime: Long): Boolean =
            onTime > 0 && System.currentTimeMillis() - onTime < BLOCK_MILLIS
    }
}

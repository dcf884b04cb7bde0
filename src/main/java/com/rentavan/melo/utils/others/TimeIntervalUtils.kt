package com.rentavan.melo.utils.others

import storage.KvStoreHolder

/**
 * Rate-limits the room's guides: each kind is shown at most once in its interval, the time it
 * was last shown kept in the key-value store.
 */
class TimeIntervalUtils private constructor() {

    /** The guides limited, each with its interval. */
    enum class TypeEnum(val key: String, val intervalMillis: Long) {
        EnumPKGuideView("interval_pk_guide_view", 24 * 60 * 60 * 1000L),
        EnumNewGuideRoomUpMike("interval_new_guide_room_up_mike", 24 * 60 * 60 * 1000L)
    }

    /**
     * True when type's guide may show now: never shown, or its interval has passed since. once
     * makes the first showing the only one ever; record stores now as the time it was shown.
     */
    fun shouldShow(type: TypeEnum, once: Boolean, record: Boolean): Boolean {
        val store = KvStoreHolder.getInstance().getMmkv()
        val last = store.decodeLong(type.key, 0L)
        val now = System.currentTimeMillis()
        val show = if (last == 0L) true else !once && now - last >= type.intervalMillis
        if (show && record) {
            store.encode(type.key, now)
        }
        return show
    }

    companion object {
        private val utils = TimeIntervalUtils()

        fun getInstance(): TimeIntervalUtils = utils
    }
}

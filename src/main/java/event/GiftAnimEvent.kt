package event

import com.common.other.gift.GiftAnimType

/** A gift animation to play: its kind and the gift's id (whose file the gift downloads keep). */
data class GiftAnimEvent(val type: GiftAnimType, val giftId: String?)

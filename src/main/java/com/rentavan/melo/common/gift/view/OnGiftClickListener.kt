/*
 * Callbacks from the gift picker for a selecting tap and for combo taps.
 */
package com.rentavan.melo.common.gift.view

import com.rentavan.melo.data.bean.Gift

interface OnGiftClickListener {
    fun onGiftSelected(bean: Gift)
    fun onGiftCombo(bean: Gift)
}

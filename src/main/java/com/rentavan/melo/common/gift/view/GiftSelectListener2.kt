/*
 * Routes gift-panel clicks back to the owning GiftDialogNew. A selection saves the chosen gift
 * through SpUtils and refreshes the dialog, while a combo either reports the gift to the dialog's
 * listener or asks the dialog to send it.
 */
package com.rentavan.melo.common.gift.view

import com.rentavan.melo.data.bean.Gift
import com.mt.sdk.core.utils.common.SpUtils

/**
 * 礼物面板中礼物选中与送出的回调
 */
class GiftSelectListener2 constructor(dialog: GiftDialogNew) : OnGiftClickListener {
    // 持有dialog，用于读取其属性并调用其方法
    private val dialog: GiftDialogNew = dialog

    // 礼物被选中时触发：记录所选礼物，并刷新数量选项与提示
    override fun onGiftSelected(gift: Gift) {
        SpUtils.put("gift_sel_id", gift.giftId)
        // Only an is_bag value of 1 counts as a bag gift; any other value stores false.
        var isBag: Boolean = gift.is_bag == 1
        SpUtils.put("gift_sel_is_bag", isBag)
        dialog.updateNumberOptionsFor(gift)
        dialog.showGiftTipsFor(gift)
    }

    // 送出礼物
    override fun onGiftCombo(gift: Gift) {

        // 特殊类型的弹窗只把选中礼物和数量通知出去，然后直接返回
        if(dialog.checkSpecialType(dialog.dialogType)) {
            // If the dialog has no listener, nothing is reported and the gift is not sent.
            dialog.listener?.onGiftSelected(gift, dialog.selectedNum)
            return
        }

        // 正常的送礼
        dialog.onGiftSend(gift)
    }
}

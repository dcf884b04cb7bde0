/*
 * Runs when the gift dialog is confirmed. It stores false under the flower-tips key, asks
 * DynamicActions to send the gift, and then refreshes that uid's dynamics.
 */
package app.dynamic.action

import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.rentavan.melo.data.bean.Gift
import com.chad.library.adapter.base.BaseViewHolder
import com.common.other.gift.GiftDialog

class GiftSendCallback(private val dynamicActions: DynamicActions, private val dynamic: Dynamic, private val gift: Gift, private val holder: BaseViewHolder): GiftDialog.Callback {
    override fun onConfirm() {
        AppConfigManager.getInstance().getStorage().putBoolean("IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS", false)
        // layoutPosition is read at confirm time, so it gives the row's current position.
        DynamicActions.sendGift(dynamicActions,dynamic, null, null, gift.giftid, 1, false, holder.layoutPosition)
        DynamicActions.refreshUserDynamics(dynamicActions, dynamic.uid)
    }

}

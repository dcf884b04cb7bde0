package com.rentavan.melo.component.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import router.PageRouter

/**
 * The VIP offer shown over a locked feature: privilege_type names it ("cupid": chatting with
 * cupid matches, "want_to_meet": reading who wants to meet you). "Become VIP" opens the membership
 * page for that feature; closing leaves the feature locked.
 */
class VipSubscriptionDialogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_subscription_dialog)
        val privilegeType = intent.getStringExtra("privilege_type") ?: ""
        findViewById<TextView>(R.id.vip_dialog_desc).setText(
            when (privilegeType) {
                "cupid" -> R.string.vip_dialog_desc_cupid
                "want_to_meet" -> R.string.vip_dialog_desc_want_to_meet
                else -> R.string.vip_dialog_desc_default
            }
        )
        findViewById<View>(R.id.vip_dialog_open).setOnClickListener {
            PageRouter.openVipPage(0, privilegeType)
            finish()
        }
        findViewById<View>(R.id.vip_dialog_close).setOnClickListener { finish() }
    }
}

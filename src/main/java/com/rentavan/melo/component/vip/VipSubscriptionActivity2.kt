package com.rentavan.melo.component.vip

import android.os.Bundle
import android.widget.TextView
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity

/**
 * The VIP subscription screen, opened with the entry that led there (vip_from_source). Its plans and
 * purchase belong to the VIP issue; here it shows its title and keeps the entry.
 */
class VipSubscriptionActivity2 : BaseActivity() {

    /** The entry that opened this screen ("16": the live list's limit dialog). */
    var fromSource: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_subscription2)
        fromSource = intent.getStringExtra("vip_from_source").orEmpty()
        findViewById<TextView>(R.id.vip_subscription_title).setText(R.string.vip_subscription_title)
    }
}

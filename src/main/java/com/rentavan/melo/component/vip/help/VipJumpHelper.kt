package com.rentavan.melo.component.vip.help

import android.content.Context
import android.content.Intent
import com.rentavan.melo.component.vip.VipSubscriptionActivity2

/** Opens the VIP centre, telling it which entry (scene) led there. */
object VipJumpHelper {
    @JvmStatic
    fun showVipPage(context: Context, scene: Int) {
        context.startActivity(Intent(context, VipSubscriptionActivity2::class.java).apply {
            putExtra("vip_from_source", scene.toString())
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}

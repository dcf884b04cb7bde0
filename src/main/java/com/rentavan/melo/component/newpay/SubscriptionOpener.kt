/*
 * Opens the Play Store subscription management page through an ACTION_VIEW Intent. It points at
 * one subscription of this app when a product id is given, and returns whether an activity
 * accepted the Intent.
 */
package com.rentavan.melo.component.newpay

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import util.AppLog

/**
 * 订阅 跳谷歌订阅管理页.
 */
object SubscriptionOpener {
    @JvmStatic
    @JvmOverloads
    fun openSubscriptions(context: Context, productId: String? = null): Boolean {
        // A null or empty productId opens the general subscriptions list instead of a single sku.
        val url = if (!productId.isNullOrEmpty()) {
            val packageName = context.packageName
            "https://play.google.com/store/account/subscriptions?sku=${productId}&package=${packageName}"
        } else {
            "https://play.google.com/store/account/subscriptions"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // 从非 Activity Context（如 Application）启动需用 NEW_TASK, 否则抛
        // AndroidRuntimeException 导致崩溃。Activity Context 本身在 task 中, 不需要.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Only ActivityNotFoundException is turned into false; any other exception from
        // startActivity propagates.
        return try {
            context.startActivity(intent)
            AppLog.info("[GoogleIAP]", "[vip]open play store subscription | url=$url")
            true
        } catch (e: ActivityNotFoundException) {
            AppLog.e("[GoogleIAP]", "[vip]no activity to open $url : ${e.message.orEmpty()}")
            false
        }
    }
}

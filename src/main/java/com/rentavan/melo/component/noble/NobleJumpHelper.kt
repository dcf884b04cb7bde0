/*
 * Turns a privilege request into in-app navigation. Each entry point calls
 * requestPrivilegeAndJump, which sends a GET to the privilegeJump endpoint and hands the returned
 * uri_type and uri_param to LiveRoomLauncher.jumpByUri. The request lives in the calling
 * FragmentActivity's network scope, but the jump targets whichever activity is on top when the
 * response arrives.
 */
package com.rentavan.melo.component.noble

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import api.ApiUrls
import com.rentavan.melo.component.common.ActivityUtils
import com.rentavan.melo.data.bean.noble.NobleH5JumpBean
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import launcher.LiveRoomLauncher
import java.lang.ref.WeakReference

/**
 * 高级特权跳转帮助类。
 * Java 调用方式：
 *   NobleJumpHelper.INSTANCE.requestPrivilegeAndJump(activity, "room_anti_kick");
 *   NobleJumpHelper.INSTANCE.jumpRoomAntiKick(activity);
 *   NobleJumpHelper.INSTANCE.jumpPrivilegeSet(activity);
 */
object NobleJumpHelper {
    /**
     * 防止踢房
     */
    @JvmStatic
    fun jumpRoomAntiKick(activity: Activity) {
        requestPrivilegeAndJump(activity, "room_anti_kick")
    }

    /**
     * 特权设置
     */
    @JvmStatic
    fun jumpPrivilegeSet(activity: Activity) {
        requestPrivilegeAndJump(activity, jumpType = "privilege_set")
    }

    /**
     * 按 privilegeType 跳转
     */
    @JvmStatic
    @JvmOverloads
    fun jumpByPrivilegeType(activity: Activity, privilegeType: String?) {
        requestPrivilegeAndJump(activity, privilegeType = privilegeType)
    }

    /**
     * 请求 /u/noble/privilegeJump，成功后通过 LiveRoomLauncher.jumpByUri 完成跳转。
     *
     * @param privilegeType      特权类型（如 room_anti_kick、prevent_being_blocked）
     * @param jumpType           跳转类型（如 privilege_set）
     * @param nobleType          贵族等级
     * @param toUid              对方 uid
     */
    @JvmStatic
    @JvmOverloads
    fun requestPrivilegeAndJump(
        activity: Activity,
        privilegeType: String? = null,
        jumpType: String? = null,
        nobleType: Int? = null,
        toUid: String? = null,
    ) {
        // Any Activity that is not a FragmentActivity makes the call a silent no-op, and no
        // request is sent.
        val fragmentActivity = activity as? FragmentActivity ?: return
        fragmentActivity.scopeNetLife {
            // Null arguments are left out of the query; jumpRoomAntiKick, for instance, sends only
            // privilege_type=room_anti_kick.
            val bean = Get<NobleH5JumpBean?>(ApiUrls.getUrl("/u/noble/privilegeJump")) {
                privilegeType?.let { param("privilege_type", it) }
                jumpType?.let { param("jump_type", it) }
                nobleType?.let { param("noble_type", it) }
                toUid?.let { param("to_uid", it) }
            }.await()
            // The top activity is read after the await because the user may have moved on. A null
            // body or a dead top activity ends the coroutine quietly.
            val topActivity = ActivityUtils.TopActivityHolder.getTopActivity()
            if (bean == null || !ActivityUtils.isActivityAlive(topActivity)) return@scopeNetLife
            // Both uri fields must be non-empty; otherwise the response is dropped with no
            // feedback.
            if (!bean.uri_type.isNullOrEmpty() && !bean.uri_param.isNullOrEmpty()) {
                if(topActivity != null) {
                    LiveRoomLauncher.jumpByUri(WeakReference(topActivity),bean.uri_type, bean.uri_param)
                }
            }
        }
    }
}

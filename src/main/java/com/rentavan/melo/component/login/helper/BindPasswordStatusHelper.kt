/*
 * Asks the backend whether the current account must set a password and passes a Boolean to the
 * callback, running the request in the owner's lifecycle network scope.
 */
package com.rentavan.melo.component.login.helper

import androidx.lifecycle.LifecycleOwner
import api.ApiUrls
import com.rentavan.melo.data.bean.http.login.PasswordStatusResponse
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife

/**
 * 绑定密码状态查询。
 *
 * 模块边界（面向对象）：
 * - 仅负责向后端查询密码状态并给出 need_set_password。
 *
 * 接口/数据契约：
 * - 调用 /account/password_status。
 * - 返回为空或请求异常时，返回 need_set_password=true（保守策略）。
 */
object BindPasswordStatusHelper {
    /**
     * 查询是否需要设置密码。
     */
    @JvmStatic
    fun query(owner: LifecycleOwner, onResult: (Boolean) -> Unit) {
        owner.scopeNetLife {
            val response = Post<PasswordStatusResponse?>(ApiUrls.getUrl("/account/password_status")).await()
            // A null response body counts as needing a password.
            onResult(response?.need_set_password ?: true)
        }.catch {
            // Any thrown error also reports true, so callers lean toward prompting.
            onResult(true)
        }
    }
}

/*
 * Reports registration and login events to EventReporter under one shared category, each function
 * sending a fixed action label and a map built from its arguments. Int arguments are sent as
 * decimal text, and nullable strings become empty strings, so the map never holds null. Several
 * functions file an Int type under the key fromSource, so readers of the reported data find those
 * values under that key.
 */
package analytics

import report.EventReporter

class RegisterTracker {

    companion object{

        /**
         * 注册登录-登录接口成功
         */
        fun loginApiSuccess(fromSource: Int, loginType: String?) {
            // The Int is sent under the key fromSource and loginType under the key type. A null loginType
            // becomes an empty string.
            EventReporter.onEvent("注册登录","登录接口成功",mapOf("fromSource" to "$fromSource", "type" to (loginType ?: "")))
        }

        /**
         * 注册登录-登录接口失败
         */
        fun loginApiFailed(type: Int, reason: String?) {
            // The failure's type code is sent under fromSource, the same key loginApiSuccess uses,
            // so success and failure events share it.
            EventReporter.onEvent("注册登录","登录接口失败",mapOf("fromSource" to "$type", "reason" to (reason ?: "")))
        }

        /**
         * 注册登录-完善资料提交成功
         */
        fun completeProfileSuccess(sex: Int) {
            // sex goes out as its decimal text, e.g. 2 becomes "2".
            EventReporter.onEvent("注册登录","完善资料提交成功",mapOf("sex" to "$sex"))
        }




        /**
         *注册登录-点击手机登录
         */
        fun clickPhoneLogin() {
            EventReporter.onEvent("注册登录","点击手机登录")
        }

        /**
         *注册登录-点击手机注册
         */
        fun clickPhoneRegister() {
            EventReporter.onEvent("注册登录","点击手机注册")
        }

        /**
         *注册登录-点击邮箱登录
         */
        fun clickEmailLogin(ver: String?) {
            // The ver argument is sent under the key mode, the same key switchEmailLoginMode uses.
            EventReporter.onEvent("注册登录","点击邮箱登录",mapOf("mode" to (ver ?: "")))
        }

        /**
         *注册登录-点击邮箱注册
         */
        fun clickEmailRegister() {
            EventReporter.onEvent("注册登录","点击邮箱注册")
        }

        /**
         *注册登录-点击Help
         */
        fun clickHelp() {
            EventReporter.onEvent("注册登录","点击Help")
        }

        /**
         *注册登录-注册登录页面展现
         */
        fun showRegisterPage(methods: String, cfgVer: String) {
            // Both strings are non-null and passed through unchanged, under login_methods and
            // login_cfg_ver.
            EventReporter.onEvent("注册登录","注册登录页面展现",mapOf("login_methods" to methods, "login_cfg_ver" to cfgVer))
        }

        /**
         *注册登录-完善资料页展现
         */
        fun showCompleteProfilePage() {
            EventReporter.onEvent("注册登录","完善资料页展现")
        }

        /**
         *注册登录-发送邮箱验证码成功
         */
        fun sendEmailCodeSuccess(scene: String?) {
            EventReporter.onEvent("注册登录","发送邮箱验证码成功",mapOf("scene" to (scene ?: "")))
        }

        /**
         *注册登录-发送邮箱验证码失败
         */
        fun sendEmailCodeFailed(scene: String?,reason : String?) {
            // Each null argument becomes an empty string on its own, so a null scene with reason
            // "timeout" sends scene "" and reason "timeout".
            EventReporter.onEvent("注册登录","发送邮箱验证码失败",mapOf("scene" to (scene ?: ""),"reason" to (reason ?: "")))
        }

        /**
         *注册登录-发送验证码成功
         */
        fun sendCodeSuccess() {
            EventReporter.onEvent("注册登录","发送验证码成功")
        }

        /**
         *注册登录-发送验证码失败
         */
        fun sendCodeFailed(reason : String?) {
            EventReporter.onEvent("注册登录","发送验证码失败",mapOf("reason" to (reason ?: "")))
        }

        /**
         *注册登录-邮箱重置密码成功
         */
        fun emailResetSuccess() {
            EventReporter.onEvent("注册登录","邮箱重置密码成功")
        }

        /**
         *注册登录-邮箱重置密码失败
         */
        fun emailResetFailed(reason: String?) {
            EventReporter.onEvent("注册登录","邮箱重置密码失败",mapOf("reason" to (reason ?: "")))
        }

        /**
         * 注册登录授权成功
         */
        fun logAuthSuccess(type: Int) {
            // The authorization type goes under fromSource, like selectLoginMethod and
            // loginApiFailed.
            EventReporter.onEvent("注册登录","授权成功",mapOf("fromSource" to "$type"))
        }
        /**
         * 注册登录授权失败
         */
        fun logAuthFailed(type: Int,reason : String?) {
            EventReporter.onEvent("注册登录","授权失败",mapOf("fromSource" to "$type","reason" to (reason ?: "")))
        }

        /**
         * 注册登录-切换邮箱登录方式
         */
        fun switchEmailLoginMode(mode: String?) {
            EventReporter.onEvent("注册登录","切换邮箱登录方式",mapOf("mode" to (mode ?: "")))
        }
        /**
         * 注册登录-选择登录方式
         */
        fun selectLoginMethod(type: Int) {
            // The chosen method is an Int sent as text under fromSource, e.g. 3 becomes "3".
            EventReporter.onEvent("注册登录","选择登录方式",mapOf("fromSource" to "$type"))
        }
    }
}

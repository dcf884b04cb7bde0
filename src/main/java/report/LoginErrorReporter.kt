package report

/** Reports a failure of the login chain (such as the IM login) with the account it happened to. */
object LoginErrorReporter {
    fun report(uid: String, token: String?, message: String) {
        EventReporter.onEvent("注册登录", "登录异常", mapOf("uid" to uid, "has_token" to (!token.isNullOrEmpty()).toString(), "msg" to message))
    }
}

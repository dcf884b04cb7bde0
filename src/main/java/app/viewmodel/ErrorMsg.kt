package app.viewmodel

/**
 * @Description:用户展示错误代码和msg实体
 *
 */
data class ErrorMsg(var code: Int = -1, var msg: String = "")

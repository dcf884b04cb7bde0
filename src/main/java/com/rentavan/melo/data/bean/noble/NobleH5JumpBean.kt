package com.rentavan.melo.data.bean.noble

/** Where a noble privilege leads (/u/noble/privilegeJump): the route to follow. */
data class NobleH5JumpBean(
    val uri_type: String? = null,
    val uri_param: String? = null
)
/** Where a noble privilege leads: the link (uri_type, uri_param) the app opens. */
class NobleH5JumpBean {
    var uri_type: String? = null
    var uri_param: String? = null
}

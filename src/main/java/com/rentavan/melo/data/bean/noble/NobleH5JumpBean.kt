package com.rentavan.melo.data.bean.noble

/** Where a noble privilege leads (/u/noble/privilegeJump): the route to follow. */
data class NobleH5JumpBean(
    val uri_type: String? = null,
    val uri_param: String? = null
)

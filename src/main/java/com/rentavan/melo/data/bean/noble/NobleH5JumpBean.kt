package com.rentavan.melo.data.bean.noble

/** Where a noble privilege leads: the link (uri_type, uri_param) the app opens. */
class NobleH5JumpBean {
    var uri_type: String? = null
    var uri_param: String? = null
}

package com.rentavan.melo.data.bean.noble

/** A user's noble (paid rank) information, as the server sends it in the relation data. */
class NobleInfoBean {
    /** The noble rank (0: none). */
    var noble_type_id: Int = 0
    /** The icon of the noble's custom badge, or null. */
    var noble_custom_auth_icon: String? = null
}

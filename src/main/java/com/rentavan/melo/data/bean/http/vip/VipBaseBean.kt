package com.rentavan.melo.data.bean.http.vip

/** A user's VIP information, as the server sends it in the relation data. */
class VipBaseBean {
    /** The VIP level (0: not VIP). */
    var vip_type: Int = 0
}

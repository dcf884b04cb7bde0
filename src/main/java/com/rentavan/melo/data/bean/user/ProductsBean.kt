package com.rentavan.melo.data.bean.user

import java.io.Serializable

/** One honour product of the honour-effect config (a chat bubble, frame...), known by its id. */
data class ProductsBean(
    var id: Int = 0
) : Serializable

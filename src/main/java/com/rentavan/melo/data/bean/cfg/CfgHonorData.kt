/*
 * Pairs a nullable list of ProductsBean entries with an md5 string, both defaulting to null.
 */
package com.rentavan.melo.data.bean.cfg

import com.rentavan.melo.data.bean.user.ProductsBean
import java.io.Serializable

data class CfgHonorData(
    var list: List<ProductsBean>? = null,
    var md5: String? = null) : Serializable

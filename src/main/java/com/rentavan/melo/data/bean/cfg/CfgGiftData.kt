/*
 * Carries a nullable list of gift entries and an md5 string, both defaulting to null.
 */
package com.rentavan.melo.data.bean.cfg

import java.io.Serializable

data class CfgGiftData(
    var list: List<CfgGiftDataInfo>? = null,
    var md5: String? = null) : Serializable

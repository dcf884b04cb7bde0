/*
 * One gift entry: giftid, plus url and mp3_url each beside an md5 string, and is_preload, which
 * defaults to 0.
 */
package com.rentavan.melo.data.bean.cfg

import java.io.Serializable

data class CfgGiftDataInfo(
    var giftid: String? = "",
    var url: String? = "",
    var md5_file: String? = "",
    var mp3_url: String? = "",
    var md5_mp3: String? = "",
    var is_preload: Int = 0) : Serializable

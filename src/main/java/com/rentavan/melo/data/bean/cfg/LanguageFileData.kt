/*
 * Holds a url and an md5_file string, both defaulting to empty rather than null.
 */
package com.rentavan.melo.data.bean.cfg

import java.io.Serializable

data class LanguageFileData(
    var url: String? = "",
    var md5_file: String? = ""
) : Serializable

/*
 * Holds two single LanguageFileData entries and a mutable list of them; the list starts empty
 * rather than null.
 */
package com.rentavan.melo.data.bean.cfg

import java.io.Serializable

data class CfgLanguageData(
    var language_file: LanguageFileData? = null,
    var gift_language_file: LanguageFileData? = null,
    var language_file_files: MutableList<LanguageFileData>? = mutableListOf()
) : Serializable

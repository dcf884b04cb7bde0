package com.rentavan.melo.data.bean.common

/** A text with ${key} placeholders, the values that replace them and the style of each replaced value. */
class StyleTextBean(
    var text: String? = "",
    var params: Map<String, String>? = null,
    var styles: List<StyleInfo>? = null
) {
    /** The style of one placeholder's value: colour ("#RRGGBB"), size in dp, weight (1 medium, 2 bold). */
    class StyleInfo(
        var key: String? = null,
        var color: String? = null,
        var size: Int? = null,
        var boldType: Int? = null
    )
}

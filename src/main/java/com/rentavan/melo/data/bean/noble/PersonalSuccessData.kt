package com.rentavan.melo.data.bean.noble

import java.io.Serializable

/**
 * The card of a noble's personal badge (custom noble): who (uid, nickname and its colours, avatar,
 * head frame head_id, country flag), the badge (personal_auth, noble_type/noble_type_id), the card's
 * text with its highlighted part, whether it was shared already (is_share 1) and the words of the
 * moment that shares it (dynamic_text).
 */
class PersonalSuccessData : Serializable {
    var uid: Long = 0
    var nickname: String? = null
    var nickname_colors: String = ""
    var appface: String? = null
    var head_id: String? = null
    var flag: String? = null
    var personal_auth: String? = null
    var noble_type: String = ""
    var noble_type_id: Int = 0
    var is_share: Int = 0
    var content_text: String = ""
    var content_highlight_text: String = ""
    var dynamic_text: String? = null
}

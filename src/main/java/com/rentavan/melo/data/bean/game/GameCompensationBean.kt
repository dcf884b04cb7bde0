package com.rentavan.melo.data.bean.game

/**
 * A compensation for a game that went wrong: the notice (title, content), what is given
 * (compensation_img, compensation_content) and the button (btn_str) leading to btn_uri_type / btn_uri_params.
 */
class GameCompensationBean {
    var title: String? = null
    var content: String? = null
    var compensation_img: String? = null
    var compensation_content: String? = null
    var btn_str: String? = null
    var btn_uri_type: String? = null
    var btn_uri_params: String? = null
}

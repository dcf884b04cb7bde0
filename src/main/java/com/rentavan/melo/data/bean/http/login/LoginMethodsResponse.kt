/*
 * Holds the login screen setup: a notice, titles and a list of methods. Each Method carries its
 * own text, colours, icons, disabled flag and an optional list of modes.
 */
package com.rentavan.melo.data.bean.http.login

class LoginMethodsResponse {
    var ver = 0
    var notice: String? = null
    var other_title: String? = null

    /**
     * Defaults to 1, while the other integer fields here start at 0.
     */
    var service_entry = 1
    var methods: List<Method>? = null

    class Method {
        /**
         * Defaults to Int.MAX_VALUE, the highest value an Int can hold.
         */
        var order = Int.MAX_VALUE
        var type: String? = null
        var text: String? = null
        var text_color: String? = null
        var icon: String? = null
        var round_icon: String? = null
        var bg_color: String? = null
        var tip: String? = null
        var disabled = 0
        var slot: String? = null

        var modes: List<String>? = null
    }
}

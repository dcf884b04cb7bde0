package com.rentavan.melo.data.bean.home

/**
 * One entry of the "me" page's menu, as the server configures it: its icon, title and tip, where a
 * tap leads (uri_type and uri_param, or a second-level list in second_parameters), the key that
 * the light list updates it by (identification), its red-dot status (1 = something new) and an
 * optional level text. type picks the row kind in the settings list.
 */
class HomeMyItem {
    var identification: String = ""
    var icon: String? = null
    var title: String? = null
    var tips: String? = null
    var uri_type: String? = null
    var uri_param: String? = null
    var status: Int = 0
    var level: String? = null
    var type: Int = 0
    var second_parameters: List<HomeMyItem>? = null
}

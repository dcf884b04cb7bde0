/*
 * Message attachment of type 282 that carries coupon guide content. packData writes the fields
 * into a fastjson object, and parseData reads them back with defaults.
 */
package com.rentavan.melo.component.msg.session.extension

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import report.ErrorReporter
import util.JsonUtils as JsonUtil

class MatchCouponGuideAttachment : CustomAttachment(282) {
    var title_html: String = ""
    var content: String = ""
    var profile_list: List<String> = arrayListOf()
    var price: String = ""
    var coupon_num: Int = 0
    var time_str: String? = ""
    var guide_type: Int? = 0
    override fun packData(): JSONObject {
        val data = JSONObject()
        data.put("title_html", title_html)
        data.put("content", content)
        // The list is stored as a JSON string rather than an array. parseData decodes it again
        // with a Gson TypeToken.
        data.put("profile_list", JsonUtil.toJson(profile_list))
        data.put("price", price)
        data.put("coupon_num", coupon_num)
        data.put("time_str", time_str)
        data.put("guide_type", guide_type)
        return data
    }

    override fun parseData(data: JSONObject) {

        try {
            // getString returns null for a missing key, so absent fields become empty strings.
            title_html = data.getString("title_html") ?: ""
            content = data.getString("content") ?: ""
            profile_list = JsonUtil.fromJson(data.getString("profile_list"), object : TypeToken<List<String>>() {}.type) ?: arrayListOf()
            price = data.getString("price") ?: ""
            // getInteger returns null when the key is absent, so the count falls back to 0.
            coupon_num = data.getInteger("coupon_num") ?: 0
            time_str = data.getString("time_str") ?: ""
            guide_type = data.getInteger("guide_type") ?: 0
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(e)
        }

    }
}

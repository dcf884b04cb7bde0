/*
 * Message attachment of type 274 with four text fields. packData writes them into a fastjson
 * object, and parseData restores them, using an empty string for any missing key.
 */
package com.rentavan.melo.component.msg.session.extension

import com.alibaba.fastjson.JSONObject
import report.ErrorReporter

class TradPlusRewardAttachment : CustomAttachment(274) {
    var title: String = ""
    var content: String = ""
    var describe: String = ""
    var img: String = ""

    override fun packData(): JSONObject {
        val data = JSONObject()
        data.put("title", title)
        data.put("content", content)
        data.put("describe", describe)
        data.put("img", img)
        return data
    }

    override fun parseData(data: JSONObject) {

        try {
            title = data.getString("title") ?: ""
            content = data.getString("content") ?: ""
            describe = data.getString("describe") ?: ""
            img = data.getString("img") ?: ""
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(e)
        }

    }
}

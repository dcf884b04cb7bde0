// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.request

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** A request with a body: params go into a form body, or [json] sets a JSON body instead. */
open class BodyRequest : BaseRequest() {

    private val form = FormBody.Builder()
    private var json: String? = null

    override fun param(name: String, value: String?) {
        form.add(name, value ?: return)
    }

    override fun param(name: String, value: Number?) {
        form.add(name, (value ?: return).toString())
    }

    /** Sends [body] as the JSON body of the request. */
    fun json(body: JSONObject?) {
        json = (body ?: JSONObject()).toString()
    }

    /** Sends [body] as a JSON object. */
    fun json(body: Map<String, *>?) {
        json = JSONObject(body ?: emptyMap<String, Any?>()).toString()
    }

    override fun body(): RequestBody = json?.toRequestBody(JSON) ?: form.build()

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}

/*
 * Builds its page in code as a WebView with JavaScript on and loads the model's url with the app's
 * common parameters appended as a query string; the view is destroyed along with the fragment's
 * view.
 */
package com.rentavan.melo.thirds.pay.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import api.ApiUrls
import base.BaseFragment
import com.rentavan.melo.data.bean.http.pay.PayModelResponse
import util.CommonUtils

/** A pay-screen tab that pays with another pay model: its web page, opened for the signed-in user. */
class PayModelFragment : BaseFragment() {

    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = WebView(inflater.context)
        web.settings.javaScriptEnabled = true
        web.webViewClient = WebViewClient()
        webView = web
        // With no model, or a blank url, the WebView is returned empty and nothing is loaded.
        val model = arguments?.getSerializable(ARG_MODEL) as? PayModelResponse
        val url = model?.url
        if (!url.isNullOrBlank()) {
            // Each parameter value is URI-encoded but keys are used as they are; for example
            // {uid=7, lang=en us} gives uid=7&lang=en%20us.
            val query = CommonUtils.getCommonParams().entries.joinToString("&") { "${it.key}=${android.net.Uri.encode(it.value)}" }
            val full = ApiUrls.getUrl(url)
            // Joins with & when the URL already carries a query, otherwise starts one with ?.
            web.loadUrl(if (full.contains("?")) "$full&$query" else "$full?$query")
        }
        return web
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_MODEL = "pay_model"

        @JvmStatic
        fun newInstance(model: PayModelResponse): PayModelFragment = PayModelFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_MODEL, model) }
        }
    }
}

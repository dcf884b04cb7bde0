/*
 * Shows a popularity description dialog whose title and content are fetched from the server once
 * its views are initialized. The close button dismisses it.
 */
package com.rentavan.melo.component.my.dialog

import android.content.Context
import api.ApiUrls
import app.dialog.BindingDialog
import click.ClickListenerWrapper
import com.rentavan.melo.data.bean.popularity.PopularityNewDescBean
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import databinding.PopularityDescBinding

class PopularityDescDialog(
    private val context: Context
) : BindingDialog<PopularityDescBinding>(context) {

    override fun createBinding(): PopularityDescBinding =
        PopularityDescBinding.inflate(layoutInflater)

    override fun initViews() {
        setupWindow()
        binding.dialogPopularityDescClose.setOnClickListener(ClickListenerWrapper { onCloseClick() })
        loadDescription()
    }

    private fun setupWindow() {
        if (window != null) {
            cancelScope()
            setCancelableAll(true)
            applyStyleMode(1)
        }
    }

    private fun onCloseClick() = dismiss()

    private fun loadDescription() {
        // The request runs in a scope tied to the close button view. A null response leaves both
        // texts as the layout set them.
        binding.dialogPopularityDescClose.scopeNetLife {
            val data = Post<PopularityNewDescBean>(ApiUrls.getAPIUrl("/account/getNewUserExplain")) {
                // Only the first page is requested.
                param("page", "1")
            }.await()

            data?.run {
                binding.dialogPopularityDescTitle.text = title
                binding.dialogPopularityDescContent.text = content
            }
        }
    }
}

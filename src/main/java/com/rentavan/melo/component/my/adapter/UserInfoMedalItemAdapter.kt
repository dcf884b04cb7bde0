/*
 * Shows medal images from a list of URL strings, one per row, and routes clicks on each image to
 * the adapter's child click listener.
 */
package com.rentavan.melo.component.my.adapter

import app.databinding.UserInfoMedalItemBinding
import com.rentavan.melo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

class UserInfoMedalItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.user_info_medal_img) {

    /**
     * Reassigned on every bind, so it is valid only inside convert.
     */
    private var binding: UserInfoMedalItemBinding? = null

    override fun convert(helper: BaseViewHolder, item: String?) {
        binding = UserInfoMedalItemBinding.bind(helper.itemView)
        ImageHelper.loadUrl(binding?.ivMedal, item)
        // Registering this view id makes the adapter report taps on the image to its item-child
        // click listener.
        helper.addOnClickListener(R.id.user_info_medal_img)
    }
}

/*
 * Binds each mission face to a round Glide image and registers taps on it as child clicks. A
 * per-position record of the last bound URL tells whether a bind repeats the same image. A repeat
 * skips the cross-fade so the picture does not flash, while a new URL fades in over 300 ms. The
 * request manager and the shared transform and transition objects are made once and reused for
 * every row.
 */
package com.rentavan.melo.component.find.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.MissionResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MatchListAdapter(layoutResId: Int, data: List<MissionResponse.MissionGirlFace>?) : BaseQuickAdapter<MissionResponse.MissionGirlFace, BaseViewHolder>(layoutResId, data) {
    private val glide: RequestManager by lazy { createGlide() }
    /**
     * For example, position 4 bound first with URL A has no entry, so A fades in. A rebind with A
     * then shows without fading, and a later URL B fades in again.
     */
    private val appfaceByPosition: MutableMap<Int, String> = mutableMapOf()

    private fun createGlide(): RequestManager {
        return Glide.with(mContext)
    }

    override fun convert(helper: BaseViewHolder, item: MissionResponse.MissionGirlFace) {
        val position = helper.layoutPosition
        val image = helper.getView<ImageView>(R.id.rec_match_image_view) ?: return
        val appface = item.appface
        val reuseSameData = appfaceByPosition[position] == appface
        appfaceByPosition[position] = appface

        val imageRequest = glide
            .load(appface)
            .placeholder(R.drawable.ic_placeholder_circle_bg)
            .error(R.drawable.ic_placeholder_circle_bg)
            .optionalTransform(glideTransform)
            .let {
                if (reuseSameData) {
                    it
                } else {
                    it.transition(crossFadeTransition)
                }
            }
        imageRequest.into(image)
        helper.addOnClickListener(R.id.rec_match_image_view)
    }

    companion object {
        private val glideTransform = CircleCrop()
        private val crossFadeOptions = DrawableCrossFadeFactory.Builder(300)
            .setCrossFadeEnabled(true)
            .build()
        private val crossFadeTransition = DrawableTransitionOptions.with(crossFadeOptions)
    }
}

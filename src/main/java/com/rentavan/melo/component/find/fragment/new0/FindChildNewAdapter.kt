/*
 * Feeds a grid of mixed cards built from RecommendUser items, where each item's type picks both
 * its layout and its branch in convert. Type 0 is a user card, 1 and 6 are image banners, 5 is a
 * video ad card, and 3 and 4 get layouts but no bound data. Type 1 fills a whole grid row, while
 * every other type takes one cell. User cards set or reset each status view on every bind because
 * holders are reused across items. Type-5 playback follows the holder: attach restarts it, detach
 * stops a playing video, and recycle stops it.
 */
package com.rentavan.melo.component.find.fragment.new0

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.zenroro.club.sv.bean.Banner
import com.rentavan.melo.data.bean.RecommendUser
import com.rentavan.melo.widget.view.GradientTextHelper
import com.rentavan.melo.widget.view.GradientTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenroro.club.sv.base.ui.view.banner.BannerView
import com.common.other.player.SimpleVideoPlayView
import launcher.LiveRoomLauncher
import image.loader.ImageLoader
import java.lang.ref.WeakReference
import util.CommonUtils

class FindChildNewAdapter(data: List<RecommendUser?>) :
    BaseMultiItemQuickAdapter<RecommendUser, BaseViewHolder>(
        data
    ) {
    companion object {
        /**
         * Held in the companion, so one value is shared by every adapter instance, and
         * setSharedFlag is the only way to change it from outside.
         */
        private var sharedFlag: Boolean? = null
        fun setSharedFlag(flag: Boolean?) {
            sharedFlag = flag
        }
    }

    /**
     * Each item type number maps to one layout, and convert switches on the same numbers, so a new
     * type needs both a layout here and a branch there.
     */
    init {
        addItemType(0, R.layout.item_find_new_boy)
        addItemType(5, R.layout.item_find_ad_live)
        addItemType(1, R.layout.fragment_find_item_banner)
        addItemType(4, R.layout.fragment_find_item_no_more)
        addItemType(3, R.layout.fragment_find_meet_her_item)
        addItemType(6, R.layout.fragment_find_item_banner_small)
        // With a two-column grid, a type-1 banner takes both columns while two user cards share a
        // row. A null item, such as a position outside the data, gets one cell.
        spanSizeLookup = BaseQuickAdapter.SpanSizeLookup { gridLayoutManager: GridLayoutManager, position: Int ->
            val item = getItem(position)
            if (item != null && item.getItemType() == 1) {
                return@SpanSizeLookup gridLayoutManager.spanCount
            }
            1
        }
        // The user-card layout is also registered as the library's default layout.
        setDefaultViewTypeLayout(R.layout.item_find_new_boy)
    }

    /**
     * A null item binds nothing, and its views keep whatever the holder showed last.
     */
    override fun convert(helper: BaseViewHolder, item: RecommendUser?) {
        if (item != null) {
            when (helper.itemViewType) {
                0 -> {
                    // Hidden on every bind; only the branch for sex other than 1 can show it
                    // again, so a reused card never keeps the free badge of an earlier user.
                    helper.getView<LottieAnimationView>(R.id.free_lot).visibility = View.GONE
                    ImageLoader.loadImageDefaults(
                        helper.getView(R.id.item_find2_online_appface),
                        item.appface_small,
                        DimenUtils.dp(8f),
                        error = R.drawable.ic_placeholder_find_bg
                    )
                    // 1 shows a green online point and 2 a yellow busy point. 4 and 3 switch to
                    // the party or live layout with an animation, and 0 hides both layouts. Any
                    // other value leaves both layouts as an earlier bind set them.
                    when (item.online_type) {
                        1 -> {
                            helper.getView<LinearLayout>(R.id.item_find2_online_layout)
                                .visibility = View.VISIBLE
                            helper.getView<LinearLayout>(R.id.item_find2_party_live_layout)
                                .visibility = View.GONE
                            helper.getView<View>(R.id.item_find2_online_point).visibility =
                                View.VISIBLE
                            helper.getView<TextView>(R.id.item_find2_online_state)
                                .text = CommonUtils.getString(R.string.find_list_item_online)
                            helper.getView<View>(R.id.item_find2_online_point)
                                .setBackgroundResource(R.drawable.point_green)
                        }

                        2 -> {
                            helper.getView<LinearLayout>(R.id.item_find2_online_layout)
                                .visibility = View.VISIBLE
                            helper.getView<LinearLayout>(R.id.item_find2_party_live_layout)
                                .visibility = View.GONE
                            helper.getView<View>(R.id.item_find2_online_point).visibility =
                                View.VISIBLE
                            helper.getView<TextView>(R.id.item_find2_online_state)
                                .text = CommonUtils.getString(R.string.find_list_item_busy)
                            helper.getView<View>(R.id.item_find2_online_point)
                                .setBackgroundResource(R.drawable.point_yellow)
                        }

                        4 -> {
                            helper.getView<LinearLayout>(R.id.item_find2_online_layout)
                                .visibility = View.GONE
                            helper.getView<LinearLayout>(R.id.item_find2_party_live_layout)
                                .visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.item_find2_party_live_state)
                                .text = CommonUtils.getString(R.string.dynamic_user_party)
                            val lot =
                                helper.getView<LottieAnimationView>(R.id.item_find2_party_live_lt)
                            // The tag records which animation is loaded. Rebinding a party card
                            // skips the reload and keeps it playing, while a holder that last
                            // showed "live" loads and starts the party animation.
                            if (lot.tag != "party") {
                                lot.tag = "party"
                                lot.setAnimation(R.raw.item_party_purple)
                                lot.playAnimation()
                            }
                        }

                        3 -> {
                            helper.getView<LinearLayout>(R.id.item_find2_online_layout)
                                .visibility = View.GONE
                            helper.getView<LinearLayout>(R.id.item_find2_party_live_layout)
                                .visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.item_find2_party_live_state)
                                .text = CommonUtils.getString(R.string.dynamic_user_live)
                            val lot =
                                helper.getView<LottieAnimationView>(R.id.item_find2_party_live_lt)
                            if (lot.tag != "live") {
                                lot.tag = "live"
                                lot.setAnimation(R.raw.item_live_pink)
                                lot.playAnimation()
                            }
                        }

                        0 -> {
                            helper.getView<LinearLayout>(R.id.item_find2_online_layout)
                                .visibility = View.GONE
                            helper.getView<LinearLayout>(R.id.item_find2_party_live_layout)
                                .visibility = View.GONE
                        }
                    }
                    // Sex 1 gets the greeting or message icon from im_call_status, where 0 means
                    // greeting. Every other value gets the call icon and may show the free-call
                    // animation.
                    if (item.sex == 1) {
                        helper.getView<ImageView>(R.id.item_find_call)
                            .setImageResource(if (item.im_call_status == 0) R.drawable.img_find_boy_hi else R.drawable.img_find_boy_im)
                    } else {
                        helper.getView<ImageView>(R.id.item_find_call)
                            .setImageResource(R.drawable.img_find_call)
                        val freeLot = helper.getView<LottieAnimationView>(R.id.free_lot)
                        freeLot.visibility =
                            if (item.is_free_1v1 == 1) View.VISIBLE else View.GONE
                        if (freeLot.visibility == View.VISIBLE) {
                            // The animation is loaded and started only the first time this view
                            // shows it; later binds only change visibility.
                            if (freeLot.composition == null) {
                                freeLot.setAnimation(R.raw.p2p_video_free)
                                freeLot.playAnimation()
                            }
                        }

                    }

                    // The star badge is shown only when an image address is present. Otherwise it
                    // is hidden, so a reused card does not keep another user's star.
                    if (!item.star_img.isNullOrEmpty()) {
                        helper.getView<ImageView>(R.id.iv_star).visibility = View.VISIBLE
                        ImageLoader.loadImage(helper.getView<ImageView>(R.id.iv_star), item.star_img)
                    } else {
                        helper.getView<ImageView>(R.id.iv_star).visibility = View.GONE
                    }
                    helper.getView<ImageView>(R.id.iv_verify).visibility =
                        if (item.realperson == 1) View.VISIBLE else View.GONE
                    helper.getView<ImageView>(R.id.iv_verify).setOnClickListener {
                    }
                    helper.getView<ImageView>(R.id.iv_vip).visibility =
                        if (item.vip_state == 1) View.VISIBLE else View.GONE
                    helper.getView<TextView>(R.id.item_find2_nickname).text = item.nickname
                    // With no gradient colours the nickname is painted plain white. This replaces
                    // any gradient left on a reused view.
                    val findNickname = helper.getView<GradientTextView>(R.id.item_find2_nickname)
                    if (item.nickname_colors.isNullOrEmpty()) {
                        GradientTextHelper.applyColors(
                            findNickname,
                            "#FFFFFF"
                        )
                    } else {
                        GradientTextHelper.applyColors(
                            findNickname,
                            item.nickname_colors
                        )
                    }
                    // 人气榜徽章
                    when {
                        // Branches are tried in order. A score of 2000 or more gets tier 3, 600 to
                        // 1999 gets tier 2, 1 to 599 gets tier 1, and 0 or less hides the badge.
                        // For example, 750 fails the first test, matches 600..1999 and shows "750"
                        // with the tier-2 background, icon and colour.
                        item.total_score >= 2000 -> {
                            helper.getView<View>(R.id.item_popularity_num_layout).visibility =
                                View.VISIBLE
                            helper.getView<View>(R.id.item_popularity_num_layout)
                                .setBackgroundResource(R.drawable.bg_item_popularity_mark3)
                            helper.getView<ImageView>(R.id.item_popularity_num_icon)
                                .setImageResource(R.drawable.ic_item_popularity_lv3)
                            helper.getView<TextView>(R.id.item_popularity_num_t)
                                .setTextColor(CommonUtils.getColor(R.color.item_popularity_t_lv3))
                            helper.getView<TextView>(R.id.item_popularity_num_t).text =
                                "${item.total_score}"
                        }

                        item.total_score in 600..1999 -> {
                            helper.getView<View>(R.id.item_popularity_num_layout).visibility =
                                View.VISIBLE
                            helper.getView<View>(R.id.item_popularity_num_layout)
                                .setBackgroundResource(R.drawable.bg_item_popularity_mark2)
                            helper.getView<ImageView>(R.id.item_popularity_num_icon)
                                .setImageResource(R.drawable.ic_item_popularity_lv2)
                            helper.getView<TextView>(R.id.item_popularity_num_t)
                                .setTextColor(CommonUtils.getColor(R.color.item_popularity_t_lv2))
                            helper.getView<TextView>(R.id.item_popularity_num_t).text =
                                "${item.total_score}"
                        }

                        item.total_score > 0 -> {
                            helper.getView<View>(R.id.item_popularity_num_layout).visibility =
                                View.VISIBLE
                            helper.getView<View>(R.id.item_popularity_num_layout)
                                .setBackgroundResource(R.drawable.bg_item_popularity_mark1)
                            helper.getView<ImageView>(R.id.item_popularity_num_icon)
                                .setImageResource(R.drawable.ic_item_popularity_lv1)
                            helper.getView<TextView>(R.id.item_popularity_num_t)
                                .setTextColor(CommonUtils.getColor(R.color.item_popularity_t_lv1))
                            helper.getView<TextView>(R.id.item_popularity_num_t).text =
                                "${item.total_score}"
                        }

                        else -> {
                            helper.getView<View>(R.id.item_popularity_num_layout).visibility =
                                View.GONE
                        }
                    }

                    // Both the whole card and the call icon report taps through the adapter's
                    // item-child click listener, and that listener tells them apart by view id.
                    helper.addOnClickListener(R.id.item_find2_layout, R.id.item_find_call)
                }

                // A banner row holds a list of Banner entries in item.items rather than a single
                // user.
                1 -> {
                    val items = item.items
                    val banner: BannerView<Banner> = helper.getView(R.id.fragment_find_item_banner)
                    // The factory is replaced on each bind. It builds one image per banner entry
                    // with 10dp corners, and a tap opens the entry's uri_type and uri_param
                    // through LiveRoomLauncher.
                    banner.setBannerFactory(BannerView.BannerFactory<Banner> { data: Banner, position: Int, viewGroup: ViewGroup ->
                        val imageView: ImageView =
                            LayoutInflater.from(banner.context)
                                .inflate(R.layout.banner_item_image_view, null) as ImageView
                        ImageLoader.loadImageDefaults(
                            imageView,
                            data.img,
                            DimenUtils.dp(10f),
                            null,
                            R.drawable.ic_placeholder_bg
                        )
                        // The banner's context is passed inside a WeakReference, so that reference
                        // alone does not keep the context reachable.
                        imageView.setOnClickListener { v ->
                            LiveRoomLauncher.open(
                                WeakReference(banner.context),
                                data.uri_type,
                                data.uri_param
                            )
                        }
                        imageView
                    })
                    // The cast requires the banner's layout params to be FrameLayout params; any
                    // other parent type makes it throw ClassCastException.
                    val params: FrameLayout.LayoutParams = banner.layoutParams as FrameLayout.LayoutParams
                    if (items != null) {
                        // A non-null list replaces the banner's data and restarts it, then the
                        // margins are set to 5dp on the sides and 8dp at the bottom. A null list
                        // leaves the banner and its margins untouched.
                        banner.setDataList(items)
                        banner.start()
                        //设置它的margin
                        params.setMargins(
                            ScreenUtil.dip2px(5f),
                            0,
                            ScreenUtil.dip2px(5f),
                            ScreenUtil.dip2px(8f)
                        )
                    }
                }

                // Same flow as type 1, but it takes one grid cell instead of a full row and uses
                // 12dp corners.
                6 -> {
                    val items = item.items
                    val banner: BannerView<Banner> = helper.getView(R.id.fragment_find_item_banner)
                    banner.setBannerFactory(BannerView.BannerFactory<Banner> { data: Banner, position: Int, viewGroup: ViewGroup ->
                        val imageView: ImageView =
                            LayoutInflater.from(banner.context)
                                .inflate(R.layout.banner_item_image_view_match, null) as ImageView
                        // Match-parent params make each image fill the banner's frame whatever
                        // size the inflated layout declared.
                        imageView.layoutParams =
                            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        ImageLoader.loadImageDefaults(
                            imageView,
                            data.img,
                            DimenUtils.dp(12f),
                            null,
                            R.drawable.ic_placeholder_bg
                        )
                        imageView.setOnClickListener { v ->
                            LiveRoomLauncher.open(
                                WeakReference(banner.context),
                                data.uri_type,
                                data.uri_param
                            )
                        }
                        imageView
                    })
                    // As for type 1, margins are set only when a banner list is present.
                    val params: FrameLayout.LayoutParams = banner.layoutParams as FrameLayout.LayoutParams
                    if (items != null) {
                        banner.setDataList(items)
                        banner.start()
                        //设置它的margin
                        params.setMargins(
                            ScreenUtil.dip2px(5f),
                            0,
                            ScreenUtil.dip2px(5f),
                            ScreenUtil.dip2px(8f)
                        )
                    }
                }

                // A video ad card: a cover image, with the placeholder drawable used both while
                // loading and on error, and a video played over it.
                5 -> {
                    val iv = helper.getView<ImageView>(R.id.iv_cover)

                    ImageLoader.loadImage(
                        iv,
                        item.thumbnail,
                        null,
                        R.drawable.img_live_dating_place,
                        R.drawable.img_live_dating_place
                    )
                    // Playback starts only when the item has a video address. An empty address
                    // leaves just the cover visible.
                    if (item.video.isNotEmpty() && item.video.isNotEmpty()) {
                        helper.getView<SimpleVideoPlayView>(R.id.video_view)
                            .startPlay(item.video,true)
                    }
                    // Taps on the card reach the item-child click listener under live_ad_card.
                    helper.addOnClickListener(R.id.live_ad_card)
                }

                // The end-of-list row shows fixed content, so there is nothing to bind.
                4 -> {}
            }
        }
    }


    /**
     * Stops a playing video as its card scrolls off screen; onViewAttachedToWindow restarts it
     * when the card comes back.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only type-5 holders hold a video view, so other types skip the lookup.
        if (holder.itemViewType == 5) {
            val player = holder.getView<SimpleVideoPlayView>(R.id.video_view)
            // The safe call and the comparison with true treat a missing player the same as one
            // that is not playing.
            if (player?.isPlaying==true) {
                player.stopPlay()
            }

        }
    }

    /**
     * Stops the recycled holder's playback.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemViewType == 5) {
            // Unlike the detach path, this stops without checking isPlaying, so the holder leaves
            // recycling with no active playback whatever its state was.
            holder.getView<SimpleVideoPlayView>(R.id.video_view)?.stopPlay()
        }

    }

    /**
     * Resumes the video of the attached holder that detaching stopped.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == 5) {
            // Restarts after any reattach, including a card coming back after detach stopped it; a
            // missing view is skipped by the safe call.
            holder.getView<SimpleVideoPlayView>(R.id.video_view)?.reStartPlay()
        }

    }


}

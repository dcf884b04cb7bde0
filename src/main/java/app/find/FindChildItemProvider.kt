/*
 * Binds one recommended-user row in a multi-type list: each call to convert rebinds the avatar,
 * online dot, gradient nickname, flag, sex/level, age, star, verified and VIP badges, and a call
 * button whose image depends on sex and call status. Rows are recycled, so every optional view is
 * shown or hidden on each bind, and no state from an earlier item stays visible. Clicks on the
 * call button and the verified badge are registered with the holder, so the adapter's child-click
 * listener receives them.
 */
package app.find

import android.text.TextUtils
import android.view.View
import app.databinding.FindChildItemBinding
import image.loader.ImageLoader
import util.CommonUtils
import com.airbnb.lottie.LottieAnimationView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.RecommendUser
import com.rentavan.melo.widget.view.GradientTextHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

class FindChildItemProvider : BaseItemProvider<RecommendUser, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.layout_item_find_child
    }

    /**
     * The adapter uses this value to pick this provider, so it must not clash with the view type
     * of any other provider in the same adapter.
     */
    override fun viewType(): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder, data: RecommendUser, position: Int) {
        val binding = FindChildItemBinding.bind(helper.itemView)
        val freeView: LottieAnimationView = helper.getView(R.id.free_lot)
        // Hidden first on every bind; only the branch for sex other than 1 can show it again, so a
        // sex 1 row never keeps an animation from a recycled row.
        freeView.visibility = View.GONE

        ImageLoader.loadWithPlaceholder(
            binding.ivFace,
            data.appface_webp,
            placeholder = R.drawable.icon_unread_msg_face,
            err = R.drawable.icon_unread_msg_face
        )
        // An online value of 0 hides the dot; any other value shows it.
        binding.ivOnline.visibility = if (data.online == 0) View.GONE else View.VISIBLE
        binding.tvNikeName.text = data.nickname

        // Null or empty colors fall back to a single dark gray.
        GradientTextHelper.applyColors(
            binding.tvNikeName,
            if (data.nickname_colors.isNullOrEmpty()) "#333333" else data.nickname_colors
        )
        if (!TextUtils.isEmpty(data.flag)) {
            binding.ivCountry.visibility = View.VISIBLE
            ImageLoader.load(binding.ivCountry, data.flag)
        } else {
            binding.ivCountry.visibility = View.GONE
            // Clears the previous item's flag image so a recycled view holds no stale bitmap.
            binding.ivCountry.setImageResource(0)
        }
        CommonUtils.setSexLevel(binding.ivSex, data.sex, data.level)
        // A null age is passed as 0.
        CommonUtils.setAgeText(binding.tvAge, data.sex, if (data.age != null) data.age!!.toInt() else 0)
        if (!data.star_img.isNullOrEmpty()) {
            binding.ivStar.visibility = View.VISIBLE
            ImageLoader.load(binding.ivStar, data.star_img)
        } else {
            binding.ivStar.visibility = View.GONE
        }

        if (data.realperson == 1) {
            binding.ivRealPerson.visibility = View.VISIBLE
        } else {
            binding.ivRealPerson.visibility = View.GONE
        }
        binding.ivVip.visibility = if (data.vip_state == 1) View.VISIBLE else View.GONE
        // For sex 1, call status 0 shows one image and any other status shows a second. Every
        // other sex gets the call image and possibly the free-call animation.
        if (data.sex == 1) {
            if (data.im_call_status == 0) {
                binding.ivCall.setImageResource(R.drawable.img_find_boy_hi)
            } else {
                binding.ivCall.setImageResource(R.drawable.img_find_boy_im)
            }
        } else {
            binding.ivCall.setImageResource(R.drawable.img_find_call)
            val freeLottie: LottieAnimationView = helper.getView(R.id.free_lot)
            val isFreeUser = data.is_free_1v1 == 1
            freeLottie.visibility = if (isFreeUser) View.VISIBLE else View.GONE
            // Load the animation only once per view
            if (freeLottie.visibility == View.VISIBLE && freeLottie.composition == null) {
                freeLottie.setAnimation(R.raw.p2p_video_free)
                freeLottie.playAnimation()
            }
        }
        // Registering the view ids sends taps on these views to the adapter's child-click callback
        // instead of the row click.
        helper.addOnClickListener(binding.ivCall.id)
        helper.addOnClickListener(binding.ivRealPerson.id)
    }
}

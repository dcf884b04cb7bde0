/*
 * Shows a non-cancelable, full-width dialog built from optional LuckGiftRobData, with up to three
 * gift icons. Texts, icons and click handlers are set in onAttachedToWindow rather than in init,
 * so they are applied each time the window is attached. The jump button hands a gift id to the
 * callback and closes the dialog, while the close button only closes it.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.databinding.LuckGiftRobBinding
import api.ApiUrls
import image.loader.ImageLoader
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.LuckGiftRobData

class LuckGiftRobStartDialog(
    context: Context,
    private val data: LuckGiftRobData?,
    private val callBack: ((String) -> Unit)?
) :
    BaseDialog(context) {

    private val tag2: String = "LuckGiftStartRobDialog"
    private val viewBinding: LuckGiftRobBinding = LuckGiftRobBinding.inflate(LayoutInflater.from(context))

    /**
     * The getter always returns tag2, and the setter discards whatever it is given.
     */
    override var tag: String
        get() = tag2
        set(value) {}

    init {
        setContentView(viewBinding.root)
        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.jumpButton.setOnClickListener{
            // Falls back to an empty id when data is null or its gift list is null or empty; if
            // callBack is null nothing is invoked, but the dialog still closes.
            if (data == null || data.gift_list.isNullOrEmpty() || callBack == null) {
                callBack?.invoke("")
            } else {
                // Only the first gift's id is reported, and it is empty if that gift or its id is
                // null.
                callBack.invoke(data.gift_list?.get(0)?.gift_id ?: "")
            }
            dismiss()
        }
        viewBinding.closeButton.setOnClickListener {
            dismiss()
        }
        viewBinding.titleText.text = data?.title ?: ""
        viewBinding.tipsText.text = data?.tips ?: ""
        viewBinding.jumpButton.text = data?.jump?.title ?: ""
        viewBinding.awardText.text = data?.award_format ?: ""
        // Indexes 0 to 2 each reveal one icon and load it by gift id; any gift past the third is
        // skipped.
        data?.gift_list?.let {
            it.forEachIndexed { index, gift ->
                when (index) {
                    0 -> {
                        viewBinding.giftImageFirst.visibility = View.VISIBLE
                        ImageLoader.load(viewBinding.giftImageFirst, ApiUrls.getGiftIconUrl(gift?.gift_id))
                    }
                    1 -> {
                        viewBinding.giftImageSecond.visibility = View.VISIBLE
                        ImageLoader.load(viewBinding.giftImageSecond, ApiUrls.getGiftIconUrl(gift?.gift_id))
                        // With two gifts, the second icon gets a 12dp start margin to separate it
                        // from the first.
                        val layoutParams = viewBinding.giftImageSecond.layoutParams as LinearLayout.LayoutParams
                        layoutParams.marginStart = DimenUtils.dp(12f)
                        viewBinding.giftImageSecond.layoutParams = layoutParams
                    }
                    2 -> {
                        // A third gift also gives the second icon a 12dp end margin, so both gaps
                        // between the three icons are 12dp.
                        val layoutParams = viewBinding.giftImageSecond.layoutParams as LinearLayout.LayoutParams
                        layoutParams.marginEnd = DimenUtils.dp(12f)
                        viewBinding.giftImageSecond.layoutParams = layoutParams
                        viewBinding.giftImageThird.visibility = View.VISIBLE
                        ImageLoader.load(viewBinding.giftImageThird, ApiUrls.getGiftIconUrl(gift?.gift_id))
                    }
                }
            }
        }
    }
}

/*
 * Shows a non-cancelable, full-width guide dialog with the number of free matches left and a
 * carousel of guide images. The layout is bound at construction. When the window attaches, the
 * count text, badge, carousel and click listeners are set up from guidData. The confirm button
 * starts a match tagged with the guide-dialog source and then closes the dialog.
 */
package home.guid.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MatchGuidBinding
import app.dialog.BaseDialog
import app.match.MissionMatchLauncher
import com.rentavan.melo.R
import com.rentavan.melo.component.find.view.automatch.CarouselLayoutManager
import com.rentavan.melo.component.find.view.automatch.CarouselScaleTransformer
import com.rentavan.melo.component.home.dialog.guid.adapter.CaroseZoomAdaptercom
import com.rentavan.melo.data.bean.guid.GuidImgsBean
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import util.CommonUtils

/**
 * des : 首页引导
 */
class MatchGuidDialog(context: Context, private var guidData: GuidImgsBean?) : BaseDialog(context),
        View.OnClickListener {

    private var binding: MatchGuidBinding? = null

    init {
        window?.let { window ->
            window.setContentView(R.layout.dialog_home_guid_match)
            binding = MatchGuidBinding.bind(window.findViewById(R.id.dialog_general_relayout))
            val layoutParams = window.attributes
            layoutParams.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            window.attributes = layoutParams
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    private fun bindContent() {
        binding?.apply {
            closeIcon.setOnClickListener(this@MatchGuidDialog)
            submitText.setOnClickListener(this@MatchGuidDialog)

            // A null guidData or a null free_num counts as zero free matches.
            val matchNum = this@MatchGuidDialog.guidData?.free_num ?: 0

            val text = CommonUtils.getStringFromRes(R.string.match_num_text)
            // The match_num_text resource is a format string filled with the count, then parsed as
            // HTML.
            val formattedText = String.format(text, matchNum ?: 0)

            contentText.text = Html.fromHtml(formattedText)
            // For free_num 3 this shows "*3", and with no data it shows "*0".
            countText.text = "*${matchNum}"

            // 显示匹配次数
            if (matchNum <= 0) {
                // INVISIBLE keeps the badge's layout space, so the layout does not shift when the
                // count is zero.
                badgeView.visibility = View.INVISIBLE
            } else {
                badgeView.visibility = View.VISIBLE
            }

            val adapter = CaroseZoomAdaptercom(
                    R.layout.rec_guid_match_view,
                    guidData?.imgs)


            // Horizontal carousel with CarouselScaleTransformer as item transformer and at most
            // two visible items; guidData?.imgs may be null and is handed to the adapter as is.
            val layoutManager = CarouselLayoutManager(context, RecyclerView.HORIZONTAL, true)
            layoutManager.setItemTransformer(CarouselScaleTransformer())
            layoutManager.setMaxVisibleItems(2)

            recyclerView?.apply {
                setLayoutManager(layoutManager)
                setAdapter(adapter)
            }

            layoutManager.addOnItemSelectionListener { adapterPosition ->
                onCarouselItemSelected(this@MatchGuidDialog, adapterPosition)
            }
        }
    }


    private fun onCarouselItemSelected(dialog: MatchGuidDialog, adapterPosition: Int) {
        dialog.guidData?.imgs?.size
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindContent()
    }

    override fun show() {
        super.show()
    }

    /**
     * The two checks are independent, so one click matches at most one button, and both paths end
     * by dismissing.
     */
    override fun onClick(v: View?) {
        if (v == binding?.closeIcon) {
            dismiss()
        }

        if (v == binding?.submitText) {
            MissionMatchLauncher.startMatch(AvChatSource.MATCH_GUIDE_DIALOG)
            dismiss()
        }
    }

}

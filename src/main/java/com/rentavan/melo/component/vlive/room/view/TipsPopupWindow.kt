/*
 * Shows a tip in a popup placed above an anchor view and dismisses it after three seconds. The
 * delay runs in a flow on the IO dispatcher and is collected on the main thread, so the countdown
 * starts at construction rather than when the popup is shown.
 */
package com.rentavan.melo.component.vlive.room.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.databinding.TipsPopupBinding
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class TipsPopupWindow(
    private val context: Context, private val tips: String, private var top: Float
) : PopupWindow() {

    private var binding: TipsPopupBinding? = null
    var job: Job? = null
        private set

    init {
        binding = TipsPopupBinding.inflate(LayoutInflater.from(context))
        contentView = binding?.root
        // Measuring with unspecified specs (0, 0) fills measuredWidth and measuredHeight, which
        // showAboveAnchor uses to place the popup.
        contentView.measure(0, 0)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = 0
        isFocusable = true
        isClippingEnabled = false
        isOutsideTouchable = true

        startDismissFlow()
    }

    private fun startDismissFlow() {
        job = CoroutineScope(Dispatchers.Main).launch {
            flow {
                delay(3000)
                emit("")
            }.flowOn(Dispatchers.IO).collect {
                job?.cancel()
                dismiss()
            }
        }
        binding?.tipsText?.text = tips
    }


    fun showAboveAnchor(view: View) {
        try {
            // An anchor that has not been laid out yet reports zero size, so 46dp is used instead.
            val anchorWidth = if (view.width == 0) ScreenUtil.dpToPx(46f) else view.width
            val anchorHeight = if (view.height == 0) ScreenUtil.dpToPx(46f) else view.height
            // This offset lines up the popup's right edge with the anchor's right edge.
            val xOff = anchorWidth - contentView.measuredWidth
            // A drop-down opens below the anchor, so shifting it up by both heights plus top dp
            // places the popup above the anchor.
            val yOff = -(contentView.measuredHeight + anchorHeight + ScreenUtil.dpToPx(top))
            showAsDropDown(view, xOff, yOff, Gravity.START)
        } catch (e: Exception) {

        }
    }
}

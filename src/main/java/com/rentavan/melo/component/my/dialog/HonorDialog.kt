/*
 * Shows a medal in a centered, content-sized dialog with its images, its name, how it is lit, a
 * percentage progress and a vertical list of activities, plus a custom thumb that follows the
 * list's scrolling. The medal is stored in the fragment arguments and read back through a getter,
 * so it survives recreation. The framework calls onCreateDialog, then onCreateView, which inflates
 * the binding, then onViewCreated, which wires the list and binds the data, and finally onStart,
 * which sizes the window. Each scroll event recomputes the thumb position from the list's scroll
 * range, extent and offset.
 */
package com.rentavan.melo.component.my.dialog

import account.AccountManager
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.R
import com.rentavan.melo.component.my.adapter.HonorActivityItemAdapter
import com.rentavan.melo.data.bean.HonorOfModelListBean
import databinding.HonorDialogBinding
import util.ImageHelper

class HonorDialog() : DialogFragment() {

    /** The medal is kept in the arguments, so the dialog the system recreates shows it again. */
    constructor(dialogData: HonorOfModelListBean.AlertDialogDTO) : this() {
        arguments = Bundle().apply { putSerializable("dialogData", dialogData) }
    }

    /**
     * Read from the arguments on every access. requireArguments throws if the fragment has no
     * arguments, so an instance built with the no-arg constructor needs a bundle holding this key.
     */
    private val dialogData
        get() = requireArguments().getSerializable("dialogData") as HonorOfModelListBean.AlertDialogDTO

    private var binding: HonorDialogBinding? = null
    private var adapter: HonorActivityItemAdapter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached context the default dialog is returned. Otherwise the dialog uses
        // the app's dialog theme.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            Dialog(requireContext(), R.style.msDialogTheme)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = HonorDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // The window size is set here because the dialog's window exists by onStart. Wrap-content
        // width and height make the window as large as the inflated layout.
        dialog?.window?.let { window ->
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        binding?.activityList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = HonorActivityItemAdapter()
        binding?.activityList?.adapter = adapter
        bindData(dialogData)
        binding?.activityList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                refreshProgressOnScroll()
            }
        })
        binding?.closeButton?.setOnClickListener { onCloseClick() }
    }

    private fun onCloseClick() {
        dismiss()
    }

    fun bindData(alertData: HonorOfModelListBean.AlertDialogDTO?) {
        alertData ?: return
        ImageHelper.loadImage(binding?.medalImage, alertData.medal_img, R.drawable.ic_placeholder_dark)
        ImageHelper.loadUrlNoPlaceholder(context, binding?.medalNameImage, alertData.medal_name_img, false)
        binding?.medalName?.text = alertData.medal_name
        // A font size of zero keeps the size from the layout. Any other value replaces it, and the
        // same rule applies to the lighting text below.
        if (alertData.medal_font != 0) {
            binding?.medalName?.textSize = alertData.medal_font.toFloat()
        }
        if (!AccountManager.getInstance().useSystemFont()) {
            binding?.medalName?.setFontPath("font/din_condensed.ttf")
        }
        binding?.lightWayText?.text = alertData.light_way ?: ""
        binding?.listTipsText?.text = alertData.list_tips ?: ""
        if (alertData.light_way_font != 0) {
            binding?.lightWayText?.textSize = alertData.light_way_font.toFloat()
        }

        binding?.progressText?.text = "${alertData.display_progress}%"
        binding?.honorProgress?.setHonorProgress(alertData.display_progress, "", false)
        adapter?.setNewData(alertData.list)
        if (alertData.list.size <= 3) {
            binding?.scrollTrack?.visibility = View.GONE
            binding?.scrollThumb?.visibility = View.GONE
        }
        if (alertData.list.size == 0) {
            binding?.emptyView?.visibility = View.VISIBLE
        } else {
            binding?.emptyView?.visibility = View.GONE
        }
    }

    private fun refreshProgressOnScroll() {
        binding?.let { binding ->
            binding.activityList?.let { recyclerView ->
                //获取内容区域的总高度
                val rangeHeight = recyclerView.computeVerticalScrollRange()
                //获取可见内容区域的高度，等价于快滑条内容
                val extentHeight = recyclerView.computeVerticalScrollExtent()
                //获取当前位置距离顶部的高度，滑条长度
                val offsetHeight = recyclerView.computeVerticalScrollOffset()
                //滑动条区域高度
                val trackTopMargin = (binding.scrollTrack?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                // The track height includes its top margin. It stays null when the track view is
                // absent, and then the thumb is not moved.
                var trackHeight = binding.scrollTrack?.height?.plus(trackTopMargin)
                val thumbHeight = binding.scrollThumb?.height
                thumbHeight!!
                if (trackHeight != null) {
                    //实际高度的百分比
                    val scrollable = rangeHeight - extentHeight
                    // The scroll fraction is mapped onto the free track length. For example, range
                    // 1000, extent 400 and offset 300 give scrollable 600 and a fraction of 0.5. A
                    // 200px track with a 20px top margin (220) and a 40px thumb then give y = 0.5
                    // × 180 = 90. With nothing to scroll, the thumb stays at 0 and no division by
                    // zero happens.
                    val percent = if (scrollable > 0) (offsetHeight * 1.0f / scrollable) * (trackHeight - thumbHeight) else 0f
                    binding.scrollThumb?.y = percent
                }
            }
        }
    }
}

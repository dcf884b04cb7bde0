package com.rentavan.melo.component.my.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HonorGiftListDialogBinding
import com.rentavan.melo.R
import com.rentavan.melo.component.my.adapter.HonorGiftListAdapter
import com.rentavan.melo.data.bean.HonorOfModelListBean
import account.AccountManager
import util.ImageHelper

/**
 * Like HonorAlertDialog, but also lists the medal's gifts in a three-column grid with its own
 * scroll track and thumb.
 */
class HonorGiftListDialog() :
    DialogFragment() {

    /** The medal is kept in the arguments, so the dialog the system recreates shows it again. */
    constructor(dialogData: HonorOfModelListBean.AlertDialogDTO) : this() {
        arguments = Bundle().apply { putSerializable("dialogData", dialogData) }
    }

    private val dialogData
        get() = requireArguments().getSerializable("dialogData") as HonorOfModelListBean.AlertDialogDTO

    //adapter in recyclerview
    private var adapter: HonorGiftListAdapter? = null

    // binding
    private var binding: HonorGiftListDialogBinding? = null

    // invoked when the close button is clicked, closes the dialog
    private fun dismissSelf(view: View): Unit {
        dismiss()
    }


    // bind data to Dialog layout body
    fun bindData(alertData: HonorOfModelListBean.AlertDialogDTO?) {
        // Null data leaves every view with its layout defaults.
        if (alertData != null) {
            ImageHelper.loadUrl(binding?.medalImage, alertData.medal_img, R.drawable.ic_placeholder_dark)
            ImageHelper.loadUrlNoPlaceholder(context, binding?.medalNameImage, alertData.medal_name_img, false)
            binding?.medalNameText?.text = alertData.medal_name
            if (!AccountManager.getInstance().useSystemFont()) {
                binding?.medalNameText?.setFontPath("font/din_condensed.ttf")
            }
            binding?.progressText?.text = "${alertData.display_progress}%"
            binding?.progressBar?.setHonorProgress(
                alertData.display_progress,
                "${alertData.display_finished}/${alertData.display_target}",
                false
            )
            binding?.lightWayText?.text = alertData.light_way
            // A null list_tips shows as an empty string.
            binding?.listTipsText?.text = alertData.list_tips ?: ""

            if (alertData.medal_font != 0) {
                binding?.medalNameText?.textSize = alertData.medal_font.toFloat()
            }
            if (alertData.light_way_font != 0) {
                binding?.lightWayText?.textSize = alertData.light_way_font.toFloat()
            }
            adapter?.setNewData(alertData.list)
            // With three columns, six items fill at most two rows, so the track and thumb are
            // hidden.
            if (alertData.list.size <= 6) {
                binding?.scrollTrack?.visibility = View.GONE
                binding?.scrollThumb?.visibility = View.GONE
            }
        }
    }

    // moves the scroll thumb in proportion to the list's scroll offset
    private fun updateScrollThumb() {
        binding?.giftList?.let { recyclerView ->
            val range = recyclerView.computeVerticalScrollRange()
            val extent = recyclerView.computeVerticalScrollExtent()
            val offset = recyclerView.computeVerticalScrollOffset()
            // Usable travel is the track height plus its top margin; it is null when scrollTrack
            // is not bound, and the thumb then stays put.
            val viewHeightMax = binding?.scrollTrack?.let { track ->
                val topMargin = (track.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                binding?.scrollTrack?.run { height + topMargin }
            }
            val thumb = binding?.scrollThumb?.height!!
            if (viewHeightMax != null) {
                // Thumb y follows the scrolled fraction of the scrollable range, over the travel
                // left below the thumb, e.g. offset 300 of range 1200 with extent 600 on a 400 px
                // track with a 20 px margin and a 40 px thumb gives 0.5 × 380 = 190.
                val scrollable = range - extent
                binding?.scrollThumb?.y = if (scrollable > 0) offset * 1.0f / scrollable * (viewHeightMax - thumb) else 0f
            }
        }
    }

    // called when the gift list is scrolled
    fun onListScrolled() {
        updateScrollThumb()
    }

    fun initView() {
        binding?.giftList?.layoutManager = GridLayoutManager(context, 3)
        // The adapter must exist before bindData, since setNewData on a null adapter leaves the
        // grid empty.
        adapter = HonorGiftListAdapter()
        binding?.giftList?.adapter = adapter
        bindData(dialogData)
        // RecyclerView also calls onScrolled after a layout pass with dx and dy of 0, which
        // re-places the thumb.
        binding?.giftList?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    onListScrolled()
                }
            }
        )
        binding?.closeButton?.setOnClickListener {
            dismissSelf(it)
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            Dialog(requireContext(), R.style.msDialogTheme)
        }
    }
    /**
     * This is where you define the dialog UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Outside touches and the back key keep the dialog's default cancel behaviour here.
        binding = HonorGiftListDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setGravity(Gravity.CENTER)
            }
        }
    }

    /**
     * This event is triggered soon after onCreateView().
     * Any view setup should occur here.  E.g., view lookups and attaching view listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


}

/*
 * Shows one medal's image, name, how to earn it and its progress in a centered dialog that neither
 * back nor an outside tap can close. The secondary constructor stores the medal in the arguments,
 * and dialogData reads it back from there. onCreateView inflates the binding. onViewCreated then
 * calls initView, which binds the medal and wires the close button. Every view access goes through
 * the nullable binding, so bindData does nothing visible before onCreateView has run.
 */
package com.rentavan.melo.component.my.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.databinding.HonorAlertDialogBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.HonorOfModelListBean
import account.AccountManager
import util.ImageHelper

class HonorAlertDialog() :
    DialogFragment() {

    /** The medal is kept in the arguments, so the dialog the system recreates shows it again. */
    constructor(dialogData: HonorOfModelListBean.AlertDialogDTO) : this() {
        // The key "dialogData" must match the one read at 25, and the no-argument constructor must
        // stay so the system can recreate the fragment.
        arguments = Bundle().apply { putSerializable("dialogData", dialogData) }
    }

    /**
     * Each access reads the arguments again; requireArguments throws if a fragment built with the
     * no-argument constructor was never given any.
     */
    private val dialogData
        get() = requireArguments().getSerializable("dialogData") as HonorOfModelListBean.AlertDialogDTO

    // binding
    private var binding: HonorAlertDialogBinding? = null

    // invoked when the close button is clicked, closes the dialog
    private fun dismissSelf(view: View): Unit {
        dismiss()
    }


    // bind data to Dialog layout body
    fun bindData(alertData: HonorOfModelListBean.AlertDialogDTO) {
        ImageHelper.loadUrl(binding?.medalImage, alertData.medal_img, R.drawable.ic_placeholder_dark)
        ImageHelper.loadUrlNoPlaceholder(context, binding?.medalNameImage, alertData.medal_name_img, false)
        binding?.medalNameText?.text = alertData.medal_name
        if (!AccountManager.getInstance().useSystemFont()) {
            binding?.medalNameText?.setFontPath("font/din_condensed.ttf")
        }
        // A size of 0 keeps the layout's size; any other value is used in sp, so medal_font 18
        // gives 18 sp.
        if (alertData.medal_font != 0) {
            binding?.medalNameText?.textSize = alertData.medal_font.toFloat()
        }
        if (alertData.light_way_font != 0) {
            binding?.lightWayText?.textSize = alertData.light_way_font.toFloat()
        }
        binding?.lightWayText?.text = alertData.light_way
        // With display_progress 40, finished 2 and target 5, the text shows "40%" and the bar is
        // labelled "2/5".
        binding?.progressText?.text = "${alertData.display_progress}%"
        binding?.progressBar?.setHonorProgress(
            alertData.display_progress,
            "${alertData.display_finished}/${alertData.display_target}",
            true
        )
    }

    fun initView() {
        bindData(dialogData)
        binding?.closeButton?.setOnClickListener {
            dismissSelf(it)
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached context the default dialog is built instead of one with the custom
        // theme.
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
        binding = HonorAlertDialogBinding.inflate(inflater, container, false)
        // 禁用全屏触摸
        dialog?.setCanceledOnTouchOutside(false)
        // 禁用 back 按键
        dialog?.setCancelable(false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                // Set in onStart, once the dialog's window exists, so the window wraps its content
                // and sits centered.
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

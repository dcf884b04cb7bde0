package com.mt.sdk.core.base.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog fragment whose view is a view binding: createViewBinding makes it, initView sets it up
 * once the view exists, and initWindow sizes and places the dialog's window when it shows.
 */
abstract class CommonBindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    /** The binding while the view exists, else null. */
    protected var mBinding: VB? = null

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initView(view: View)

    open fun initWindow() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = createViewBinding(inflater, container)
        mBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        initWindow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    /** No title, a transparent background (the layout draws its own) and the screen dimmed behind. */
    protected fun windowCommonSetting(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(0.6f)
    }

    /** Whether back and a tap outside close the dialog. */
    protected fun setCancelable0(cancelable: Boolean) {
        isCancelable = cancelable
        dialog?.setCanceledOnTouchOutside(cancelable)
    }
}

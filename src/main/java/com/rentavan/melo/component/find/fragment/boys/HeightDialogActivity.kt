/*
 * Shows HeightBoysFragment, built with argument 1, in a panel anchored to the bottom of the
 * screen. The panel spans the full width and wraps its height. Touching outside finishes the
 * activity, and finish also calls ActivityTransitions.scaleFadeFinish after the base finish.
 */
package com.rentavan.melo.component.find.fragment.boys

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import app.databinding.HeightBoysDialogBinding
import navigation.ActivityTransitions

class HeightDialogActivity : BaseActivity() {

    private lateinit var binding: HeightBoysDialogBinding
    private var fragment: HeightBoysFragment? = null


    private fun initView() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            binding.content.id,
            HeightBoysFragment.getInstance(1).also { fragment = it })
        transaction.commit()
    }

    override fun finish() {
        super.finish()
        ActivityTransitions.scaleFadeFinish(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window
        binding = HeightBoysDialogBinding.inflate(LayoutInflater.from(this))

        // The content is set on the window directly instead of through the activity.
        window.setContentView(binding.root)

        // The attributes are read, changed and assigned back below. Width and height take effect
        // only at that reassignment, together with the bottom gravity.
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = (WindowManager.LayoutParams.WRAP_CONTENT)

        window.setGravity(Gravity.BOTTOM)
        window.attributes = layoutParams

        setFinishOnTouchOutside(true)

        initView()
    }
}

/*
 * Shows a HeightBoysFragment full screen below a title bar, with a back control that finishes the
 * activity. onCreate inflates and sets the binding before calling initView, which reads it.
 */
package com.rentavan.melo.component.find.fragment.boys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.utils.systembar.SystemBarHelper
import app.databinding.HeightActivityBinding

class HeightActivity : BaseActivity() {

    private lateinit var binding: HeightActivityBinding
    private var fragment: HeightBoysFragment? = null

    private fun initView() {
        // The title bar is moved below the system bar by that bar's height. The cast needs the
        // bar's parent to be a LinearLayout.
        val layoutParams = binding.titleBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = SystemBarHelper.getSystemBarHeight(this)
        binding.titleBar.layoutParams = layoutParams

        binding.back.setOnClickListener(this::onBackClick)

        // Nothing here checks saved state, so every onCreate replaces the container's content with
        // a new fragment instance.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            binding.container.id,
            HeightBoysFragment.getInstance().also { fragment = it })
        transaction.commit()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HeightActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initView()
    }
}

/*
 * Hosts a LiveCountryFragment for one country and column taken from the launching intent. The
 * toolbar title starts as the countryTag extra and is later replaced by the fragment's title
 * callback. While the screen exists, BalanceManager holds this country as the current one, and
 * onDestroy resets it to an empty string.
 */
package com.rentavan.melo.component.vlive.activity

import android.os.Bundle
import app.databinding.LiveCountryBinding
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.component.home.fragment.HomeBaseFragment
import com.rentavan.melo.component.vlive.fragment.LiveCountryFragment
import util.ServerFlags
import balance.BalanceManager

class LiveCountryActivity : BaseActivity() {

    private var binding: LiveCountryBinding? = null
    //地区
    private var country: String = ""
    //专栏
    private var column: String = ""
    //用于标题
    private var countryTag = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LiveCountryBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Missing extras become empty strings, so these fields never hold null.
        country = intent.getStringExtra("country").orEmpty()
        column = intent.getStringExtra("column").orEmpty()
        countryTag = intent.getStringExtra("countryTag").orEmpty()
        binding?.toolbar?.titleText?.text = countryTag
        // In right-to-left layouts the back arrow is turned 180 degrees so it points the other
        // way.
        if (ServerFlags.isRtl()) binding?.toolbar?.backButton?.rotation = 180f
        binding?.toolbar?.backButton?.setOnClickListener { finish() }
        BalanceManager.getInstance().setCurrentCountry(country)
        setupFragment()
    }

    private fun setupFragment() {
        val trx = supportFragmentManager.beginTransaction()
        val fm = LiveCountryFragment.newInstance().apply {
            setParams(column, country, HomeBaseFragment.PageType.DEFAULT.pageType, "")
        }
        // With a null binding no replace is added, and the empty transaction is still committed.
        binding?.container?.let { trx.replace(it.id, fm) }
        trx.commit()
        // Titles sent by the fragment overwrite the countryTag title set in onCreate.
        fm.setOnTitleChangedListener { updateTitle(it) }
    }

    private fun updateTitle(value: String) {
        binding?.toolbar?.titleText?.text = value
    }

    override fun onDestroy() {
        BalanceManager.getInstance().setCurrentCountry("")
        super.onDestroy()
    }
}

package com.rentavan.melo.component.vlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.fragment.explore.LiveExploreFragmentNew
import base.BaseFragment

/**
 * The live list of one country (LiveCountryActivity's page): the explore list, asked for the
 * country and column given by setParams. A page title given there is sent to the title listener.
 */
class LiveCountryFragment : BaseFragment() {

    private var column = ""
    private var country = ""
    private var pageType = ""
    private var pageTitle = ""
    private var onTitleChanged: ((String) -> Unit)? = null

    fun setParams(column: String, country: String, pageType: String, pageTitle: String) {
        this.column = column
        this.country = country
        this.pageType = pageType
        this.pageTitle = pageTitle
    }

    fun setOnTitleChangedListener(listener: (String) -> Unit) {
        onTitleChanged = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.live_country_list_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val list = LiveExploreFragmentNew().apply { setPageParams(column, country, pageType, pageTitle) }
            childFragmentManager.beginTransaction().replace(view.id, list).commit()
        }
        if (pageTitle.isNotEmpty()) {
            onTitleChanged?.invoke(pageTitle)
        }
    }

    companion object {
        fun newInstance(): LiveCountryFragment = LiveCountryFragment()
    }
}

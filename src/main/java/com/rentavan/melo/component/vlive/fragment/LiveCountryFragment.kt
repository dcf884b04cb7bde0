package com.rentavan.melo.component.vlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.fragment.explore.LiveExploreFragmentNew
import com.rentavan.melo.data.bean.http.hall.LiveCfgListResponse
import com.rentavan.melo.data.bean.live.LiveListBean
import base.BaseFragment
import converter.JsonConverter
import popup.CountryMenuPopup

/**
 * The live list of one country (LiveCountryActivity's page): the explore list, asked for the
 * country and column given by setParams. Above it, the country pickers: the strip of the live
 * list's countries (LiveCountrySelTopAdapter) with the shown one marked, and "More", the country
 * groups (CountryMenuPopup, the shown country checked). Picking another country shows its list and
 * sends its name to the title listener; a page title given in setParams is sent there at the start.
 */
class LiveCountryFragment : BaseFragment() {

    private var column = ""
    private var country = ""
    private var pageType = ""
    private var pageTitle = ""
    private var onTitleChanged: ((String) -> Unit)? = null
    private val topAdapter = LiveCountrySelTopAdapter()
    private val extendCountries = mutableListOf<LiveListBean.ExtendCountryBean>()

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
        inflater.inflate(R.layout.live_country_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val strip = view.findViewById<RecyclerView>(R.id.live_country_sel_list)
        strip.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        strip.adapter = topAdapter
        topAdapter.setOnItemChildClickListener { _, _, position ->
            topAdapter.getItem(position)?.let { selectCountry(it.value.orEmpty(), it.tag.orEmpty()) }
        }
        view.findViewById<View>(R.id.live_country_sel_more).setOnClickListener { showMoreCountries(it) }
        if (savedInstanceState == null) {
            showList()
        }
        if (pageTitle.isNotEmpty()) {
            onTitleChanged?.invoke(pageTitle)
        }
        loadCountries()
    }

    /** The countries to pick from: those of the live list's first page for this column. */
    private fun loadCountries() {
        scopeNetLife {
            val response = Post<LiveCfgListResponse>(ApiUrls.getUrl(ApiUrls.LIVE_CFG_LIST)) {
                converter = JsonConverter()
                param("page", "1")
                param("country", country)
                param("column", column)
                param("live_tabs_version", "v2")
                param("v", "1")
            }.await()
            val data = response.data ?: return@scopeNetLife
            if (response.result != 1) return@scopeNetLife
            topAdapter.setNewData(data.countries.orEmpty().toMutableList())
            extendCountries.clear()
            extendCountries.addAll(data.extend_country.orEmpty())
            markSelected()
        }
    }

    private fun showMoreCountries(anchor: View) {
        val popup = CountryMenuPopup(requireContext(), 2)
        popup.setData(extendCountries)
        popup.setOnItemSelectListener { _, group ->
            group.list?.firstOrNull { it.selected == 1 }?.let { selectCountry(it.value.orEmpty(), it.tag.orEmpty()) }
        }
        popup.showAsDropDown(anchor)
    }

    /** Shows the list of another country; the one shown already is left as it is. */
    private fun selectCountry(value: String, tag: String) {
        if (value == country) return
        country = value
        markSelected()
        showList()
        onTitleChanged?.invoke(tag)
    }

    private fun markSelected() {
        topAdapter.data.forEach { it.selected = if (it.value == country) 1 else 0 }
        topAdapter.notifyDataSetChanged()
        extendCountries.forEach { group -> group.list?.forEach { it.selected = if (it.value == country) 1 else 0 } }
    }

    private fun showList() {
        val list = LiveExploreFragmentNew().apply { setPageParams(column, country, pageType, pageTitle) }
        childFragmentManager.beginTransaction().replace(R.id.live_country_list_container, list).commit()
    }

    companion object {
        fun newInstance(): LiveCountryFragment = LiveCountryFragment()
    }
}

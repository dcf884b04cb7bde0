/*
 * Backs a tabbed pager where page i shows fragments[i] under the title payModels[i].title, so both
 * lists must line up by index.
 */
package com.rentavan.melo.component.newpay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.rentavan.melo.data.bean.http.pay.PayModelResponse

import base.BaseFragment

class PayPagerAdapter(fm: FragmentManager, titles: List<PayModelResponse>, fragment: List<BaseFragment>) : FragmentPagerAdapter(fm){
    private var payModels: List<PayModelResponse>? = titles
    private var fragments: List<BaseFragment>? = fragment

    override fun getCount(): Int = fragments?.size?:0

    /**
     * When fragments is null, getCount returns 0, so the pager requests no items.
     */
    override fun getItem(position: Int): Fragment = fragments!![position]

    override fun getPageTitle(position: Int): CharSequence? =payModels?.get(position)?.title
}

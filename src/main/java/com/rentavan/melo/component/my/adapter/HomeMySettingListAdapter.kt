/*
 * Multi-type adapter that chooses a provider for each item by its type field. The two providers
 * are registered when the adapter is constructed.
 */
package com.rentavan.melo.component.my.adapter

import com.rentavan.melo.data.bean.home.HomeMyItem
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import provider.SettingEntryProvider
import provider.SettingOptionProvider

class HomeMySettingListAdapter(list: List<HomeMyItem>) :
    MultipleItemRvAdapter<HomeMyItem, BaseViewHolder>(list) {

    override fun getViewType(t: HomeMyItem?): Int {
        // A null item or a null type maps to view type 0.
        return t?.type ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(SettingEntryProvider())
        mProviderDelegate.registerProvider(SettingOptionProvider())
    }

    /**
     * finishInitialize calls registerItemProvider. Without it no provider exists for any view
     * type.
     */
    init {
        finishInitialize()
    }
}

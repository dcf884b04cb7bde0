/*
 * Shows interactive message items in a multi-type RecyclerView adapter, picking each row's
 * provider by the item's type field. Providers are registered in registerItemProvider, and
 * finishInitialize is then called from init.
 */
package com.rentavan.melo.component.dynamic.adapter

import com.rentavan.melo.data.bean.http.dynamic.DynamicLoveMsgResponse
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import provider.InteractiveMsgProvider
import provider.LoveMsgProvider

class DynamicMsgAdapter(list: MutableList<DynamicLoveMsgResponse.InteractiveMsgData>)
    : MultipleItemRvAdapter<DynamicLoveMsgResponse.InteractiveMsgData, BaseViewHolder>(list) {

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(InteractiveMsgProvider())
        mProviderDelegate.registerProvider(LoveMsgProvider())
    }

    init {
        finishInitialize()
    }

    /**
     * A null item or a null type falls back to view type 0.
     */
    override fun getViewType(t: DynamicLoveMsgResponse.InteractiveMsgData?): Int = t?.type ?: 0

}

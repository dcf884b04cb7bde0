/*
 * Binds each ShareItem to one row of the share layout, showing its icon resource and its name,
 * using the list given to the constructor as the adapter's data.
 */
package com.zenroro.club.sv.common.helper.share.adapter;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.club.sv.core.data.ShareItem;

import java.util.List;

public class ShareItemAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

    public ShareItemAdapter(List<ShareItem> data) {
        super(R.layout.share_apps_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItem item) {
        // Both views are set on every bind, so a recycled row never keeps the icon or name of the
        // item it showed before.
        helper.setImageResource(R.id.iv_app_icon, item.getIconRes());
        helper.setText(R.id.tv_app_name, item.getName());
    }
}

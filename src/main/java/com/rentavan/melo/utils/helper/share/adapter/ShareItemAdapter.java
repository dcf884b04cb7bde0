/*
 * Binds ShareBean items to share_apps_item_layout rows, showing each app's icon and name.
 */
package com.rentavan.melo.utils.helper.share.adapter;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.ShareBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShareItemAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    public ShareItemAdapter(List<ShareBean> data) {
        super(R.layout.share_apps_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        // getIcon is used as a drawable resource id and getAppNameId as a string resource id.
        helper.setImageResource(R.id.iv_app_icon, item.getIcon())
                .setText(R.id.tv_app_name, item.getAppNameId());
    }
}

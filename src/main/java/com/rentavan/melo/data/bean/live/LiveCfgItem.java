package com.rentavan.melo.data.bean.live;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An entry of the live grid: a room (type 0, its room in masterData) or the tip header above the
 * recommended rooms (type 1001, its text in title).
 */
public class LiveCfgItem implements MultiItemEntity {
    public int type;
    public String title;
    public LiveListBean.ListBean masterData;

    @Override
    public int getItemType() {
        return type;
    }
}

package com.zenroro.club.sv.find.list.model.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenroro.club.sv.bean.http.dynamic.DynamicRecommendResponse;

import java.util.ArrayList;
import java.util.List;

/** A row of the moment lists holding a strip of recommended users (row type 8). */
public class RecommendGroup implements MultiItemEntity {
    private final List<DynamicRecommendResponse.DynamicRecommendItem> items = new ArrayList<>();

    public List<DynamicRecommendResponse.DynamicRecommendItem> getItems() {
        return items;
    }

    @Override
    public int getItemType() {
        return 8;
    }
}

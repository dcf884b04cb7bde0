/*
 * Each list entry is an image address, loaded with ImageHelper.loadDefault into the row's
 * rec_guid_match_img view.
 */
package com.rentavan.melo.component.home.dialog.guid.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentavan.melo.R;

import java.util.List;

import util.ImageHelper;

/** The pictures of the match guide's carousel, one picture a row. */
public class CaroseZoomAdaptercom extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The caller supplies the row layout, which must contain rec_guid_match_img.
     */
    public CaroseZoomAdaptercom(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.rec_guid_match_img);
        ImageHelper.loadDefault(image, item);
    }
}

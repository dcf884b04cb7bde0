/*
 * Adapts a caller's list of received gifts to list rows showing each gift's name, count and time.
 * Rows are reused through convertView, and each row's three texts are filled again on every
 * getView call.
 */
package com.zenroro.club.sv.present.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.bean.http.PresentDetailResponse;

import java.util.List;

/** The rows of the received gifts: the gift's name, how many and when. */
public class PresentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's list, read on each call; changes to it show once its owner notifies the
     * list view.
     */
    private final List<PresentDetailResponse.PresentDetail> presents;

    public PresentAdapter(Context context, List<PresentDetailResponse.PresentDetail> presents) {
        this.context = context;
        this.presents = presents;
    }

    @Override
    public int getCount() {
        return presents.size();
    }

    @Override
    public Object getItem(int position) {
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to reuse; a reused row keeps its old texts
        // until the setText calls below replace them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_present_detail, parent, false);
        }
        // The count is shown with an x before it, so 3 shows "x3".
        PresentDetailResponse.PresentDetail present = presents.get(position);
        ((TextView) convertView.findViewById(R.id.present_name)).setText(present.getName());
        ((TextView) convertView.findViewById(R.id.present_num)).setText("x" + present.getNum());
        ((TextView) convertView.findViewById(R.id.present_time)).setText(present.getCtime());
        return convertView;
    }
}

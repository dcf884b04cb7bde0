/*
 * Turns a list of industries into list rows: each row is the item_choice layout, reused when one
 * is handed back, showing the name, with the mark visible only on selected industries. The list is
 * kept as passed in, so the caller's changes to it show after notifyDataSetChanged.
 */
package com.common.other.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.bean.http.my.IndustryResponse.Industry;

import java.util.List;

/** The industries as list rows: the name, and a mark on the chosen one. */
public class IndustryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Industry> industries;

    public IndustryAdapter(Context context, List<Industry> industries) {
        this.inflater = LayoutInflater.from(context);
        this.industries = industries;
    }

    @Override
    public int getCount() {
        return industries.size();
    }

    @Override
    public Object getItem(int position) {
        return industries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow places in the list, not particular industries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row gets both its text and its mark set again below, so nothing from the
        // industry it showed before remains.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_choice, parent, false);
        Industry industry = industries.get(position);
        ((TextView) row.findViewById(R.id.item_choice_text)).setText(industry.getName());
        row.findViewById(R.id.item_choice_mark).setVisibility(industry.isSelect() ? View.VISIBLE : View.GONE);
        return row;
    }
}

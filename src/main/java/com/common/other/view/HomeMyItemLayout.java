package com.common.other.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.home.HomeMyItem;

import image.ImageViewExt;

/**
 * One row of the "me" page's menu: icon, title, an optional level, the tip and a red dot while the
 * entry has something new (status 1), with a divider under every row but the last of its card.
 */
public class HomeMyItemLayout extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView level;
    private final TextView tip;
    private final View point;
    private final View line;

    public HomeMyItemLayout(Context context) {
        this(context, null);
    }

    public HomeMyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_home_my_item, this, true);
        icon = findViewById(R.id.item_icon);
        title = findViewById(R.id.item_title);
        level = findViewById(R.id.item_level);
        tip = findViewById(R.id.item_tip);
        point = findViewById(R.id.item_point);
        line = findViewById(R.id.item_line);
    }

    /** Shows item; showLine draws the divider under the row. */
    public void setData(HomeMyItem item, boolean showLine) {
        ImageViewExt.loadUrl(icon, item.getIcon() == null ? "" : item.getIcon(), 0);
        title.setText(item.getTitle());
        line.setVisibility(showLine ? VISIBLE : GONE);
        updateStatus(item.getStatus(), item.getTips());
        if (item.getLevel() != null) {
            updateLevel(item.getLevel());
        } else {
            updateLevel("");
        }
    }

    /** The entry's news: status 1 shows the red dot; tips replaces the tip text. */
    public void updateStatus(int status, String tips) {
        point.setVisibility(status == 1 ? VISIBLE : GONE);
        tip.setText(tips);
    }

    /** The level shown before the tip; empty hides it. */
    public void updateLevel(String value) {
        level.setText(value);
        level.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    /** The entry was opened: its red dot goes. */
    public void clearStatus() {
        point.setVisibility(GONE);
    }
}

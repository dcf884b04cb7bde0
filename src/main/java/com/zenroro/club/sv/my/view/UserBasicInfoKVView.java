package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;

/** One row of the profile editor: the field's name (the layout's kvKey) on the left, its value on the right. */
public class UserBasicInfoKVView extends LinearLayout {

    private final TextView valueView;

    public UserBasicInfoKVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_user_basic_info_kv, this, true);
        TextView keyView = findViewById(R.id.user_basic_info_kv_key);
        valueView = findViewById(R.id.user_basic_info_kv_value);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserBasicInfoKVView);
        keyView.setText(a.getString(R.styleable.UserBasicInfoKVView_kvKey));
        a.recycle();
    }

    /** Shows value; an empty one shows the "not set" hint instead. */
    public void setValueText(String value) {
        valueView.setText(value == null || value.isEmpty() ? getContext().getString(R.string.editme_not_set) : value);
    }
}

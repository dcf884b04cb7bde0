package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;

/** A settings row: its title on the left, then a value text and an image (arrow or switch) on the right. */
public class MyItemLayout extends LinearLayout {

    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;

    public MyItemLayout(Context context) {
        this(context, null);
    }

    public MyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        titleView = new TextView(context);
        rightTextView = new TextView(context);
        rightImageView = new ImageView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyItemLayout);
        titleView.setText(a.getString(R.styleable.MyItemLayout_item_title));
        Drawable image = a.getDrawable(R.styleable.MyItemLayout_item_right_img);
        a.recycle();
        rightImageView.setImageDrawable(image);
        rightImageView.setVisibility(image == null ? GONE : VISIBLE);
    }

    public void setTextRightContent(String text) {
        rightTextView.setText(text);
    }

    public void setRightImg(Drawable drawable) {
        rightImageView.setImageDrawable(drawable);
        rightImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** Taps on the right image alone, such as a switch. */
    public void setRightImgClick(View.OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    public void setTextTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The text on the right, in the style of its kind: 2 a call to act (such as "not bound"), 4 a value the row
     * holds, 0 plain.
     */
    public void setRightTips(int type, String text) {
        rightTextView.setText(text);
        if (type == 2) {
            rightTextView.setTextColor(0xFFE53935);
        } else if (type == 4) {
            rightTextView.setTextColor(0xFF333333);
        } else {
            rightTextView.setTextColor(0xFF999999);
        }
    }
}

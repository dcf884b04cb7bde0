/*
 * A ListView whose height is fixed to fit every row, so it does not scroll inside a scrolling
 * parent. setAdapter measures the first row, multiplies its height by the row count plus one
 * line_height per row, and stores the result in realHeight. onMeasure then forces that height.
 */
package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentavan.melo.R;

public class WrapContentListView extends ListView {

    /**
     * Stays 0 until setAdapter runs, so before then onMeasure gives the list zero height.
     */
    private int realHeight = 0;

    public WrapContentListView(Context context) {
        // Each constructor turns off both kinds of focus, so the list itself never takes focus
        // from keyboard or touch.
        super(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public WrapContentListView(Context context, AttributeSet attrs,
                               int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public int getRealHeight() {
        return realHeight;
    }

    private int itemHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. The list is always exactly realHeight tall,
        // whatever room it is offered.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        int count = adapter.getCount();
        itemHeight = 0;
        // With an empty adapter itemHeight stays 0, so realHeight becomes 0.
        if (count > 0) {
            View firstItem = adapter.getView(0, null, null);
            firstItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); // 计算子项View 的宽高
            itemHeight = firstItem.getMeasuredHeight(); // 获取子项View的高度
        }
        // All rows are assumed as tall as the first. For example, 4 rows of 100px with a 2px
        // line_height give 4*100 + 4*2 = 408px.
        realHeight = (itemHeight * count) + (count * getResources().getDimensionPixelSize(R.dimen.line_height));
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), realHeight + itemHeight);
    }

}

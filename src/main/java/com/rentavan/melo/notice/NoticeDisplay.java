package com.rentavan.melo.notice;

import android.content.Context;

/** A view that shows an in-app notice over the current screen. */
public interface NoticeDisplay {

    boolean bindNotice(NoticeInfo noticeInfo, Context context);

    void show();

    void release();
}

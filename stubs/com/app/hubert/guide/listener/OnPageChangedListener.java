// Stand-in for NewbieGuide's OnPageChangedListener (see NewbieGuide).
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}

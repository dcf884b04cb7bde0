// Stand-in for the youth Banner library (com.youth.banner, not served): only what this app calls.
package com.youth.banner.listener;

/** Told when a page of a banner is tapped: the page's data and its position. */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}

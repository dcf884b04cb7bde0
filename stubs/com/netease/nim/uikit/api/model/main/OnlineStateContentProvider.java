// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.api.model.main;

/** Supplies the online-state text the UIKit shows for accounts; the app asks it for nothing. */
public interface OnlineStateContentProvider {
}

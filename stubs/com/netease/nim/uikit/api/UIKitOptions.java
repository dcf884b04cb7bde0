// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.api;

/** Options given to NimUIKit.init. */
public class UIKitOptions {
    /** Directory for the UIKit's cached files. */
    public String appCacheDir;
}

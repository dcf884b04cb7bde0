// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.event;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/** The online-state provider the app installs. */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {
}

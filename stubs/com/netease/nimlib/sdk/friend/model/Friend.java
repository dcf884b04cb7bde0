// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.friend.model;

import java.util.Map;

/** A friend of the signed-in account, with the extension data the app keeps on the relation. */
public interface Friend {
    String getAccount();

    Map<String, Object> getExtension();

    String getServerExtension();
}

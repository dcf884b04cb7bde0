// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk;

/** Options given to NIMClient.init. */
public class SDKOptions {
    /** Root directory of the IM's own files. */
    public String sdkStorageRootPath;
}

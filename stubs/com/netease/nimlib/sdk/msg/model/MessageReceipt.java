// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A read receipt of a P2P conversation. The local IM produces none: nothing in this app sends
 * receipts, so receipt observers are registered but never called.
 */
public class MessageReceipt implements Serializable {
}

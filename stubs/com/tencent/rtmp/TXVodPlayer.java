// Stand-in for the Tencent LiteAV player SDK (native player, not served): only what this app calls. The app names the
// player only as the source of its listener's events; the wrapper that would drive it is not in the tree.
package com.tencent.rtmp;

/** A video player; here no member of it is called. */
public class TXVodPlayer {
}

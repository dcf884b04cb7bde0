// Stand-in for the Tencent LiteAV player SDK (native player, not served): the listener this app implements, and the
// player calls its TxVodPlayerWrapper forwards (set view, start, pause, resume, seek, is playing, stop). No media is
// decoded: the player keeps its state and reports local changes.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    /** A player event (e.g. 2004 play begin, 2005 progress, 2006 play end) with its parameters. */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}

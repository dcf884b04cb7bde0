// Stand-in for the Tencent LiteAV player SDK (native player, not served): the listener this app implements, and the
// player calls its TxVodPlayerWrapper forwards (set view, start, pause, resume, seek, is playing, stop). No media is
// decoded: the player keeps its state and reports local changes.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a player draws into (nothing is drawn here). */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

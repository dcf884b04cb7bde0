// Stand-in for Qiniu PLDroid ShortVideo (native camera/encoder SDK, not served): only what this app calls.
// No camera or encoder runs: the recorder keeps its sections and state and reports them to its listeners.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {
    public enum VIDEO_ENCODING_SIZE_LEVEL {
        VIDEO_ENCODING_SIZE_LEVEL_480P_3
    }

    private final Context context;
    private VIDEO_ENCODING_SIZE_LEVEL sizeLevel;
    private int bitrate;
    private boolean hwCodecEnabled;

    public PLVideoEncodeSetting(Context context) {
        this.context = context;
    }

    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        this.sizeLevel = level;
        return this;
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
        return this;
    }
}

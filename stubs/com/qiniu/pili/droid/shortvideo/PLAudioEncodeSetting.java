// Stand-in for Qiniu PLDroid ShortVideo (native camera/encoder SDK, not served): only what this app calls.
// No camera or encoder runs: the recorder keeps its sections and state and reports them to its listeners.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    private boolean hwCodecEnabled;
    private int channels = 1;

    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
        return this;
    }

    public PLAudioEncodeSetting setChannels(int channels) {
        this.channels = channels;
        return this;
    }
}

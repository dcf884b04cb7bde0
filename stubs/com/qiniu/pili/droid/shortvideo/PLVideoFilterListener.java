// Stand-in for Qiniu PLDroid ShortVideo (native camera/encoder SDK, not served): only what this app calls.
// No camera or encoder runs: the recorder keeps its sections and state and reports them to its listeners.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoFilterListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroy();

    int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix);
}

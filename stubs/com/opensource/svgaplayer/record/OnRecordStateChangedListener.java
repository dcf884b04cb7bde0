// Stand-in for the record button widget packed with the app's SVGAPlayer build (not served; its own names for
// this listener are not known): only what this app calls. The listener hears the button's state: 1 recording, 0 idle.
package com.opensource.svgaplayer.record;

public interface OnRecordStateChangedListener {
    void onRecordStateChanged(int state);
}

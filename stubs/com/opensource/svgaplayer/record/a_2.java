// Stand-in for the record button widget packed with the app's SVGAPlayer build (not served, obfuscated names):
// only what this app calls. The listener a_2 hears the button's state: 1 recording, 0 idle.
package com.opensource.svgaplayer.record;

public interface a_2 {
    void a(int state);
}

// Stand-in for Agora's SenseTime beauty extension (native marketplace extension, not served): only what this app calls.
package io.agora.rte.extension.sensetime;

import android.content.Context;

import io.agora.rtc2.RtcEngine;

/** Ties the SenseTime extension to an engine; records the context it is initialised with. */
public class ExtensionManager {
    private static ExtensionManager instance;

    private final RtcEngine engine;
    private Context context;

    private ExtensionManager(RtcEngine engine) {
        this.engine = engine;
    }

    public static synchronized ExtensionManager getInstance(RtcEngine engine) {
        if (instance == null || instance.engine != engine) {
            instance = new ExtensionManager(engine);
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context;
    }
}

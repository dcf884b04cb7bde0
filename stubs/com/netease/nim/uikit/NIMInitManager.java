// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit;

/**
 * Turns the UIKit's process-wide IM hooks on or off. The app's own observers (custom
 * notifications, messages) register themselves, so here only the state is kept.
 */
public final class NIMInitManager {
    private static final NIMInitManager INSTANCE = new NIMInitManager();

    private boolean registered;

    private NIMInitManager() {
    }

    public static NIMInitManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean register) {
        registered = register;
    }
}

package com.rentavan.melo.component.common;

/**
 * Told when the screen turns on or off, and when the app goes to the background or comes back;
 * a listener overrides the calls it cares for.
 */
public interface ScreenStateListener {
    default void onScreenOn() {
    }

    default void onScreenOff() {
    }

    default void onForeground() {
    }

    default void onBackground() {
    }
}

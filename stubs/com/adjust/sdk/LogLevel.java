// Stand-in for the Adjust Android SDK 4.x (analytics service, can't run here): only what this app calls.
package com.adjust.sdk;

/** Log level of the Adjust SDK. */
public enum LogLevel {
    SUPRESS
}

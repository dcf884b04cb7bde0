// Stand-in for the ZOLOZ face verification SDK (service SDK with native parts, not served): only what this app calls.
// A run captures the face before the front camera (device.FrontCamera); see ZLZFacade.
package com.ap.zoloz.hummer.api;

import java.util.Map;

/** What to start: the server-issued config and the app's settings. */
public class ZLZRequest {
    public Map<String, Object> bizConfig;
    public String zlzConfig;
}

// Stand-in for the ZOLOZ face verification SDK (service SDK with native parts, not served): only what this app calls.
// A run captures the face before the front camera (device.FrontCamera); see ZLZFacade.
package com.ap.zoloz.hummer.api;

import java.util.HashMap;
import java.util.Map;

/** How a run ended: a return code and extra information. */
public class ZLZResponse {
    public String retCode;
    public Map<String, String> extInfo = new HashMap<>();
}

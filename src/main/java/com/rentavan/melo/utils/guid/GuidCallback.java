/*
 * Receives notice that a guide of the given type has finished.
 */
package com.rentavan.melo.utils.guid;

public interface GuidCallback {
    void onGuideComplete(GuidController.GuidType guidType);
}

// Stand-in for the FaceUnity beauty control module (native Nama beauty SDK, not served): only what this app calls.
// No beauty processing runs: the renderer keeps its settings and hands frames back unchanged.
package com.faceunity.beautycontrolview.entity;

/** A colour filter, by name. */
public class Filter {
    private final String filterName;
    private final int resId;
    private final int description;
    private final int filterType;

    public Filter(String filterName, int resId, int description, int filterType) {
        this.filterName = filterName;
        this.resId = resId;
        this.description = description;
        this.filterType = filterType;
    }

    public String filterName() {
        return filterName;
    }
}

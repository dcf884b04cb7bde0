package com.rentavan.melo.component.vlive.ui.live.view;

/** How a room effect (a car's entrance) is played: an SVGA animation or an MP4 video. */
public enum AnimType {
    SVG,
    MP4
}

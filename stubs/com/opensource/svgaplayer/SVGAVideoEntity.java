// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): only what this app calls.
package com.opensource.svgaplayer;

/** A decoded SVGA animation; the stand-in's is plain (no frames), made once its file was fetched. */
public class SVGAVideoEntity {
}

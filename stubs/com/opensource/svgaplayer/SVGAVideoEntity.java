// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): only what this app calls.
package com.opensource.svgaplayer;

/** A decoded SVGA animation. This stand-in has no decoder, so none is ever made from a file. */
public class SVGAVideoEntity {
}

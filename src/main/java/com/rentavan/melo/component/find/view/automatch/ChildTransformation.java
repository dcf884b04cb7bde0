/*
 * Immutable value holding the X/Y scale and X/Y translation that the carousel applies to one child
 * view; its fields are package-private.
 */
package com.rentavan.melo.component.find.view.automatch;

public class ChildTransformation {
    final float scaleX;
    final float scaleY;
    final float translateX;
    final float translateY;

    public ChildTransformation(float scaleX, float scaleY, float translateX, float translateY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }
}

// Stand-in for the FaceUnity beauty control module (native Nama beauty SDK, not served): only what this app calls.
// No beauty processing runs: the renderer keeps its settings and hands frames back unchanged.
package com.faceunity.beautycontrolview;

import android.content.Context;

import com.faceunity.beautycontrolview.entity.Filter;

/** Applies beauty settings to camera frames. Here it keeps the settings; frames pass through unchanged. */
public class FURenderer {
    private final Context context;
    private int inputImageOrientation;
    private int currentCameraType;
    private boolean surfaceCreated;

    private float blurLevel;
    private float colorLevel;
    private float redLevel;
    private float cheekThinning;
    private float eyeEnlarge;
    private float faceShape;
    private Filter filter;

    private FURenderer(Context context, int inputImageOrientation) {
        this.context = context;
        this.inputImageOrientation = inputImageOrientation;
    }

    public void onSurfaceCreated() {
        surfaceCreated = true;
    }

    public void onSurfaceDestroyed() {
        surfaceCreated = false;
    }

    /** Processes one frame (NV21 data plus its texture); returns the texture to show, here the input one. */
    public int onDrawFrame(byte[] img, int texId, int width, int height) {
        return texId;
    }

    public void setInputImageOrientation(int orientation) {
        this.inputImageOrientation = orientation;
    }

    public void setCurrentCameraType(int cameraType) {
        this.currentCameraType = cameraType;
    }

    public void onBlurLevelSelected(float level) {
        blurLevel = level;
    }

    public void onColorLevelSelected(float level) {
        colorLevel = level;
    }

    public void onRedLevelSelected(float level) {
        redLevel = level;
    }

    public void onCheekThinningSelected(float level) {
        cheekThinning = level;
    }

    public void onEyeEnlargeSelected(float level) {
        eyeEnlarge = level;
    }

    public void onFaceShapeSelected(float faceShape) {
        this.faceShape = faceShape;
    }

    public void onFilterNameSelected(Filter filter) {
        this.filter = filter;
    }

    public static class Builder {
        private final Context context;
        private int inputImageOrientation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder inputImageOrientation(int orientation) {
            this.inputImageOrientation = orientation;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(context, inputImageOrientation);
        }
    }
}

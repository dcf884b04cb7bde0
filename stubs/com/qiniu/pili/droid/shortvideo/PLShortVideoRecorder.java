// Stand-in for Qiniu PLDroid ShortVideo (native camera/encoder SDK, not served): only what this app calls.
// No camera or encoder runs: the recorder keeps its sections and state and reports them to its listeners.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a video in sections. Here no frames are captured: a section is the time between beginSection and
 * endSection (cut at the maximum duration), and saving writes the sections' durations to the video file.
 */
public class PLShortVideoRecorder {
    /** Reported by concatSections: there is no encoded video to save. */
    private static final int ERROR_NO_VIDEO = -1;
    /** Reported by concatSections: the joined file could not be written. */
    private static final int ERROR_WRITE = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Long> sections = new ArrayList<>();

    private PLRecordStateListener recordStateListener;
    private PLVideoFilterListener videoFilterListener;
    private PLCameraPreviewListener cameraPreviewListener;

    private GLSurfaceView preview;
    private PLCameraSetting cameraSetting;
    private PLRecordSetting recordSetting;
    private boolean prepared;
    private boolean resumed;
    private boolean recording;
    private boolean frontCamera;
    private long sectionStart;

    private final Runnable maxDurationReached = new Runnable() {
        @Override
        public void run() {
            if (stopSection()) {
                PLRecordStateListener l = recordStateListener;
                if (l != null) {
                    l.onRecordCompleted();
                }
            }
        }
    };

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.recordStateListener = listener;
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
        this.videoFilterListener = listener;
    }

    public void setCameraPreviewListener(PLCameraPreviewListener listener) {
        this.cameraPreviewListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.preview = preview;
        this.cameraSetting = cameraSetting;
        this.recordSetting = recordSetting;
        this.frontCamera = cameraSetting != null
                && cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        this.prepared = true;
    }

    /** Starts the (absent) camera; the recorder is then ready. */
    public void resume() {
        if (!prepared || resumed) {
            return;
        }
        resumed = true;
        if (recordStateListener != null) {
            recordStateListener.onReady();
        }
    }

    /** Stops the camera; an open section ends. */
    public void pause() {
        if (recording) {
            endSection();
        }
        resumed = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Opens a section; false when not ready, already recording, or the maximum duration is used up. */
    public boolean beginSection() {
        long remaining = maxDuration() - totalDuration();
        if (!resumed || recording || remaining <= 0) {
            return false;
        }
        recording = true;
        sectionStart = SystemClock.uptimeMillis();
        if (recordStateListener != null) {
            recordStateListener.onRecordStarted();
        }
        handler.postDelayed(maxDurationReached, remaining);
        return true;
    }

    /** Closes the open section; false when none is open. */
    public boolean endSection() {
        return stopSection();
    }

    /** Removes the last section; false while recording or when there is none. */
    public boolean deleteLastSection() {
        if (recording || sections.isEmpty()) {
            return false;
        }
        long removed = sections.remove(sections.size() - 1);
        if (recordStateListener != null) {
            recordStateListener.onSectionDecreased(removed, totalDuration(), sections.size());
        }
        return true;
    }

    /**
     * Joins the sections into one file at the record setting's video path. No frames were encoded, so the file
     * holds the sections' durations (one line each, in ms); with no section the save fails.
     */
    public void concatSections(PLVideoSaveListener listener) {
        String path = recordSetting != null ? recordSetting.getVideoFilepath() : null;
        if (recording || sections.isEmpty() || path == null) {
            if (listener != null) {
                listener.onSaveVideoFailed(ERROR_NO_VIDEO);
            }
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer out = new FileWriter(file)) {
            for (long d : sections) {
                out.write(d + "\n");
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onSaveVideoFailed(ERROR_WRITE);
            }
            return;
        }
        if (listener != null) {
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(file.getAbsolutePath());
        }
    }

    public void destroy() {
        destroy(false);
    }

    /** Releases the recorder; with clearSections the recorded sections are dropped too. */
    public void destroy(boolean clearSections) {
        handler.removeCallbacks(maxDurationReached);
        recording = false;
        resumed = false;
        prepared = false;
        if (clearSections) {
            sections.clear();
        }
    }

    private boolean stopSection() {
        if (!recording) {
            return false;
        }
        handler.removeCallbacks(maxDurationReached);
        long total = totalDuration();
        long duration = Math.min(SystemClock.uptimeMillis() - sectionStart, maxDuration() - total);
        recording = false;
        sections.add(duration);
        if (recordStateListener != null) {
            recordStateListener.onRecordStopped();
            recordStateListener.onSectionIncreased(duration, total + duration, sections.size());
        }
        return true;
    }

    private long totalDuration() {
        long total = 0;
        for (long d : sections) {
            total += d;
        }
        return total;
    }

    private long maxDuration() {
        return recordSetting != null && recordSetting.getMaxRecordDuration() > 0
                ? recordSetting.getMaxRecordDuration() : Long.MAX_VALUE / 2;
    }
}

/*
 * Records a short video in sections with live face beautification, then sends the result to a trim
 * screen and returns the trimmed clip to the caller. A clip picked from the gallery takes the same
 * trim path. onCreate inflates the layout and initViews wires the controls, then builds the
 * recorder, so the recorder exists before onResume, onPause and onDestroy use it. The recorder's
 * section callbacks drive the progress bar, the sectionDurations stack and which buttons are
 * shown. Camera preview bytes are stored in previewFrame and read by the GL filter callback, which
 * hands them with the texture to the beauty controller. Beauty settings are restored from and
 * saved to the "beauty_file" preference store.
 */
package com.zenroro.club.sv.dynamic.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;
import appcontext.AppContext;
import com.zenroro.club.sv.utils.common.PreferenceStore;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.SectionProgressBar;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.zenroro.club.sv.beauty.view.BeautyPanel;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.core.common.media.VideoPlayer;
import com.zenroro.club.sv.config.StoragePaths;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.opensource.svgaplayer.record.RecordButton;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.util.List;
import java.util.Stack;

/**
 * Serves as the click listener for its own controls, as the recorder's state listener and as the
 * save listener passed to concatSections.
 */
public class VideoRecordActivity extends BaseActivity implements View.OnClickListener, PLRecordStateListener, PLVideoSaveListener {
    /**
     * Applies the beauty settings to each preview frame. It is created in initRecorder, and the
     * beauty panel callbacks check it for null before use.
     */
    private com.faceunity.beautycontrolview.FURenderer beautyController;
    /**
     * Holds the latest camera preview bytes. The preview listener writes it, onDrawFrame reads it,
     * and it is cleared when the surface is destroyed. While it is null, frames pass through
     * without beautification.
     */
    private byte[] previewFrame;
    private BeautyPanel beautyPanel;
    /**
     * Preference store named "beauty_file". It holds the beauty_grind, beauty_white, beauty_red,
     * beauty_thin_face, beauty_big_eye, beauty_face_shape and beauty_filter_name keys.
     */
    private PreferenceStore settingsCache;
    /**
     * Camera id used for orientation lookups: 0 or 1, set in initRecorder and toggled by
     * switchCamera.
     */
    private int cameraFacing;
    /**
     * Assigned only in switchCamera. The first orientation is kept in a local in initRecorder.
     */
    private int cameraOrientation;

    /**
     * cameraId is passed to Camera.getCameraInfo. The result is the sensor orientation in
     * degrees, which the beauty controller needs.
     */
    public int getCameraOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        AppLogger.getInstance().log("orientation", "" + cameraInfo.orientation);
        return cameraInfo.orientation;
    }

    /**
     * Top bar and side controls. While a section is recording they are hidden, and they are
     * restored when the section ends.
     */
    private View topBackButton;
    private View topCameraButton;
    private View beautyButton;
    private View uploadButton;
    /**
     * Reports a state change on each press or release. State 1 starts a section and any other
     * state ends it.
     */
    private RecordButton recordButton;
    /**
     * Shows progress toward the 15 second limit and a break mark at the end of each section.
     */
    private SectionProgressBar progressBar;
    private TextView timeView;
    private View okButton;
    private View deleteButton;

    /**
     * Created once in initRecorder and used by every lifecycle method afterwards.
     */
    private PLShortVideoRecorder recorder;

    /**
     * Builds the camera, microphone, encoder and record settings and prepares the recorder on the
     * given surface. It then creates the beauty controller with the saved settings and installs
     * the frame filter and preview listeners. initViews calls it only after the views it touches
     * have been looked up.
     */
    private void initRecorder(GLSurfaceView glSurfaceView) {
        PLCameraSetting cameraSetting = new PLCameraSetting();
        cameraSetting.setCameraId(selectCameraFacingId());
        // The preview uses a 4:3 ratio at the 1200P size level, while encoding uses a smaller 480P
        // level.
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1200P);

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();
        microphoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);

        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_3);
        // 600 * 1000 gives an encoding bitrate of 600,000 bits per second.
        videoEncodeSetting.setEncodingBitrate(600 * 1000);
        videoEncodeSetting.setHWCodecEnabled(true);

        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);
        // One audio channel, which matches the mono microphone input set above.
        audioEncodeSetting.setChannels(1);

        PLRecordSetting recordSetting = new PLRecordSetting();
        // 15 * 1000L is 15,000 ms, the same total given to the progress bar. When it is reached,
        // the recorder calls onRecordCompleted.
        recordSetting.setMaxRecordDuration(15 * 1000L);
        // Section files go to the cache directory, and the joined video is written to the video
        // file path.
        recordSetting.setVideoCacheDir(StoragePaths.videoCacheDir);
        recordSetting.setVideoFilepath(StoragePaths.videoFilePath);

        recorder = new PLShortVideoRecorder();
        // This activity receives onReady, the section callbacks, onRecordCompleted and onError.
        recorder.setRecordStateListener(this);

        recorder.prepare(glSurfaceView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting,
                null, recordSetting);

        // The camera starts as 0 when the back camera is chosen, else 1, and switchCamera toggles
        // it between 1 and 0. The same value is passed as the camera id for the orientation lookup.
        cameraFacing = selectCameraFacingId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK ? 0 : 1;
        // The orientation is read once here for the starting camera and fed to the controller
        // builder. switchCamera updates it later.
        int orientation = getCameraOrientation(cameraFacing);

        com.faceunity.beautycontrolview.FURenderer.Builder builder = new com.faceunity.beautycontrolview.FURenderer.Builder(this);
        builder.inputImageOrientation(orientation);
        beautyController = builder.build();

        // Values are read as Object and cast, so a stored value of another type would throw
        // ClassCastException. The defaults are 0.5 for each slider, shape 1 and filter "origin".
        settingsCache = PreferenceStore.get(AppContext.getContext(), "beauty_file");
        float grindRatio = (float) settingsCache.get("beauty_grind", 0.5f);
        float whiteRatio = (float) settingsCache.get("beauty_white", 0.5f);
        float redRatio = (float) settingsCache.get("beauty_red", 0.5f);
        float faceRatio = (float) settingsCache.get("beauty_thin_face", 0.5f);
        float eyeRatio = (float) settingsCache.get("beauty_big_eye", 0.5f);
        int shape = (int) settingsCache.get("beauty_face_shape", 1);
        String filterName = (String) settingsCache.get("beauty_filter_name", "origin");

        beautyController.onBlurLevelSelected(grindRatio);
        beautyController.onColorLevelSelected(whiteRatio);
        beautyController.onRedLevelSelected(redRatio);
        beautyController.onCheekThinningSelected(faceRatio);
        beautyController.onEyeEnlargeSelected(eyeRatio);
        // Map the saved face shape index to the beauty controller's value
        if (shape == 1) {
            beautyController.onFaceShapeSelected(3f);
        } else if (shape == 2) {
            beautyController.onFaceShapeSelected(0f);
        } else if (shape == 3) {
            beautyController.onFaceShapeSelected(1f);
        } else if (shape == 4) {
            beautyController.onFaceShapeSelected(2f);
        }
        // The saved filter is rebuilt from its name alone, with its other three fields set to 0.
        beautyController.onFilterNameSelected(new com.faceunity.beautycontrolview.entity.Filter(filterName, 0, 0, 0));

        // The recorder calls these hooks around its preview rendering. The texture returned by
        // onDrawFrame is the one it goes on to use.
        recorder.setVideoFilterListener(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {
                try {
                    // Exceptions from the controller's surface setup are logged instead of thrown.
                    beautyController.onSurfaceCreated();
                } catch (Exception e) {
                    AppLogger.getInstance().logError(e);
                }
            }

            @Override
            public void onSurfaceChanged(int width, int height) {}

            @Override
            public void onSurfaceDestroy() {
                beautyController.onSurfaceDestroyed();
                // Clearing the frame makes onDrawFrame pass textures through untouched until a new
                // camera frame arrives after the surface is recreated.
                previewFrame = null;
            }

            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                int resultFrameTexId;
                // Until the first preview frame arrives, the camera texture is returned as is.
                // Once it does, the controller combines the bytes with the texture and returns its
                // own texture id.
                if (previewFrame != null) {
                    resultFrameTexId = beautyController.onDrawFrame(previewFrame, texId, texWidth, texHeight);
                } else {
                    resultFrameTexId = texId;
                }
                return resultFrameTexId;
            }
        });

        recorder.setCameraPreviewListener(new PLCameraPreviewListener() {
            @Override
            public boolean onPreviewFrame(byte[] data, int width, int height, int orientation, int format, long tsInNanoS) {
                // Only the array reference is stored. onDrawFrame uses whichever array was stored
                // last.
                previewFrame = data;
                return false;
            }
        });
    }

    /**
     * Request code 192 ties the trim screen's result to the 192 case in onActivityResult.
     */
    private void openVideoTrim(String path) {
        Intent intent = new Intent(this, VideoTrimActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 192);
    }

    /**
     * Prefers the front camera, then the third facing, and falls back to the back camera.
     */
    private PLCameraSetting.CAMERA_FACING_ID selectCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    /**
     * Example: if cameraFacing is 1, it becomes 0, and camera 0's sensor orientation plus the
     * value 0 are passed to the beauty controller. The recorder switches first, so the controller
     * is updated for the new camera.
     */
    private void switchCamera() {
        recorder.switchCamera();
        if (1==cameraFacing){
            cameraFacing=0;
        }else{
            cameraFacing=1;
        }
        cameraOrientation=getCameraOrientation(cameraFacing);
        beautyController.setInputImageOrientation(cameraOrientation);
        beautyController.setCurrentCameraType(cameraFacing);
    }

    /**
     * progressBar, timeView, okButton and deleteButton are assigned after the record listener is
     * registered. They are only used when a state change arrives, and initRecorder runs last so
     * its callbacks find every view in place.
     */
    public void initViews() {
        topBackButton = findViewById(R.id.top_back_img);
        topBackButton.setOnClickListener(this);

        topCameraButton = findViewById(R.id.top_camera_img);
        topCameraButton.setOnClickListener(this);

        beautyButton = findViewById(R.id.activity_video_show_record_beauty);
        beautyButton.setOnClickListener(this);

        uploadButton = findViewById(R.id.activity_video_show_record_upload);
        uploadButton.setOnClickListener(this);

        recordButton = findViewById(R.id.activity_video_show_record_btn);
        recordButton.setOnRecordStateChangedListener(new com.opensource.svgaplayer.record.OnRecordStateChangedListener() {
            // Guards against starting a second section while one is open, or ending one that never
            // began.
            private boolean sectionStarted;
            // Wall-clock time when the current section began, used to measure its length on
            // release.
            private long startTime;

            @Override
            public void onRecordStateChanged(int state) {
                if (state == 1) {
                    // This branch is also reached when a section is already open or when the
                    // recorder refuses to begin one. In both cases the button is clicked
                    // programmatically and a toast is shown.
                    if (!sectionStarted && recorder.beginSection()) {
                        sectionStarted = true;
                        startTime = System.currentTimeMillis();
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setCurrentState(SectionProgressBar.State.START);
                        topBackButton.setVisibility(View.GONE);
                        topCameraButton.setVisibility(View.GONE);
                        beautyButton.setVisibility(View.GONE);
                        uploadButton.setVisibility(View.GONE);
                        // ok and delete are hidden as well. After the section ends,
                        // updateControlVisibility brings them back.
                        okButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        recordButton.performClick();
                        AppUtils2.showToast(R.string.unable_to_start_video_recording);
                    }
                } else {
                    if (sectionStarted) {
                        // Stores cumulative end times rather than section lengths. Example: a 3000
                        // ms first section pushes 3000, and a 2000 ms second section pushes 2000 +
                        // 3000 = 5000. The top of the stack is then the total.
                        long curTime = System.currentTimeMillis() - startTime + (sectionDurations.isEmpty() ? 0 : sectionDurations.peek());
                        sectionDurations.push(curTime);
                        // The break mark is placed at the cumulative time, so marks line up along
                        // the full 15 second bar.
                        progressBar.addBreakTime(curTime);
                        progressBar.setCurrentState(SectionProgressBar.State.PAUSE);
                        recorder.endSection();
                        sectionStarted = false;
                        // Only back, camera and beauty are restored here. Upload, ok and delete
                        // follow the section count in updateControlVisibility.
                        topBackButton.setVisibility(View.VISIBLE);
                        topCameraButton.setVisibility(View.VISIBLE);
                        beautyButton.setVisibility(View.VISIBLE);
                        timeView.setText((AppUtils2.getString(R.string.start_recording)));
                    }
                }
            }
        });

        progressBar = findViewById(R.id.activity_video_show_record_progress);
        // Matches the recorder's 15,000 ms maximum so the bar fills exactly at the limit.
        progressBar.setTotalTime(this, 15 * 1000L);
        progressBar.setProgressListener(new SectionProgressBar.ProgressListener() {
            @Override
            public void onProgress(float time) {
                // Milliseconds are truncated to whole seconds, so 4700 shows as "4s".
                timeView.setText((int) time / 1000 + "s");
            }
        });

        timeView = findViewById(R.id.activity_video_show_record_time);
        okButton = findViewById(R.id.activity_video_show_record_ok);
        deleteButton = findViewById(R.id.activity_video_show_record_delete);

        okButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        initRecorder((GLSurfaceView) findViewById(R.id.activity_video_show_record_preview));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker or trim, are ignored and the
        // activity stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first selected item is sent to trimming. An empty selection does
                    // nothing.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list.size() > 0) {
                        openVideoTrim(list.get(0).getPath());
                    }
                    break;
                // The trim screen returns the path, duration, width and height. Missing numbers
                // default to 0, and an empty or missing path leaves the activity open.
                case 192:
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        if (!TextUtils.isEmpty(path)) {
                            long duration = data.getLongExtra("duration", 0);
                            int width = data.getIntExtra("width", 0);
                            int height = data.getIntExtra("height", 0);
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPictureType("video/mp4");
                            localMedia.setDuration(duration);
                            localMedia.setWidth(width);
                            localMedia.setHeight(height);
                            localMedia.setPath(path);
                            Intent intent = new Intent();
                            // The caller receives the trimmed clip as a LocalMedia under the
                            // "localMedia" extra, typed as video/mp4.
                            intent.putExtra("localMedia", localMedia);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit confirmation as the top back button instead of closing
        // at once.
        onClick(topBackButton);
    }

    /**
     * Cumulative end time of each recorded section, oldest at the bottom. onSectionDecreased pops
     * an entry when the recorder removes a section.
     */
    private Stack<Long> sectionDurations = new Stack<>();

    @Override
    public void onClick(View v) {
        // Only the back and delete branches set a dialog. It is shown once after the switch.
        ConfirmDialog confirmDialog = null;
        switch (v.getId()) {
            case R.id.top_back_img:
                confirmDialog = new ConfirmDialog(VideoRecordActivity.this);
                confirmDialog.setMessage(AppUtils2.getString(R.string.confirm_exit_shooting));
                final ConfirmDialog cd = confirmDialog;
                confirmDialog.setPositiveButton(AppUtils2.getString(R.string.exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cd.dismiss();
                        // The recorder is destroyed before finish, only after the user confirms
                        // exit.
                        recorder.destroy(true);
                        finish();
                    }
                });
                confirmDialog.setNegativeButton(AppUtils2.getString(R.string.continue_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cd.dismiss();
                    }
                });
                break;
            case R.id.top_camera_img:
                switchCamera();
                break;
            case R.id.activity_video_show_record_beauty:
                // The panel and its listener are built on first use and reused afterwards.
                if (beautyPanel == null) {
                    beautyPanel = new BeautyPanel(VideoRecordActivity.this);
                    beautyPanel.setOnBeautyChangeListener(new BeautyPanel.OnBeautyChangeListener() {

                        @Override
                        public void onBeautyValueChanged(int typePos, int beautyProgress, boolean showedProgress) {
                            if (beautyController != null) {
                                // The slider value is divided by 100, so a progress of 35 becomes
                                // a ratio of 0.35.
                                float ratio = beautyProgress * 1.0f / 100;
                                if (typePos == 1) {
                                    beautyController.onBlurLevelSelected(ratio);
                                    // The ratio is applied live every time, but saved only when
                                    // showedProgress is true.
                                    if (showedProgress) {
                                        settingsCache.put("beauty_grind", ratio);
                                    }
                                } else if (typePos == 2) {
                                    beautyController.onColorLevelSelected(ratio);
                                    if (showedProgress) {
                                        settingsCache.put("beauty_white", ratio);
                                    }
                                } else if (typePos == 3) {
                                    beautyController.onRedLevelSelected(ratio);
                                    if (showedProgress) {
                                        settingsCache.put("beauty_red", ratio);
                                    }
                                } else if (typePos == 4) {
                                    beautyController.onCheekThinningSelected(ratio);
                                    if (showedProgress) {
                                        settingsCache.put("beauty_thin_face", ratio);
                                    }
                                } else if (typePos == 5) {
                                    beautyController.onEyeEnlargeSelected(ratio);
                                    if (showedProgress) {
                                        settingsCache.put("beauty_big_eye", ratio);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFaceShapeChanged(int shapeIndex) {
                            if (beautyController != null) {
                                // Map the selected face shape index to the beauty controller's value
                                if (shapeIndex == 1) {
                                    beautyController.onFaceShapeSelected(3f);
                                } else if (shapeIndex == 2) {
                                    beautyController.onFaceShapeSelected(0f);
                                } else if (shapeIndex == 3) {
                                    beautyController.onFaceShapeSelected(1f);
                                } else if (shapeIndex == 4) {
                                    beautyController.onFaceShapeSelected(2f);
                                }
                                // The index is saved even if it matches none of the mapped values,
                                // and initRecorder then applies no shape for it.
                                settingsCache.put("beauty_face_shape", shapeIndex);
                            }
                        }

                        @Override
                        public void onFilterChanged(com.faceunity.beautycontrolview.entity.Filter filterData) {
                            if (beautyController != null) {
                                beautyController.onFilterNameSelected(filterData);
                                settingsCache.put("beauty_filter_name", filterData.filterName());
                            }
                        }
                    });
                }
                beautyPanel.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.activity_video_show_record_upload:
                // The gallery result comes back through onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                VideoPlayer.openVideoPicker(this, null);
                break;
            case R.id.activity_video_show_record_ok:
                // Recordings under 5000 ms on the progress bar are rejected with a toast before
                // any joining starts.
                if (progressBar.getCurrentTime() < 5000) {
                    AppUtils2.showToast(R.string.video_too_short);
                    return;
                }
                // Joins the recorded sections into one file. The outcome arrives through
                // onSaveVideoSuccess, onSaveVideoFailed or onSaveVideoCanceled.
                recorder.concatSections(this);
                break;
            case R.id.activity_video_show_record_delete:
                confirmDialog = new ConfirmDialog(VideoRecordActivity.this);
                confirmDialog.setMessage(AppUtils2.getString(R.string.sure_to_delete_the_previous_video));
                final ConfirmDialog cd2 = confirmDialog;
                confirmDialog.setPositiveButton(AppUtils2.getString(R.string.ok3), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cd2.dismiss();
                        // On success the recorder reports onSectionDecreased, which removes the
                        // break mark and the stack entry. Only a false return is handled here.
                        if (!recorder.deleteLastSection()) {
                            AppUtils2.showToast(R.string.failed_to_delete_video_segment);
                        }
                    }
                });
                confirmDialog.setNegativeButton(AppUtils2.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cd2.dismiss();
                    }
                });
                break;
        }
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show_record);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder when the activity is destroyed.
        recorder.destroy();
    }

    @Override
    public void onDurationTooShort() {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onDurationTooShort");
    }

    @Override
    public void onError(int code) {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onError-->code:" + code);
        // Recorder callbacks are moved to the UI thread before touching the progress dialog or
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is paused and resumed with the activity so the camera follows the screen's
        // lifecycle.
        recorder.pause();
    }

    @Override
    public void onProgressUpdate(float percentage) {

    }

    @Override
    public void onReady() {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onReady");
    }

    @Override
    public void onRecordCompleted() {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onRecordCompleted");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the 15 second limit is reached, the record button is clicked
                // programmatically and a toast reports the limit.
                recordButton.performClick();
                AppUtils2.showToast(R.string.total_shooting_time_has_been_reached);
            }
        });
    }

    @Override
    public void onRecordStarted() {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onRecordStarted-->time: " + System.currentTimeMillis());
    }

    @Override
    public void onRecordStopped() {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onRecordStopped-->time: " + System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        recorder.resume();
    }

    @Override
    public void onSaveVideoCanceled() {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onSaveVideoCanceled");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int code) {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onSaveVideoFailed-->code: " + code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                AppUtils2.showToastText(AppUtils2.getString(R.string.video_segmentation_failed) + code);
            }
        });
    }

    @Override
    public void onSaveVideoSuccess(final String path) {
        // The joined file goes to the trim screen on the UI thread, which follows the same path as
        // a gallery pick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openVideoTrim(path);
            }
        });
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onSaveVideoSuccess-->path: " + path);
    }

    @Override
    public void onSectionDecreased(long decDuration, long videoDuration, int sectionCount) {
        // Button visibility follows the new section count. The last break mark and the matching
        // cumulative time are then removed.
        updateControlVisibility(sectionCount, videoDuration);
        progressBar.removeLastBreakTime();
        try {
            // pop throws EmptyStackException on an empty stack. Here it is logged instead of
            // propagated.
            sectionDurations.pop();
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    @Override
    public void onSectionIncreased(long incDuration, long videoDuration, int sectionCount) {
        AppLogger.getInstance().debug("VideoShowRecordActivity", "onSectionIncreased-->incDuration: " + incDuration);
        // Adding a section updates the buttons, and the stack entry was already pushed when the
        // record button was released.
        updateControlVisibility(sectionCount, videoDuration);
    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {

    }

    /**
     * With at least one section, delete and ok are shown and upload is hidden. With none, the
     * reverse, so a gallery upload is only offered before recording starts.
     */
    private void updateControlVisibility(final int sectionCount, final long videoDuration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sectionCount > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

/*
 * Lets an anchor replace the live room cover image and returns the outcome to the caller. onCreate
 * reads the current cover URL, its review state and the live type from the intent, then builds the
 * views; a state of 1 leaves the picker and confirm button without click handlers. A picked or
 * edited image is previewed, and confirm reads its file into imageBytes and posts message 1, so
 * submitChanges and uploadCover run through messageHandler. The upload listener posts message 2
 * with the server response, which handleResult parses; on success the path, new state and live
 * type go back through setResult and the screen finishes.
 */
package com.rentavan.melo.component.vlive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.common.DimenUtils;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.LiveStatusResponse;
import com.gyf.immersionbar.ImmersionBar;
import com.photo.picker.MediaData;
import com.photo.picker.MediaType;
import com.photo.picker.PhotoPicker;

import app.dialog.LiveCoverDialog;

import report.ErrorReporter;

import launcher.LiveRoomLauncher;

import app.imageloader.ImageLoaderFacade;

import api.ApiUrls;

import params.ApiParams;

import appcontext.AppContext;

import picker.MediaPickCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import util.AppUtils;
import com.zenroro.club.sv.utils.FileUtils;
import util.CommonUtils;
import util.ImageHelper;
import util.InTopLayoutBinding;
import util.JsonUtils;
import util.AppLog;

public class FTReplaceLiveCoverActivity extends BaseActivity implements View.OnClickListener, InTopLayoutBinding.UploadListener {
    private ImageView coverImage;
    private RelativeLayout backLayout;
    private TextView chooseImageText;
    private TextView beautyLinkText;
    private TextView confirmButton;




    /**
     * Local file path of the chosen cover, set by the picker or by an edit result; it is shown as
     * the preview and returned as live_cover_path on success.
     */
    private String coverPath;

    private String coverUrl;
    /**
     * Review state from the live_cover_state extra, default 0; a value of 1 puts initView into its
     * read-only under-review mode.
     */
    private int coverState;


    public static final int REQUEST_CODE_CHOOSE = 10025;
    public static final int PHOTO_CORPRESULT_CODE = 2;
    public static final int ACTION_REQUEST_EDITIMAGE = 10026;
    public static final String IMAGE_IS_EDIT = "image_is_edit";
    public static final String PHOTO_RATIOTYPE = "photo_ratio";
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String SAVE_FILE_PATH = "save_file_path";
    public static final String IS_SHOW = "is_show";
    private int liveType;
    /**
     * Set once a new image is picked or an edit result arrives; while it is false, confirm only
     * finishes and uploads nothing.
     */
    private boolean hasNewCover;

    private boolean imageEdited;





    private String editedImagePath;


    /**
     * Bytes of the file read by loadImageBytes; uploadCover sends these, so they must be loaded
     * before message 1 is handled.
     */
    private byte[] imageBytes;
    private boolean isShow;

    private LiveCoverDialog loadingDialog;






    /**
     * Created with no Looper, so it posts to the thread that builds the activity. Upload callbacks
     * are routed through it so that handleResult and its UI work run there. Message 1 starts
     * submitChanges, and message 2 carries the response JSON in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    byte[] bytes = getCoverBytes(FTReplaceLiveCoverActivity.this);
                    int count = bytes.length;
                    break;
                case 1:
                    submitChangesFromMessage(FTReplaceLiveCoverActivity.this);
                    break;
                case 2:
                    Objects.toString(msg.obj);
                    InTopLayoutBinding.getInstance().cancel();
                    handleResult((String) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * These static accessors let the anonymous handler and the picker callback reach private state
     * through the activity instance they are given.
     */
    static byte[] getCoverBytes(FTReplaceLiveCoverActivity activity) {
        return activity.imageBytes;
    }

    static String getCoverPath(FTReplaceLiveCoverActivity activity) {
        return activity.coverPath;
    }

    static ImageView getCoverView(FTReplaceLiveCoverActivity activity) {
        return activity.coverImage;
    }

    static void setCoverPath(FTReplaceLiveCoverActivity activity, String path) {
        activity.coverPath = path;
    }

    static void setHasNewCover(FTReplaceLiveCoverActivity activity, boolean flag) {
        activity.hasNewCover = flag;
    }

    static void submitChangesFromMessage(FTReplaceLiveCoverActivity activity) {
        activity.submitChanges();
    }

    /**
     * Reads the picked file at path into imageBytes, then posts message 1 to start the upload. A
     * null or empty path does nothing. A read failure is logged and shown as a toast, and nothing
     * is submitted.
     */
    private void loadImageBytes(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                imageBytes = FileUtils.readBytes(path);
                messageHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                AppLog.getInstance().logException(e);
                CommonUtils.showToast("更换失败，请重试");
            }
        }
    }

    /**
     * Builds the form fields sent with the image on top of whatever newParamsMap starts with: the
     * platform, the account id as a string, the live type and a fixed tabs version.
     */
    private void submitChanges() {
        HashMap params = CommonUtils.newParamsMap();
        params.put(ApiParams.PLATFORM, "android");
        params.put(ApiParams.USER_ID, "" + AppUtils.toStringValue(AppContext.getAccountId()));
        params.put("live_type", "" + liveType);
        params.put("live_tabs_version", "v2");
        uploadCover(params);
    }

    /**
     * Opens a single-select image picker. Only the first returned path is used, and an empty list
     * changes nothing.
     */
    private void pickCoverImage() {
        PhotoPicker.getInstance()
                .setSingleSelect(true)
                .start(FTReplaceLiveCoverActivity.this, MediaType.IMAGE, new MediaPickCallback() {
                    @Override
                    public void onMediaSelected(@NonNull List<MediaData> result) {
                    }

                    @Override
                    public void onPathsSelected(@NonNull List<String> media) {
                        if (!media.isEmpty()) {
                            String path = media.get(0);

                            // Setting hasNewCover and coverPath is what lets confirm upload this
                            // file. imageEdited and isShow are left unchanged, so an earlier edit
                            // result can still decide which source confirm uses.
                            FTReplaceLiveCoverActivity.setHasNewCover(FTReplaceLiveCoverActivity.this, true);
                            FTReplaceLiveCoverActivity.setCoverPath(FTReplaceLiveCoverActivity.this, path);
                            ImageHelper.loadDefault(FTReplaceLiveCoverActivity.getCoverView(FTReplaceLiveCoverActivity.this),
                                    FTReplaceLiveCoverActivity.getCoverPath(FTReplaceLiveCoverActivity.this));






                        }
                    }
                });




    }

    private void uploadCover(HashMap<String, String> params) {
        // Stops with a toast only when the map holds at most two entries and imageBytes is empty;
        // otherwise the loading state is shown and the upload starts.
        if (params.size() <= 2) {
            if (imageBytes.length == 0) {
                CommonUtils.showToast("未作任何修改！！！");
                return;
            }
        }
        loading();
        InTopLayoutBinding uploadTask = InTopLayoutBinding.getInstance();
        // The listener is registered on the shared instance before upload so that initUpload,
        // onUploadProcess and onUploadDone report back to this activity.
        uploadTask.setListener(this);
        // The name argument is the current time in milliseconds combined with the user id and
        // turned into a string; the target is the change_roombg endpoint.
        uploadTask.upload(imageBytes, (System.currentTimeMillis() + UserLoginInfo.getInstance().getUid()) + "", ApiParams.FILE_FIELD, ApiUrls.getUrl("/live/anchor/change_roombg"), params);
    }

    @Override
    public void initUpload(int uploadId) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = uploadId;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int progress) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = progress;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onUploadDone(int responseCode, String responseMessage) {
        dismissProgressDialog();
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = responseCode;
        msg.obj = responseMessage;
        messageHandler.sendMessage(msg);
    }

    protected void handleResult(String jsonResult) {
        AppLog.getInstance().debug(jsonResult);

        try {
            LiveStatusResponse resultObj = JsonUtils.fromJson(jsonResult, LiveStatusResponse.class);
            // A response that parses to null is treated as a network failure: a toast is shown,
            // then an error report is sent, and any failure of that report is swallowed.
            if (resultObj == null) {
                CommonUtils.showToast(getResources().getString(R.string.fail_to_net));
                try {
                    ErrorReporter.report(ApiUrls.getBaseUrl(), "res == null");
                    return;
                } catch (Throwable th) {
                    return;
                }
            }

            // Result 1 means success: the caller gets the local cover path, the server's new
            // review state from bg_statue and the live type, then the screen closes. Any other
            // result shows the server's message and keeps the screen open.
            if (resultObj.getResult() == 1) {

                Intent data = new Intent();
                data.putExtra("live_cover_path", coverPath);
                data.putExtra("live_cover_state", resultObj.getData().getBg_statue());
                data.putExtra("live_type", liveType);

                setResult(RESULT_OK, data);


                finish();
            } else {
                CommonUtils.showToast(resultObj.getMsg());
            }
        } catch (Exception e) {
            CommonUtils.showToast("更换失败，请重试");
        }
    }

    public void initView() {
        coverImage = findViewById(R.id.livecover_img);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
        // Forces the preview to a square inside its ConstraintLayout parent.
        layoutParams.dimensionRatio = "1:1";
        coverImage.setLayoutParams(layoutParams);

        backLayout = findViewById(R.id.topaddchat_back);
        backLayout.setOnClickListener(this);

        chooseImageText = findViewById(R.id.choice_img);

        beautyLinkText = findViewById(R.id.tv_h5);
        beautyLinkText.setOnClickListener((v) -> {
            LiveRoomLauncher.openWebPage(ActivityStack.getCurrentActivityRef(),"",ApiUrls.getUrl("/event/jump/livebeauty"));

        });

        confirmButton = findViewById(R.id.yes_btn);

        View statusBar = findViewById(R.id.intrioductop);
        LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        // Adds the status bar height to the top bar's existing margin so the bar sits below the
        // status bar.
        barLayoutParams.topMargin += ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(barLayoutParams);

        if (!TextUtils.isEmpty(coverUrl)) {






            new ImageLoaderFacade().loadRounded(coverImage,coverUrl, DimenUtils.dp2px(12.0F));
        }

        // In review state 1 neither the chooser nor the confirm button gets a click listener, so
        // the cover cannot be changed from this screen.
        if (coverState == 1) {
            //审核中
            confirmButton.setVisibility(View.GONE);
            chooseImageText.setText(CommonUtils.getString(R.string.live_cover_audit));
        } else {
            chooseImageText.setText(CommonUtils.getString(R.string.live_cover_edit));
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(this);
            chooseImageText.setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the edit screen's result. EXTRA_OUTPUT holds the edited file, which is used when
        // IMAGE_IS_EDIT is true; FILE_PATH becomes coverPath and the preview; IS_SHOW makes
        // confirm reopen the picker instead of uploading. Both preview branches load the same
        // FILE_PATH.
        if (requestCode==ACTION_REQUEST_EDITIMAGE&&resultCode==RESULT_OK){
            hasNewCover = true;
            editedImagePath = data.getStringExtra(EXTRA_OUTPUT);
            imageEdited = data.getBooleanExtra(IMAGE_IS_EDIT, false);
            isShow = data.getBooleanExtra(IS_SHOW, false);
            String filePath = data.getStringExtra(FILE_PATH);
            coverPath = filePath;
            if (imageEdited){
                ImageHelper.loadDefault(coverImage,filePath);

            }else {
                ImageHelper.loadDefault(coverImage,filePath);

            }
        }



    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.topaddchat_back){
            finish();
        }else if (id==R.id.choice_img){
            pickCoverImage();

        }else if (id==R.id.yes_btn){
            // Confirm chooses its source in this order: the edited file when imageEdited is set,
            // the picker again when isShow is set, otherwise coverPath. With no new cover it just
            // closes.
            if (hasNewCover){
                if (imageEdited){
                    loadImageBytes(editedImagePath);

                }else if (isShow){
                    pickCoverImage();

                }else {
                    loadImageBytes(coverPath);

                }
            }else {
                finish();
            }

        }



    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacelive);
        coverUrl = getIntent().getStringExtra("live_cover_url");
        coverState = getIntent().getIntExtra("live_cover_state", 0);
        // The LiveCoverDialog is shown on entry only while the stored live_cover flag is false,
        // which is also its default.
        boolean hideCover = AppConfigManager.getInstance().getMmkv().getBoolean("live_cover", false);

        liveType = getIntent().getIntExtra("live_type", 0);
        if (!hideCover){
            loadingDialog = new LiveCoverDialog(this,liveType);
            loadingDialog.show();

        }





        initView();
    }
}

/*
 * Lets the user write a post with text, a grid of picked images or one video or audio item, and a
 * visibility setting, then uploads the files and submits the post to the feed endpoint. Media
 * arrives from the launch intent or a picker result and goes through setMediaList, which refreshes
 * the adapter, the bottom picker buttons, the trailing add placeholder and the publish button in
 * that order. Submitting collects local file paths and their total byte size and hands them to a
 * MediaUploader. When the upload succeeds, publish sends the returned URLs, and a successful
 * response is broadcast on the event bus and returned to the caller. mediaList, mediaType and
 * visibleRange are shared by these steps, and in image mode mediaList may end with an empty-path
 * placeholder that getValidMedia strips.
 */
package com.zenroro.club.sv.dynamic.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.utils.FileUtils;
import image.loader.ImageLoader;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.common.other.view.LoadingDialog;
import com.rentavan.melo.data.bean.dynamic.Dynamic;
import com.rentavan.melo.data.bean.http.dynamic.DynamicDetailResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.dynamic.view.DynamicTipsDialog;
import bus.EventBusHolder;
import com.zenroro.club.sv.core.user.UserManager;
import api.ApiUrls;
import com.rentavan.melo.component.common.ActivityTracker;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.core.common.media.VideoPlayer;
import com.zenroro.club.sv.core.common.upload.MediaUploader;
import com.zenroro.club.sv.core.common.upload.UploadCallback;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicPublicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Three-column grid whose adapter has one header, holding the text input, and one footer,
     * holding the tips link.
     */
    private RecyclerView imagesRecycler;
    /**
     * Serves as the publish button; updatePublishButton enables it and swaps its style to match
     * the current media.
     */
    private TextView topRightText;

    private MediaAdapter mediaAdapter;

    private ImageView pictureButton;
    private ImageView cameraButton;
    private ImageView videoButton;
    private TextView tipsView;

    private EditText contentEdit;

    /**
     * Built lazily by the first submit and then reused. Its getType() decides whether publish
     * sends "imgs" or "video".
     */
    private MediaUploader uploader;

    /**
     * Current media mode: -1 when nothing is picked, 1 when the first item is an image, and 2 for
     * any other first item. updateBottomButtons sets it, and the add placeholder and item clicks
     * depend on it.
     */
    private int mediaType = -1;

    /**
     * Data list the adapter was built over. In image mode it can end with an empty LocalMedia used
     * as the add tile, so it is not always a list of real files.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();

    private TextView privateView;
    /**
     * Visibility sent as "visible" when publishing. It starts at 2 and is replaced by the "value"
     * extra returned for request 100.
     */
    private int visibleRange = 2;

    /**
     * When true, submit uploads each item's compressed path and falls back to the original path if
     * that is empty.
     */
    boolean compressEnabled = true;

    /**
     * 提交按钮，上传dialog
     */
    private LoadingDialog uploadDialog;

    static {
        ScreenUtil.dip2px(60.0F);
    }

    /**
     * Converts a holder's layout position into an index in mediaList by removing the header rows.
     * With the single header, layout position 1 maps to index 0.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - mediaAdapter.getHeaderLayoutCount();
    }

    /**
     * Draggable grid adapter. Items whose path is empty are drawn as an add tile with no delete
     * button.
     */
    private class MediaAdapter extends BaseItemDraggableAdapter<LocalMedia, BaseViewHolder> {

        MediaAdapter(int layoutResId, List<LocalMedia> data) {
            super(layoutResId, data);
        }

        /**
         * Gives the placeholder its own view type, 1638, so it is never bound as a real media
         * item; every other item gets type 0.
         */
        @Override
        protected int getDefItemViewType(int position) {
            // 空路径为添加占位项
            if (TextUtils.isEmpty(mediaList.get(position).getPath())) {
                return 1638;
            }
            return 0;
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            // Binds from mediaList at the header-adjusted index instead of the passed item, so
            // this relies on mediaList being the adapter's data.
            int pos = getRealPosition(helper);
            LocalMedia media = mediaList.get(pos);
            SimpleDraweeView view = helper.getView(R.id.dynamic_public_img_item_icon);
            View deleteView = helper.getView(R.id.dynamic_public_img_item_del);
            if (TextUtils.isEmpty(media.getPath())) {
                ImageLoader.loadRes(view, R.drawable.add, false);
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.dynamic_public_img_item_del);

                int mediaMimeType = media.getMimeType();
                String path;
                // Chooses which file to show. Cut but not compressed uses the cut path, any
                // compressed item (cut or not) uses the compressed path, and all other items use
                // the original path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }

                if (media.isCompressed()) {
                    AppLogger.getInstance().info("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                    AppLogger.getInstance().info("压缩地址::", media.getCompressPath());
                }

                AppLogger.getInstance().info("原图地址::", media.getPath());
                // The video badge is visible only when the library's picture-type code for this
                // item is 2 and is gone otherwise. Audio items get a fixed placeholder drawable
                // instead of loading their path.
                int pictureType = PictureMimeType.isPictureType(media.getPictureType());
                if (media.isCut()) {
                    AppLogger.getInstance().info("裁剪地址::", media.getCutPath());
                }
                helper.setGone(R.id.dynamic_public_img_item_video_icon, pictureType == 2);
                if (mediaMimeType == PictureMimeType.ofAudio()) {
                    ImageLoader.loadRes(view, R.drawable.audio_placeholder, false);
                } else {
                    ImageLoader.loadPath(view, path, false);
                }

            }
        }
    }

    /**
     * 上传媒体文件
     *
     * @param list
     */
    private void uploadFiles(int originLength, List<String> list) {
        // Does nothing for a null or empty list, so no upload starts and no callback fires in that
        // case. originLength is the total byte size that submit computed.
        if (list == null || list.size() <= 0) {
            return;
        }

        uploader.upload(list, originLength);
    }

    /**
     * Any non-null "media_list" extra replaces the grid, an empty one included. A missing extra
     * leaves the current media untouched.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            List<LocalMedia> selectList = (List<LocalMedia>) intent.getSerializableExtra("media_list");
            if (selectList != null && selectList.size() >= 0) {
                setMediaList(selectList);
            }
        }
    }

    /**
     * 发布
     *
     * @param urlList 上传成功的url列表
     */
    private void publish(List<String> urlList) {
        // Called from the upload success callback with the uploaded URLs, in the same order as the
        // submitted files.
        loading();
        HashMap<String, String> params = AppUtils2.createParams();

        // picture
        String type = "pic";
        // Falls back to "pic" when no uploader exists; otherwise it uses the mode submit chose
        // from the first item.
        if (uploader != null) {
            type = uploader.getType();
        }
        params.put("type", type);
        params.put("content", contentEdit.getText().toString());

        String media;
        // For pictures the URLs are joined with "|" and the trailing separator is cut off, so
        // ["a","b"] becomes "a|b|" and then "a|b". Any other type sends only the first URL.
        if (type.equals("pic")) {
            StringBuilder sb = new StringBuilder();
            for (String url : urlList) {
                sb.append(url).append("|");
            }
            media = sb.substring(0, sb.length() - 1);
            params.put("imgs", media);
        } else {
            media = urlList.get(0);
            params.put("video", media);
        }

        // 可见度
        params.put("visible", visibleRange + "");
        HttpClient.request(ApiUrls.getUrl("/feed/dynamic/add"), new RequestParams(params),
            new JsonResponseHandler(DynamicDetailResponse.class) {
                @Override
                public void onFailure(Throwable error) {
                    // Both callbacks dismiss the progress dialog first, so it closes whether the
                    // request fails, is rejected or succeeds.
                    dismissProgressDialog();
                    AppUtils2.showToast(getString(R.string.fail_to_net));
                }

                @Override
                public void onSuccess(HttpBaseResponse response) {
                    dismissProgressDialog();
                    // A result of 1 counts as published. The new Dynamic is posted under
                    // "key_dynamic_push" and also returned as the "dynamic" extra with RESULT_OK
                    // before the activity finishes. Any other result shows the server's message
                    // and keeps the editor open.
                    if (response.getResult() == 1) {
                        AppUtils2.showToast(AppUtils2.getResString(R.string.published));
                        DynamicDetailResponse resp = (DynamicDetailResponse) response;
                        Intent resultData = new Intent();
                        resultData.putExtra("dynamic", resp.getData());
                        // An open profile lists the new moment (UserInfoActivity.observeDynamicPush).
                        EventBusHolder.getInstance().get("key_dynamic_push", Dynamic.class).post(resp.getData());
                        setResult(RESULT_OK, resultData);
                        finish();
                    } else {
                        AppUtils2.showToast(response.getMsg());
                    }

                }
            });
    }

    /**
     * The order matters. updateBottomButtons sets mediaType before updateAddButton, which only
     * appends the placeholder in image mode, and the publish check runs last so it counts that
     * placeholder.
     */
    private void setMediaList(List<LocalMedia> mediaList) {
        mediaAdapter.replaceData(mediaList);
        updateBottomButtons();
        updateAddButton();
        updatePublishButton();
    }

    /**
     * Passes the picked media without the placeholder so the picker can show the current
     * selection. The type codes come from onClick and the add tile: 1 for camera, 2 for pictures
     * and 3 for video.
     */
    private void openPicker(int type) {
        BannerRouter.openMediaPicker(true, type, getValidMedia());
    }

    private void confirmLeave() {
        // Leaves at once only when both the text and the media list are empty. Otherwise it asks
        // first, and only the give-up button hides the keyboard and finishes.
        if (TextUtils.isEmpty(contentEdit.getText().toString()) && mediaList.size() <= 0) {
            AppUtils2.toggleKeyboard(false, this, contentEdit);
            finish();
        } else {

            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage(AppUtils2.getResString(R.string.sure_to_anandon_publishing));
            confirmDialog.setNegativeButton(AppUtils2.getResString(R.string.continue_editing), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setPositiveButton(AppUtils2.getResString(R.string.give_up), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    AppUtils2.toggleKeyboard(false, DynamicPublicActivity.this, contentEdit);
                    finish();
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Must run after initViews, because these views are looked up there. The back and publish
     * buttons are bound inside initViews itself.
     */
    private void bindClickListeners() {
        tipsView.setOnClickListener(this);
        privateView.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Sets up the title bar, the grid with its header and footer, dragging, the text limit
        // watcher and the bottom buttons.
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText(AppUtils2.getResString(R.string.new_moment));
        findViewById(R.id.top_back).setOnClickListener(this);

        topRightText = (TextView) findViewById(R.id.top_right_text_btn);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setText(AppUtils2.getResString(R.string.finish));

        topRightText.setOnClickListener(this);

        imagesRecycler = (RecyclerView) findViewById(R.id.dynamic_public_imgs_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        imagesRecycler.setLayoutManager(layoutManager);

        mediaAdapter = new MediaAdapter(R.layout.dynamic_public_img_item, mediaList);

        mediaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // After the remove, mediaList is pointed at the adapter's data. The add tile is
                // refreshed before the mode, so deleting one of nine images brings the tile back.
                // Deleting the only item leaves an empty list, which resets the mode to -1.
                if (view.getId() == R.id.dynamic_public_img_item_del) {
                    // 删除图片
                    mediaAdapter.remove(position);
                    mediaList = mediaAdapter.getData();
                    updateAddButton();
                    updateBottomButtons();
                    updatePublishButton();
                }
            }
        });

        mediaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In image mode a tap on the add tile opens the picture picker and a tap on a real
                // item previews the placeholder-free list at that position. In mode 2 the tapped
                // item's path is played, and in mode -1 taps are ignored.
                if (mediaList.size() > 0) {
                    switch (mediaType) {
                        case 1:
                            if (TextUtils.isEmpty(mediaList.get(position).getPath())) {
                                openPicker(2);
                            } else {
                                VideoPlayer.preview(DynamicPublicActivity.this, position, getValidMedia());
                            }
                            break;
                        case 2:
                            VideoPlayer.play(DynamicPublicActivity.this, mediaList.get(position).getPath());
                            break;
                    }
                }
            }
        });

        // Inflated against the grid's parent for layout parameters but not attached. Adding them
        // as header and footer shifts data positions, which is why getRealPosition exists.
        View header = getLayoutInflater().inflate(R.layout.activity_dynamic_public_top, (ViewGroup)
            imagesRecycler.getParent(), false);
        View footer = getLayoutInflater().inflate(R.layout.activity_dynamic_public_bottom, (ViewGroup)
            imagesRecycler.getParent(), false);

        mediaAdapter.addHeaderView(header);
        mediaAdapter.addFooterView(footer);
        // Items can be dragged in all four directions to reorder them. The drag listener scales
        // the dragged tile to 0.85 over 200 ms and back to 1.0 when it is dropped.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(mediaAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(imagesRecycler);
        callback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
            ItemTouchHelper.RIGHT);
        mediaAdapter.enableDragItem(helper);
        mediaAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                AppLogger.getInstance().debug("drag start" + mediaList);
                PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.85f);
                PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.85f);
                ObjectAnimator.ofPropertyValuesHolder(viewHolder.itemView, pvhx, pvhy).setDuration(200).start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target,
                                         int to) {
                AppLogger.getInstance().debug("move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                AppLogger.getInstance().debug("drag end:" + mediaList);
                PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 0.85f, 1.0f);
                PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 0.85f, 1.0f);
                ObjectAnimator.ofPropertyValuesHolder(viewHolder.itemView, pvhx, pvhy).setDuration(200).start();
            }
        });

        contentEdit = (EditText) header.findViewById(R.id.dynamic_public_content);

        // Keeps the post within 10 lines and 280 counted characters by editing the text after each
        // change.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detaching the watcher stops its own setText and delete calls from triggering it
                // again. It is reattached at the end.
                contentEdit.removeTextChangedListener(this);
                int lines = contentEdit.getLineCount();
                if (lines > 10) {
                    String text = s.toString();
                    int cursorPos = contentEdit.getSelectionStart();
                    String newStr;
                    // Over 10 lines one character is removed. Without a collapsed cursor strictly
                    // inside the text, the last character goes; otherwise the one before the
                    // cursor does, so "abc" with the cursor at 2 becomes "ac". The cursor then
                    // moves to the end.
                    if (cursorPos != contentEdit.getSelectionEnd() || cursorPos >= text.length() || cursorPos < 1) {
                        newStr = text.substring(0, s.length() - 1);
                    } else {
                        newStr = text.substring(0, cursorPos - 1) + text.substring(cursorPos);
                    }
                    contentEdit.setText(newStr);
                    contentEdit.setSelection(contentEdit.getText().length());
                    AppUtils2.showToast(AppUtils2.getResString(R.string.word_limit_reached));
                } else {
                    // Deletes backwards from the cursor until StringUtil.counterChars is within
                    // 280 or the cursor reaches 0, and shows the toast only once. If each deletion
                    // lowers the count by one, a count of 282 with the cursor at 100 removes the
                    // characters at 99 and 98 and leaves the cursor at 98.
                    int selectionEndPos = contentEdit.getSelectionEnd();
                    int numChar = 0;
                    // 超出字数时从光标处向前删除
                    while (StringUtil.counterChars(s.toString()) > 280 && selectionEndPos > 0) {
                        if (numChar == 0) {
                            AppUtils2.showToast(AppUtils2.getResString(R.string.word_limit_reached));
                            numChar = 1;
                        }
                        s.delete(selectionEndPos - 1, selectionEndPos);
                        selectionEndPos--;
                    }
                    contentEdit.setSelection(selectionEndPos);
                }
                contentEdit.addTextChangedListener(this);
            }
        });

        tipsView = (TextView) footer.findViewById(R.id.dynamic_public_tips);

        // The scale-in animation is applied to items as the grid binds them.
        mediaAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        imagesRecycler.setAdapter(mediaAdapter);

        privateView = (TextView) findViewById(R.id.dynamic_public_private);

        pictureButton = (ImageView) findViewById(R.id.dynamic_public_bottom_picture);
        cameraButton = (ImageView) findViewById(R.id.dynamic_public_bottom_camera);
        videoButton = (ImageView) findViewById(R.id.dynamic_public_bottom_video);
    }

    /**
     * Appends one add tile in image mode when there are 1 to 8 items and the last one is real.
     * Three images become four items, while nine images or a list already ending in the tile get
     * nothing, which prevents a second tile.
     */
    private void updateAddButton() {
        //图片模式 末尾添加加号图片
        if (mediaType == 1) {
            if (mediaList != null && mediaList.size() > 0) {
                if (mediaList.size() < 9) {
                    if (!TextUtils.isEmpty(mediaList.get(mediaList.size() - 1).getPath())) {
                        mediaAdapter.addData(new LocalMedia());
                    }
                }
            }
        }
    }

    /**
     * Returns a copy without the trailing add tile. Only the last item is checked, since that is
     * the only place updateAddButton puts one.
     */
    private List<LocalMedia> getValidMedia() {
        List<LocalMedia> list = new ArrayList<>(mediaList);
        int count = list.size();
        if (count > 0) {
            if (TextUtils.isEmpty(list.get(count - 1).getPath())) {
                list.remove(count - 1);
            }
        }
        return list;
    }

    /**
     * Enabled when a non-video first item comes with more than one entry, or a video first item
     * comes with at least one. Because image mode adds a tile, a single image counts as two
     * entries and enables publishing. A single non-video item outside image mode stays disabled.
     */
    private void updatePublishButton() {
        //多于一项的图片或至少一个视频时才可提交
        if ((mediaList != null && mediaList.size() > 1 && !mediaList.get(0).getPictureType().startsWith("video")) || (mediaList != null && mediaList.size() > 0 && mediaList.get(0).getPictureType().startsWith("video"))) {
            //有文件时才可以提交
            topRightText.setBackgroundResource(R.drawable.btn_circle_bg_selector);
            topRightText.setTextColor(getResources().getColor(R.color.main_btn_text_color));
            topRightText.setEnabled(true);
        } else {//无文件时禁用提交
            topRightText.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
            topRightText.setTextColor(getResources().getColor(R.color.black_light_333333));
            topRightText.setEnabled(false);
        }
    }

    /**
     * Derives the mode from the first item's picture type: -1 for empty, 1 for an image prefix,
     * and 2 for anything else. Image mode always refreshes the buttons and disables video, and
     * greys out the picture and camera buttons once nine real images fill the grid. The other
     * modes only touch the buttons when the mode changes: video is enabled, and picture and camera
     * are enabled for -1 and disabled for 2.
     */
    private void updateBottomButtons() {
        //根据所选第一项的类型 判断图标状态
        int type;
        if (mediaList == null || mediaList.size() == 0) {
            type = -1;
        } else {
            if (mediaList.get(0).getPictureType().startsWith("image")) {
                type = 1;
            } else {
                type = 2;
            }
        }
        
        if (type == 1) {
            mediaType = type;
            //最多9已满禁用相机按钮
            if (mediaList.size() == 9 && !TextUtils.isEmpty(mediaList.get(mediaList.size() - 1).getPath())) {
                pictureButton.setImageResource(R.drawable.dynamic_public_picture_gray);
                pictureButton.setEnabled(false);
                cameraButton.setImageResource(R.drawable.dynamic_public_camera_gray);
                cameraButton.setEnabled(false);
            } else {
                pictureButton.setImageResource(R.drawable.dynamic_public_picture);
                pictureButton.setEnabled(true);
                cameraButton.setImageResource(R.drawable.dynamic_public_camera);
                cameraButton.setEnabled(true);
            }
            
            videoButton.setImageResource(R.drawable.dynamic_public_video_gray);
            videoButton.setEnabled(false);
            
            
        } else if (type != mediaType) {
            //管理图标状态
            if (type == -1) {//未选中
                pictureButton.setImageResource(R.drawable.dynamic_public_picture);
                pictureButton.setEnabled(true);
                cameraButton.setImageResource(R.drawable.dynamic_public_camera);
                cameraButton.setEnabled(true);
            } else {//选中了视频或音频 禁用拍照
                pictureButton.setImageResource(R.drawable.dynamic_public_picture_gray);
                pictureButton.setEnabled(false);
                cameraButton.setImageResource(R.drawable.dynamic_public_camera_gray);
                cameraButton.setEnabled(false);
            }
            
            videoButton.setImageResource(R.drawable.dynamic_public_video);
            videoButton.setEnabled(true);
            mediaType = type;
        }
        
        
    }

    /**
     * 显示上传进度
     */
    private void showUploadDialog() {
        // The dialog is created once and reused on later submits; onProgress in the upload
        // callback writes to it.
        if (uploadDialog == null) {
            uploadDialog = new LoadingDialog(this);
        }
        uploadDialog.showMessage(AppUtils2.getResString(R.string.uploading));
    }

    /**
     * 提交内容
     */
    private void submit() {
        // The uploader callback is built once. On success it closes the dialog and calls publish
        // with the URLs; on failure it closes the dialog and shows a toast.
        if (mediaList == null || mediaList.size() <= 0) {
            AppUtils2.showToastRes(R.string.please_select);
            return;
        } else {
            showUploadDialog();
            if (uploader == null) {
                uploader = new MediaUploader(new UploadCallback() {
                    @Override
                    public void onSuccess(List<String> urlList) {
                        dismissUploadDialog();
                        publish(urlList);
                    }

                    @Override
                    public void onFailure() {
                        dismissUploadDialog();
                        AppUtils2.showToastRes(R.string.commit_fail);
                    }

                    @Override
                    public void onProgress(int progress) {
                        uploadDialog.setProgress(progress);
                    }
                });
            }

            // The first item sets the uploader's mode, either video or picture. Each item
            // contributes its compressed or original path, and an item with both paths empty, such
            // as the add tile, is skipped. Every file is read fully into memory to add its length
            // to the total size.
            List<String> filePathList = new ArrayList<>();
            int volume = 0;
            for (int i = 0; i < mediaList.size(); i++) {
                try {

                    LocalMedia localMedia = mediaList.get(i);


                    if (i == 0) {
                        if (localMedia.getPictureType().startsWith("video")) {
                            uploader.useVideoMode();
                        } else {
                            uploader.usePictureMode();
                        }
                    }
                    String file = localMedia.getPath();
                    if (compressEnabled) {
                        file = localMedia.getCompressPath();
                    }

                    if (TextUtils.isEmpty(file)) {
                        file = localMedia.getPath();
                    }

                    if (!TextUtils.isEmpty(file)) {//路径不为空
                        filePathList.add(file);
                        byte[] temp = FileUtils.readBytes(file);
                        if (temp != null)
                            volume += temp.length;
                    }

                } catch (Exception e) {
                    // A read error on any file abandons the whole submit, closes the dialog and
                    // starts no upload.
                    AppUtils2.showToastRes(R.string.file_read_fail);
                    AppLogger.getInstance().error(e);
                    dismissUploadDialog();
                    return;
                }
            }


            // Starts the upload only when at least one path was collected.
            uploadFiles(volume, filePathList);
        }
    }

    /**
     * Notifies ActivityTracker after the normal finish, on every exit path.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityTracker.onFinish(this);
    }

    /**
     * Does nothing when the dialog was never created.
     */
    public void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    /**
     * The second statusBarDarkFont call also passes 0.2f, which ImmersionBar uses as a status bar
     * alpha.
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * Only RESULT_OK is handled. Request 100 stores the chosen visibility value (default 0) and
     * shows its name. Request 101 replaces the grid with the picked list, treating a missing list
     * as empty, which clears the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {//选择可见范围 切换结果
                visibleRange = data.getIntExtra("value", 0);
                String visibleName = data.getStringExtra("value_name");
                privateView.setText(visibleName);
            } else if (requestCode == 101) {//照片选择后
                if (data != null) {
                    List<LocalMedia> selectList = (List<LocalMedia>) data.getSerializableExtra("media_list");
                    if (selectList == null) {
                        selectList = new ArrayList<>();
                    }
                    setMediaList(selectList);
                }
            }

        }

    }

    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    /**
     * Handles the title bar, the visibility row, the tips link and the three picker buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back: //退出
                confirmLeave();
                break;
            case R.id.top_right_text_btn: //提交发动态
                // DoubleUtils.isFastDoubleClick filters quick repeat taps so one tap cannot start
                // two submits.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (mediaList != null && mediaList.size() != 0) {
                        submit();
                    } else {
                        AppUtils2.showToast(AppUtils2.getResString(R.string.new_moment_not_select));
                    }
                }
                break;
            case R.id.dynamic_public_private: //切换可见范围
                Intent intent = new Intent(DynamicPublicActivity.this, DynamicOptionsActivity.class);
                intent.putExtra("value", visibleRange);
                startActivityForResult(intent, 100);
                break;
            case R.id.dynamic_public_tips: // 显示tips弹窗
                (new DynamicTipsDialog(this)).show();
                break;
            case R.id.dynamic_public_bottom_picture: //图片
                openPicker(2);
                break;
            case R.id.dynamic_public_bottom_camera: //拍照
                openPicker(1);
                break;
            case R.id.dynamic_public_bottom_video: //视频
                openPicker(3);
                break;
        }
    }

    /**
     * The views must exist before listeners are bound and before the intent's media is applied to
     * the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_public);

        initViews();

        bindClickListeners();

        // Shows the tips dialog on the first two visits only, because the stored counter goes 0 to
        // 1 and then 1 to 2, after which the check fails.
        int dynamicTipsShow = (int) UserManager.getInstance().getPreferences().get("dynamic_recommend_tips", 0);
        if (dynamicTipsShow < 2) {
            UserManager.getInstance().getPreferences().put("dynamic_recommend_tips", ++dynamicTipsShow);
            (new DynamicTipsDialog(this)).show();
        }
        // 如果有数据
        handleIntent(getIntent());

    }

    /**
     * A new intent carrying media replaces the current grid through the same path as the launch
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

}

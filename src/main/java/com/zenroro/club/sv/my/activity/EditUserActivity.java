/*
 * Edits the signed-in user's profile: loadUserInfo fills the text fields and tag lists, and
 * loadPhotos fills a grid of photo slots plus an add slot. Marriage, birthday and the avatar are
 * posted to the server as soon as they are chosen, while text and choice fields come back from
 * sub-screens through onActivityResult. Picking a photo goes album, then crop screen, then
 * onCropped, which updates the grid and starts an upload; the upload callback stores the returned
 * key in photoKeys at currentIndex. photos and photoKeys are parallel lists that adding, dragging
 * and deleting keep in the same order. hasChanges marks unsaved grid edits, so save sends the
 * joined keys and back or cancel first ask whether to save.
 */
package com.zenroro.club.sv.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.AppUserManager;
import com.zenroro.club.sv.util.AppUtils2;
import appcontext.AppContext;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthRecordActivity;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.zenroro.club.sv.base.ui.view.dialog.GirlTipDialog;
import com.zenroro.club.sv.bean.Skill;
import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.http.my.TagResponse;
import com.zenroro.club.sv.bean.http.my.UpdateNameResponse;
import com.zenroro.club.sv.bean.http.my.UserPhotoResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.core.user.UserManager;
import api.ApiUrls;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.core.common.picker.BirthdayPicker;
import com.zenroro.club.sv.core.common.media.VideoPlayer;
import com.zenroro.club.sv.core.common.upload.MediaUploader;
import com.zenroro.club.sv.core.common.upload.UploadCallback;
import com.rentavan.melo.component.web.activity.H5WebViewActivity;
import com.zenroro.club.sv.my.adapter.FeaturesAdapter;
import com.zenroro.club.sv.my.view.AvatarPickDialog;
import com.zenroro.club.sv.my.view.UserBasicInfoKVView;
import com.zenroro.club.sv.my.view.UserInfoRecyclerView;
import com.zenroro.club.sv.profile.dialog.EmotionPicker;
import com.zenroro.club.sv.profile.data.UserProfileStore;
import com.rentavan.melo.component.my.activity.PhotoClipActivity;
import com.rentavan.melo.component.my.activity.UserInfoChoiceAreaActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EditUserActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView appfaceScoreView;
    private UserBasicInfoKVView nameView,signView,emotionView,birthdayView,residentView,languageView,occupationView;
    private RecyclerView pictureRecycler;
    private UserInfoRecyclerView featuresRecycler,foodRecycler,musicRecycler,motionRecycler;
    private View appfaceTipsView;
    private String nickName,intro;
    private String birthday;
    private int marriageIndex;
    private String defaultIntro;
    /**
     * Starts at 5 and is replaced by the server maximum in loadPhotos; once photos reaches it, the
     * adapter drops the trailing add slot.
     */
    private int maxPhotoCount = 5;
    /**
     * Upload keys by grid index, parallel to photos; a slot added locally holds "" until its
     * upload returns a key, and savePhotos skips empty entries.
     */
    List<String> photoKeys = new ArrayList<>();
    List<UserPhotoResponse.UserPhoto> photos = new ArrayList<>();
    /**
     * Set by a drag, a delete or a finished grid upload; read by handleBack and the save button to
     * decide whether photos must be posted.
     */
    boolean hasChanges;
    private ConfirmDialog saveDialog;
    /**
     * Taken from the profile in bindUserInfo and passed on as an extra when uploadAppface reopens
     * this screen.
     */
    private int realPersonComplete;
    private BirthdayPicker birthdayPicker;
    private EmotionPicker emotionPicker;
    PhotoAdapter photoAdapter;

    /**
     * The picker index is zero-based and the server value one-based: index 0 is sent as "1" and
     * stored as marriageIndex 1. The field and marriageIndex change only when the result is 1;
     * otherwise the server message is shown.
     */
    private void updateMarriage(final int index, final String name) {
        loading();
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("marriage", (index + 1) + "");

        String url = ApiUrls.getUrl("/account/update_marriage");
        HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                EditUserActivity.this.dismissProgressDialog();
                if (response.getResult() == 1) {
                    marriageIndex = index + 1;
                    setKVValue(emotionView, name);
                } else {
                    AppUtils2.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                EditUserActivity.this.dismissProgressDialog();
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }
        }
        );
    }

    /**
     * -1 means the avatar; any other value is a grid position. It is set before the album opens
     * and read later by onCropped and the upload callback, so only the most recent pick is
     * tracked.
     */
    private int currentIndex;
    /**
     * True when an existing slot or the avatar is replaced, false when the add slot is being
     * filled.
     */
    private boolean isEdit;
    private MediaUploader uploader;
    /**
     * Records the target slot before the album opens, because the result arrives later in
     * onActivityResult. If BannerRouter.check(4) returns false, nothing is changed and no album
     * opens.
     */
    void pickPhoto(int index, boolean isEdit) {
        if (!BannerRouter.check(4)) return;
        currentIndex = index;
        this.isEdit = isEdit;
        openAlbum();
    }

    /**
     * Posts the comma-joined keys. On result 1 this screen returns RESULT_OK and finishes; on any
     * other result it stays open with the edits kept.
     */
    private void updatePhotos(String keys) {
        loading();
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("keys", keys);

        String url = ApiUrls.getUrl("/photo/server_photo");
        HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                EditUserActivity.this.dismissProgressDialog();
                if (response.getResult() == 1) {
                    EditUserActivity.this.setResult(RESULT_OK, new Intent());
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                EditUserActivity.this.dismissProgressDialog();
                AppUtils2.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * Shows the cropped file at once and starts its upload; the key is stored later by the upload
     * callback. For a new slot, "" is appended to photoKeys along with the photo so both lists
     * keep the same length until the key arrives.
     */
    private void onCropped(String path) {
        AppLogger.getInstance().log("handleCrop:" + isEdit + "," + currentIndex + "," + path);
        if (currentIndex == -1) {
            AppUtils2.loadImage(AppContext.getContext(), path, 0, avatarView);
        } else {
            if (isEdit) {
                photos.get(currentIndex).setImg_url(path);
                photoAdapter.notifyItemChanged(currentIndex);
            } else {
                // Filling the last allowed slot makes photos reach maxPhotoCount, so getItemCount
                // stops counting an add slot. With a max of 5 and currentIndex 4, photos go from 4
                // to 5 and the count stays 5, so the removal here and the insert below cancel out.
                if(currentIndex == maxPhotoCount - 1) {
                    photoAdapter.notifyItemRemoved(currentIndex);
                }
                UserPhotoResponse.UserPhoto photo = new UserPhotoResponse.UserPhoto();
                photo.setImg_url(path);
                photos.add(photo);
                photoKeys.add("");

                // currentIndex equals the old photos size, because the add slot sits there. The
                // range refresh rebinds every later item so its click listener gets the new
                // position.
                photoAdapter.notifyItemInserted(currentIndex);
                photoAdapter.notifyItemRangeChanged(currentIndex, photoAdapter.getItemCount() - currentIndex);
            }
        }
        // Runs for the avatar and for grid slots; the loading dialog stays up until the
        // UploadCallback dismisses it.
        uploader.upload(path);
        loading();
    }

    /**
     * The birthday field and view change only when the result is 1; the picker callback compares
     * new dates against this field.
     */
    private void updateBirthday(final String date) {
        loading();
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("birthday", date);
        String url = ApiUrls.getUrl("/account/update_birthday");
        HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                EditUserActivity.this.dismissProgressDialog();
                if (response.getResult() == 1) {
                    birthday = date;
                    birthdayView.setValueText(date);
                } else {
                    AppUtils2.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                EditUserActivity.this.dismissProgressDialog();
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }
        }
        );
    }

    /**
     * Sends the avatar's upload key. On result 1 the score text is set to its pending message, and
     * when getRealPersonStatus() is 2 a new instance of this screen is started with the
     * "realpersoncomplete" and "edit" extras. A network failure only shows a toast.
     */
    private void uploadAppface(String key) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("key", key);
        String url = ApiUrls.getUrl("/photo/uploadAppface");
        HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                EditUserActivity.this.dismissProgressDialog();
                if (response.getResult() == 1) {
                    if (UserManager.getInstance().getRealPersonStatus() == 2) {
                        Intent intent = new Intent(EditUserActivity.this, EditUserActivity.class);
                        intent.putExtra("realpersoncomplete", realPersonComplete);
                        intent.putExtra("edit", true);
                        startActivity(intent);
                    }
                    appfaceScoreView.setText(AppUtils2.getResString(R.string.appface_scoring));
                    AppUtils2.showToastRes(R.string.appface_update_success);
                } else {
                    AppUtils2.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToastRes(R.string.fail_to_net);
            }
        }
        );
    }

    /**
     * Joins the non-empty keys with commas and trims the trailing comma: ["a", "", "b"] becomes
     * "a,b,", then "a,b". If every key is empty, an empty string is sent.
     */
    private void savePhotos() {
        String keys = "";
        for (int i = 0; i < photoKeys.size(); i++) {
            if (!TextUtils.isEmpty(photoKeys.get(i))) {
                keys += photoKeys.get(i) + ",";
            }
        }
        keys = !TextUtils.isEmpty(keys) ? keys.substring(0, keys.length() - 1) : keys;
        updatePhotos(keys);
    }

    /**
     * Without unsaved grid edits the screen just finishes. With them, save runs savePhotos, which
     * finishes only after the server accepts, and give up finishes without posting.
     */
    private void handleBack() {
        if (hasChanges) {
            saveDialog = new ConfirmDialog(this);
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.setMessage(AppUtils2.getResString(R.string.save_cancel));
            saveDialog.setPositiveButton(AppUtils2.getResString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    savePhotos();
                }
            });
            saveDialog.setNegativeButton(AppUtils2.getResString(R.string.give_up), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    finish();
                }
            });
            saveDialog.show();
        } else {
            finish();
        }
    }
    /**
     * The album result comes back through onActivityResult, not here.
     */
    private void openAlbum() {
        VideoPlayer.open(this, null);
    }
    /**
     * The page URL is passed under the "hall_master_data" extra.
     */
    private void openAppfaceH5() {

        Intent intent = new Intent(EditUserActivity.this, H5WebViewActivity.class);
        intent.putExtra("hall_master_data", ApiUrls.getUrl("/h5/notice/avatar"));
        startActivity(intent);
    }
    /**
     * Asks for camera, microphone and storage with request code 100. On denial it shows the
     * library's settings dialog and falls back to a toast if that throws. On grant it opens the
     * recording screen, unless BannerRouter.check(4) returns false.
     */
    private void checkPermissionAndOpenAppface() {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {

            @Override
            public void onFailed(int requestCode, List<String> grantPermissions) {
                try {
                    AndPermission.defaultSettingDialog(EditUserActivity.this, requestCode).show();
                } catch (Exception e) {
                    AppUtils2.showToastRes(R.string.permission_open_by_hand);
                }
            }

            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {

                if (!BannerRouter.check(4)) return;
                Intent intent = new Intent(EditUserActivity.this, AppfaceAuthRecordActivity.class);
                EditUserActivity.this.startActivity(intent);
            }
        }).checkPermission(this, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }
    /**
     * classId goes in the extra as a string. The result returns under requestCode and is routed by
     * the switch in onActivityResult.
     */
    public void openChoicePage(int choiceType,int maxChoice,int classId, int requestCode) {
        Intent intent = new Intent(this, UserInfoChoiceActivity.class);
        intent.putExtra("choiceType", choiceType);
        intent.putExtra("maxChoice", maxChoice);
        intent.putExtra("class_id",classId+"");
        startActivityForResult(intent,requestCode);
    }

    /**
     * Stores the profile in AppUserManager, UserProfileStore and AppUtils2.cacheUserInfo, then
     * fills the views. It also sets nickName, birthday, intro and defaultIntro, which later clicks
     * pass to the editors and compare against.
     */
    public void bindUserInfo(ToUserRoomInfoResponse.ToUserRoom data){
        AppUserManager.getInstance().setUserRoom(data);
        realPersonComplete = data.getRealpersoncomplete();
        AppUtils2.loadImage(AppContext.getContext(), data.getAppface(), 0, avatarView);
        appfaceScoreView.setText(String.format(AppUtils2.getResString(R.string.appface_score), data.getHeaderScore()));
        nickName = data.getNickname();
        birthday = data.getBirthday();
        nameView.setValueText(nickName);
        birthdayView.setValueText(data.getBirthday());
        intro = AppUtils2.getIntro(data);
        defaultIntro = data.getDefaultIntro();
        signView.setValueText(intro);
        // The marriage key is parsed as a one-based integer; with no marriage object it is 0, so
        // the picker later opens at -1.
        marriageIndex = data.getMarriage() != null ? Integer.valueOf(data.getMarriage()
                .getKey()) : 0;

        UserProfileStore.getInstance().setAge(AppUtils2.getAge(data));
        UserProfileStore.getInstance().setHeight(AppUtils2.getHeight(data));
        AppUtils2.cacheUserInfo(data);
        UserProfileStore.getInstance().setWeight(AppUtils2.getWeight(data));
        UserProfileStore.getInstance().setIncome(AppUtils2.getIncome(data));
        setKVValue(occupationView, AppUtils2.getOccupation(data));
        setKVValue(emotionView, AppUtils2.getMarriageText(data));
        setKVValue(languageView, AppUtils2.getLanguage(data));
        setKVValue(residentView, AppUtils2.getResident(data));

        setSkills(featuresRecycler, data.getSkills());
        // Sorts tag groups by id: 1 goes to motion, 2 to food and 3 to music. Groups with other
        // ids, null or empty children are skipped, and groups sharing an id are merged.
        List<TagResponse.Tags> tagsList = data.getTag();
        List<TagResponse.ChildTag> motionTags = new ArrayList<>();
        List<TagResponse.ChildTag> foodTags = new ArrayList<>();
        List<TagResponse.ChildTag> musicTags = new ArrayList<>();
        if(tagsList!=null){

            for (TagResponse.Tags tags: tagsList){
                List<TagResponse.ChildTag> childTags = tags.getTags();
                if(childTags == null ||childTags.size()==0){
                    continue;
                }
                switch (tags.getId()){

                    case 1:
                        motionTags.addAll(childTags);
                        break;
                    case 2:
                        foodTags.addAll(childTags);
                        break;
                    case 3:
                        musicTags.addAll(childTags);
                        break;
                }
            }
        }
        setTagList(motionRecycler,motionTags);
        setTagList(foodRecycler,foodTags);
        setTagList(musicRecycler,musicTags);

    }

    public void setKVValue(UserBasicInfoKVView userBasicInfoKVView, String value) {
        userBasicInfoKVView.setValueText(value);
    }

    /**
     * Splits on commas and makes one Skill per piece: "a,b" gives two items. An empty string gives
     * one Skill with an empty name, because split returns [""].
     */
    public void setSkills(UserInfoRecyclerView userInfoRecyclerView, String skillValue) {
        String[] values = skillValue.split(",");
        List<Skill> skills = new ArrayList<>();
        for (int i = 0;i<values.length;i++){
            Skill skill = new Skill();
            skill.setName(values[i]);
            skills.add(skill);
        }
        userInfoRecyclerView.setItems(skills);
    }

    /**
     * A null or empty list shows the recycler's empty state instead of items.
     */
    public void setTagList(UserInfoRecyclerView userInfoRecyclerView, List<? extends FeaturesAdapter.Feature> list){
        if(list== null || list.size() == 0){
            userInfoRecyclerView.showEmpty();
            return;
        }
        userInfoRecyclerView.setItems(list);
    }

    /**
     * 191 is the request code onActivityResult matches to send the cropped path to onCropped.
     */
    public void startPhotoClip(String path){
        Intent intent = new Intent(this, PhotoClipActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 191);
    }
    /**
     * Replaces the photos list with the server's list, appends each key to photoKeys and creates
     * the adapter only on the first call. There is no failure override here, so on a network error
     * the grid gets no adapter from this call.
     */
    public void loadPhotos() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        String url = ApiUrls.getUrl("/photo/get_photo");
        HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // photos is cleared before the result is checked, so a result other than 1 leaves
                // only the add slot. If data is null, maxPhotoCount keeps its current value.
                photos.clear();
                if (response.getResult() == 1) {
                    UserPhotoResponse result = (UserPhotoResponse) response;
                    if (result.getData() != null) {
                        maxPhotoCount = result.getData().getMaxCount();
                        if (result.getData().getPhoto() != null && result.getData().getPhoto().size() > 0) {
                            // The field now points at the response's list, so the adapter and
                            // listeners must read photos through the activity each time rather
                            // than keep their own reference.
                            photos = result.getData().getPhoto();
                        }
                    }
                }
                for (int i = 0; i < photos.size(); i++) {
                    photoKeys.add(photos.get(i).getKey());
                }
                if(photoAdapter == null){
                    photoAdapter = new PhotoAdapter(EditUserActivity.this);
                    pictureRecycler.setAdapter(photoAdapter);
                }
            }
        });
    }

    /**
     * Sends is_edit=1 and binds only when the result is 1 and data is non-null; a network failure
     * shows a toast.
     */
    public void loadUserInfo() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("is_edit", "1");

        String url = ApiUrls.getUrl("/account/userinfo");
        HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse result = (ToUserRoomInfoResponse) response;
                    ToUserRoomInfoResponse.ToUserRoom data = result.getData();
                    if (data != null) {
                        bindUserInfo(data);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * Finds the views, sets this activity as their click handler, sets up the grid's spacing and
     * drag-to-reorder, and then starts loadUserInfo.
     */
    public void initViews() {
        avatarView = (ImageView)findViewById(R.id.activity_userinfo_edit_appface);
        avatarView.setOnClickListener(this);

        appfaceTipsView = findViewById(R.id.activity_userinfo_edit_appface_tips);
        appfaceTipsView.setOnClickListener(this);

        appfaceScoreView = (TextView) findViewById(R.id.activity_userinfo_edit_appface_score);

        nameView = (UserBasicInfoKVView) findViewById(R.id.activity_basic_userinfo_ubikv_name);
        birthdayView = (UserBasicInfoKVView) findViewById(R.id.activity_basic_userinfo_ubikv_birthday);
        signView = (UserBasicInfoKVView) findViewById(R.id.activity_basic_userinfo_ubikv_sign);

        emotionView = (UserBasicInfoKVView) findViewById(R.id.activity_basic_userinfo_ubikv_emotion);

        residentView = (UserBasicInfoKVView) findViewById(R.id.activity_basic_userinfo_ubikv_resident);
        languageView = (UserBasicInfoKVView) findViewById(R.id.activity_basic_userinfo_ubikv_language);

        occupationView = (UserBasicInfoKVView) findViewById(R.id.activity_basic_userinfo_ubikv_occupation);

        featuresRecycler = (UserInfoRecyclerView) findViewById(R.id.activity_basic_userinfo_recycler_features);
        motionRecycler = (UserInfoRecyclerView) findViewById(R.id.activity_basic_userinfo_recycler_motion);
        foodRecycler = (UserInfoRecyclerView) findViewById(R.id.activity_basic_userinfo_recycler_food);
        musicRecycler = (UserInfoRecyclerView) findViewById(R.id.activity_basic_userinfo_recycler_music);
        nameView.setOnClickListener(this);
        signView.setOnClickListener(this);
        emotionView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        residentView.setOnClickListener(this);
        languageView.setOnClickListener(this);
        occupationView.setOnClickListener(this);

        featuresRecycler.setOnClickListener(this);
        motionRecycler.setOnClickListener(this);
        foodRecycler.setOnClickListener(this);
        musicRecycler.setOnClickListener(this);


        // Change animations are off, so the notifyItemChanged and range refreshes after a crop,
        // drag or delete redraw without a fade.
        pictureRecycler = (RecyclerView) findViewById(R.id.activity_userinfo_edit_pictures);
        ((SimpleItemAnimator) pictureRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        pictureRecycler.setLayoutManager(gridLayoutManager);
        pictureRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                int itemCount = 0;
                if (parent.getAdapter() != null) {
                    itemCount = parent.getAdapter().getItemCount();
                }
                int rowCount = 0;
                if (itemCount != 0) {
                    rowCount = ((itemCount - 1) / gridLayoutManager.getSpanCount()) + 1;
                }
                int row = position / gridLayoutManager.getSpanCount();
                if (row == 0 ? rowCount <= 1 : ((rowCount > 1) && (position >= ((rowCount - 1) * gridLayoutManager.getSpanCount())))) {
                    //设置下边的间距

                    outRect.bottom = ScreenUtil.dip2px(0.f);
                } else {
                    //设置下边的间距
                    outRect.bottom = ScreenUtil.dip2px(5.f);
                }
                //设置右边的间距
                outRect.right = ScreenUtil.dip2px(5.f);

            }
        });

        // Long-press drag reorders photos in any direction; swipe is off. The add slot can neither
        // be dragged nor be a drop target.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Lowest position touched in the current drag. onSelectedChanged sets it to the picked
            // item, onMove lowers it and clearView rebinds from it.
            int minChanged;
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    if (viewHolder.getAdapterPosition() >= photos.size()) {
                        return makeMovementFlags(0, 0);
                    }
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                // Adjacent swaps move the item like a remove and reinsert: moving 0 to 2 in
                // [A,B,C] gives [B,C,A]. The same swaps run on photoKeys and photos so each key
                // stays with its photo.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                if(toPosition >= photos.size()){
                    return false;
                }

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(photoKeys, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(photoKeys, i, i - 1);
                    }
                }
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(photos, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(photos, i, i - 1);
                    }
                }

                // The listeners bound to the moved items still hold their old positions until
                // clearView rebinds them.
                photoAdapter.notifyItemMoved(fromPosition, toPosition);
                minChanged = Math.min(minChanged, Math.min(fromPosition, toPosition));
                hasChanges = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The dragged item shrinks to 90% while held; clearView restores full size.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    minChanged = viewHolder.getAdapterPosition();
                    viewHolder.itemView.setScaleX(0.9f);
                    viewHolder.itemView.setScaleY(0.9f);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setScaleX(1.f);
                viewHolder.itemView.setScaleY(1.f);
                // onBindViewHolder captures the position in each click listener, so every item
                // from the lowest moved position to the end is rebound to get the new positions.
                photoAdapter.notifyItemRangeChanged(minChanged, photoAdapter.getItemCount() - minChanged);
            }
        }).attachToRecyclerView(pictureRecycler);

        ImageView cancelBtn = (ImageView) findViewById(R.id.titlebar_cancle_btn);
        TextView saveBtn = (TextView) findViewById(R.id.titlebar_yes_btn);
        cancelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; a cancelled album, crop or editor changes nothing.
        if (resultCode == RESULT_OK) {
            // Flow for grid and avatar photos: the album result (PictureConfig.CHOOSE_REQUEST) opens the cropper, and the
            // crop result (191) goes to onCropped.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0){
                    startPhotoClip(selectList.get(0).getPath());
                }
            } else if (requestCode == 191) {
                if (data != null) {
                    String path = data.getStringExtra("path");
                    onCropped(path);
                }
            } else if (requestCode == 9457) { //个性签名
                if (data == null) {
                    return;
                }
                // Kept so the next open of the signature editor gets the current text and the
                // defaultIntro comparison.
                intro = data.getStringExtra("intro");
                setKVValue(signView, intro);
            } else if(requestCode == 9456){ //昵称
                nickName = data.getStringExtra("nickName");
                setKVValue(nameView, nickName);
            }else {
                // These codes come from openChoicePage and the area page, and each returns a
                // "choiceValue" string. Language, residence and occupation show it as text, while
                // the tag lists are rebuilt from it by comma splitting in setSkills.
                String choiceValue = null;
                switch (requestCode){

                    case 9458:
                        choiceValue = data.getStringExtra("choiceValue");
                        setKVValue(languageView, choiceValue);
                        break;
                    case 9459:
                        choiceValue = data.getStringExtra("choiceValue");
                        setKVValue(residentView, choiceValue);
                        break;
                    case 9464:
                        choiceValue = data.getStringExtra("choiceValue");
                        setKVValue(occupationView, choiceValue);
                        break;
                    case 9460:
                        choiceValue = data.getStringExtra("choiceValue");
                        setSkills(featuresRecycler, choiceValue);
                        break;
                    case 9461:
                        choiceValue = data.getStringExtra("choiceValue");
                        setSkills(motionRecycler, choiceValue);
                        break;
                    case 9462:
                        choiceValue = data.getStringExtra("choiceValue");
                        setSkills(foodRecycler, choiceValue);
                        break;

                    case 9463:
                        choiceValue = data.getStringExtra("choiceValue");
                        setSkills(musicRecycler, choiceValue);
                        break;
                }

            }
        }
    }



    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Intent intent;
        switch (viewId) {
            case R.id.activity_basic_userinfo_ubikv_resident:
                intent = new Intent(this, UserInfoChoiceAreaActivity.class);
                startActivityForResult(intent, 9459);
                break;
            case R.id.activity_basic_userinfo_ubikv_emotion:
                // The picker is created once and reused; its callback posts the chosen zero-based
                // index through updateMarriage.
                if (emotionPicker == null) {
                    emotionPicker = new EmotionPicker(this, (index, value)->{updateMarriage(index, value);});
                }
                // Turns the one-based marriageIndex into the picker's zero-based index: 3 opens at
                // 2, and 0 (none) opens at -1.
                emotionPicker.show(marriageIndex - 1);
                break;
            case R.id.activity_basic_userinfo_ubikv_language:
                openChoicePage(10011,2,0,9458);
                break;
            case R.id.activity_basic_userinfo_ubikv_occupation:
                openChoicePage(10017,1,0,9464);
                break;
            // Choosing an image here uses index -1, so the crop and upload take the avatar path
            // and end in uploadAppface.
            case R.id.activity_userinfo_edit_appface:
                final AvatarPickDialog dialog = new AvatarPickDialog(EditUserActivity.this);
                dialog.setup(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (v.getId() == R.id.pick_image) {
                            pickPhoto(-1, true);
                        } else if (v.getId() == R.id.pick_appface_h5) {
                            openAppfaceH5();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.activity_userinfo_edit_appface_tips:
                openAppfaceH5();
                break;
            case R.id.titlebar_cancle_btn:
                handleBack();
                break;
            // With grid edits, it posts the keys and finishes only after the server accepts;
            // otherwise it returns RESULT_OK at once.
            case R.id.titlebar_yes_btn:
                if (hasChanges) {
                    savePhotos();
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
            case R.id.activity_basic_userinfo_recycler_features:
                openChoicePage(10013,3,0,9460);
                break;
            case R.id.activity_basic_userinfo_recycler_motion:
                openChoicePage(10014,3,1,9461);
                break;
            case R.id.activity_basic_userinfo_recycler_food:
                openChoicePage(10015,3,2,9462);
                break;
            case R.id.activity_basic_userinfo_recycler_music:
                openChoicePage(10016,3,3,9463);
                break;

            case R.id.activity_basic_userinfo_ubikv_sign:
                // When verification is required and the user is not verified, a dialog leads to
                // the permission check and recording screen instead of the signature editor.
                if (AppUserManager.getInstance().isVerifyRequired() && !AppUserManager.getInstance().isVerified()){
                    final ConfirmDialog verifyDialog = new ConfirmDialog(this);
                    verifyDialog.setMessage(AppUtils2.getResString(R.string.verify_limit_signature));
                    verifyDialog.setNegativeButton(AppUtils2.getResString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verifyDialog.dismiss();
                        }
                    });
                    verifyDialog.setPositiveButton(AppUtils2.getResString(R.string.to_verify), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verifyDialog.dismiss();
                            checkPermissionAndOpenAppface();
                        }
                    });
                    verifyDialog.show();
                }else{
                    intent = new Intent(this, IntroduceOneselfActivity.class);
                    // If defaultIntro is still null (the profile has not loaded), equals throws.
                    // The catch lets the editor open without the "isSame" extra.
                    try {
                        intent.putExtra("intro", intro);
                        intent.putExtra("isSame", defaultIntro.equals(intro));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(intent, 9457);
                }
                break;
            case R.id.activity_basic_userinfo_ubikv_name:
                intent = new Intent(this, UpdateNickNameActivity.class);
                intent.putExtra("nickName", nickName);
                startActivityForResult(intent, 9456);
                break;
            case R.id.activity_basic_userinfo_ubikv_birthday:
                // The picker is built once with the birthday known at that moment. Its callback
                // reads the birthday field as it is then, posting only a different date and
                // otherwise showing a toast.
                if (birthdayPicker == null) {
                    birthdayPicker = new BirthdayPicker(this, birthday, date -> {
                        if (!birthday.equals(date)) {
                            updateBirthday(date);
                        } else {
                            AppUtils2.showToastRes(R.string.update_none);
                        }
                    });
                }

                // An empty birthday means the profile has not loaded yet, so the picker is not
                // shown.
                if (!TextUtils.isEmpty(birthday)) {
                    birthdayPicker.show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_album);
        // The uploader must exist before any pick, since onCropped calls it. When the upload
        // returns a key for a grid slot, the key replaces the entry at currentIndex, or is
        // appended if the index is past the end. Example: ["a","b",""] with currentIndex 2 becomes
        // ["a","b",key].
        uploader = new MediaUploader(new UploadCallback() {
            @Override
            public void onFinished() {
                dismissProgressDialog();
            }

            @Override
            public void onUploaded(String key) {
                dismissProgressDialog();
                if (currentIndex == -1) {
                    uploadAppface(key);
                } else {
                    if (currentIndex < photoKeys.size()) {
                        photoKeys.remove(currentIndex);
                    }
                    photoKeys.add(currentIndex, key);
                    hasChanges = true;
                }
            }
        });
        initViews();
        loadPhotos();
        // The tip dialog is shown once; a preference flag under "gril_optimization" is set right
        // after it is shown.
        boolean girlTipShown = (Boolean) UserManager.getInstance().getPreferences().get("gril_optimization", false);
        if (!girlTipShown) {
            new GirlTipDialog(this).show();
            UserManager.getInstance().getPreferences().put("gril_optimization", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the activity's photos and maxPhotoCount directly. The item count is photos plus one
     * while below the max, and the extra last item is the add slot: 3 photos with a max of 5 give
     * 4 items, with the add slot at 3.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder>{

        /**
         * Exposed so the photo click listeners in this package can reach the activity's lists and
         * methods.
         */
        final EditUserActivity activity = EditUserActivity.this;
        private LayoutInflater inflater;

        PhotoAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            if(isAddItem(position)){
                return 1;
            }else{
                return 2;
            }
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.activity_edit_picture_item,parent,false);
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, final int position) {
            // The add slot picks a new photo for its position. A photo slot shows its URL, tags
            // the icon with that URL, and gets a PhotoClickListener holding this position.
            if(getItemViewType(position) == 1){
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPhoto(position, false);
                    }
                });
                holder.addView.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setTag(R.id.activity_edit_picture_item_icon,photos.get(position).getImg_url());
                AppUtils2.loadImage(AppContext.getContext(),photos.get(position).getImg_url(),R.drawable.shape_conrners_10_d8d8d8,holder.icon);
                holder.addView.setVisibility(View.GONE);
                holder.icon.setOnClickListener(new PhotoClickListener(this, position));
            }
        }

        @Override
        public int getItemCount() {
            if(photos.size() < maxPhotoCount){
                return photos.size() + 1;
            }else{
                return photos.size();
            }
        }

        /**
         * True only for the trailing slot at photos.size(), which getItemCount includes only while
         * below maxPhotoCount.
         */
        private boolean isAddItem(int position){
            return position == photos.size();
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        View addView;

        public PhotoViewHolder(View v) {
            super(v);
            icon = (ImageView)v.findViewById(R.id.activity_edit_picture_item_icon);
            addView = v.findViewById(R.id.activity_edit_picture_item_add_view);
        }
    }

}

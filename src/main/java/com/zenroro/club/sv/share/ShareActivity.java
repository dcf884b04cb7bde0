/*
 * Shows a share card with the user's nickname, avatar and a QR code of the share URL, above a
 * horizontal row of share targets. The share text and URL come from intent extras. The row is
 * built from a header item that saves the card to storage, six platform items, and a footer item
 * that hands the card image to a general share. Tapping a platform captures the card as a bitmap,
 * writes it to a JPEG on an IO thread, and passes the path to ShareHelper on the main thread
 * before closing. The screen also closes itself whenever it stops.
 */
package com.zenroro.club.sv.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import util.CommonUtils;
import com.zenroro.club.sv.util.ImageFileUtil;
import util.ImageHelper;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.common.helper.share.adapter.ShareItemAdapter;
import com.zenroro.club.sv.core.data.ShareItem;
import com.zenroro.club.sv.core.data.UserDataManager;
import com.zenroro.club.sv.core.helper.share.ShareHelper;
import com.zenroro.club.sv.core.helper.share.SharePlatforms;
import com.zenroro.club.sv.core.helper.share.ViewBitmapUtil;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {

    /**
     * Holds this activity; the item builders and the image loader take their context from it.
     */
    private WeakReference<Activity> activityRef;

    private String shareContent, shareUrl;

    private List<ShareItem> shareItems = new ArrayList<>();
    /**
     * Limits the loop in initData; for each i below this count, index i of shareNames, shareIcons
     * and shareIds together describe one item, so the three arrays must stay in matching order.
     */
    private int shareItemCount = 6;
    private int[] shareIcons = {R.drawable.wechat, R.drawable.pyq, R.drawable.line, R.drawable.fb, R.drawable.twitter, R.drawable.whatsapp};
    private int[] shareNames = {R.string.app_name_wechat, R.string.app_name_wechat_moments, R.string.app_name_line, R.string.app_name_facebook, R.string.app_name_twitter, R.string.app_name_whatsapp};
    private String[] shareIds = {SharePlatforms.WECHAT, SharePlatforms.WECHAT_MOMENTS, SharePlatforms.LINE, SharePlatforms.FACEBOOK, SharePlatforms.TWITTER, SharePlatforms.WHATSAPP, SharePlatforms.EXTRA};

    private ShareItemAdapter shareAdapter;

    private ConstraintLayout cardLayout;
    private ImageView faceView, qrCodeView;
    private TextView nameView;

    private RecyclerView shareListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        activityRef = new WeakReference<>(this);

        // getStringExtra gives null for a missing extra, and these values go unchanged to the QR
        // code and to ShareHelper.
        shareContent = getIntent().getStringExtra("share_content");
        shareUrl = getIntent().getStringExtra("share_url");

        initCardViews();
    }

    /**
     * 分享到指定平台
     */
    private void shareToPlatform(String id) {

        // The card is captured on the calling main thread, and only the file write runs on the IO
        // scheduler; files are named by the current time in milliseconds, so two saves within one
        // millisecond would share a name.
        Bitmap cardBitmap = ViewBitmapUtil.capture(cardLayout);
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            File saved = ImageFileUtil.saveBitmap(cardBitmap, FileUtil.sdCardPath() + "/" + System.currentTimeMillis() + ".jpg");
            // RxJava 2 rejects null items, so a failed save emits a File built from an empty path
            // instead, and the consumer still runs and finishes the screen.
            emitter.onNext(saved != null ? saved : new File(""));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<File>) file -> {

                    String path = "";
                    if (null != file)
                        path = file.getPath();

                    // Shares the fixed title, the saved image path, the avatar, the URL and the
                    // content to the chosen platform, then closes.
                    ShareHelper.getInstance().share(id, CommonUtils.getString(R.string.share_wechat_title), path, UserDataManager.getInstance().getAvatar(), shareUrl, shareContent);
                    finish();
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the screen for any reason, including switching to another app to share, closes it,
     * so returning lands on the previous screen.
     */
    @Override
    protected void onStop() {
        super.onStop();

        finish();
    }

    /**
     * Builds the header item; its click saves the card synchronously on the main thread, asks the
     * media scanner to index the file, and closes on success, while on failure it shows a toast
     * and stays open so the user can retry.
     */
    private View createSaveItem() {
        View itemView = LayoutInflater.from(activityRef.get()).inflate(R.layout.share_apps_item_layout, shareListView, false);
        ((ImageView) itemView.findViewById(R.id.iv_app_icon)).setBackground(CommonUtils.getDrawable(activityRef.get(), R.drawable.icon_share_save));
        ((TextView) itemView.findViewById(R.id.tv_app_name)).setText(CommonUtils.getString(R.string.share_save));

        itemView.setOnClickListener(v -> {

            File cardFile = ImageFileUtil.saveBitmap(ViewBitmapUtil.capture(cardLayout), FileUtil.sdCardPath() + "/" + System.currentTimeMillis() + ".jpg");
            if (cardFile != null) {
                getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cardFile)));
                CommonUtils.showToast(CommonUtils.getString(R.string.share_save_success));
                finish();
            } else {
                CommonUtils.showToast(CommonUtils.getString(R.string.share_save_fail));
            }
        });

        return itemView;
    }

    /**
     * Builds the footer item; it passes the captured bitmap straight to ShareHelper.shareImage
     * without saving it, and does not call finish itself, so the screen closes only through
     * onStop.
     */
    private View createMoreItem() {
        View itemView = LayoutInflater.from(activityRef.get()).inflate(R.layout.share_apps_item_layout, shareListView, false);
        ((ImageView) itemView.findViewById(R.id.iv_app_icon)).setBackground(CommonUtils.getDrawable(activityRef.get(), R.drawable.icon_share_more));
        ((TextView) itemView.findViewById(R.id.tv_app_name)).setText(CommonUtils.getString(R.string.share_more));

        itemView.setOnClickListener(v -> {
            ShareHelper.getInstance().shareImage(activityRef.get(), ViewBitmapUtil.capture(cardLayout), shareContent);
        });

        return itemView;
    }

    /**
     * Builds one ShareItem per index and hands the list to the adapter; it needs shareAdapter to
     * exist already.
     */
    private void initData() {
        for (int i = 0; i < shareItemCount; i++) {
            ShareItem item = new ShareItem();
            item.setNameRes(shareNames[i]);
            item.setIconRes(shareIcons[i]);
            item.setPlatform(shareIds[i]);
            shareItems.add(item);
        }
        shareAdapter.setNewData(shareItems);
    }

    private void initCardViews() {
        cardLayout = findViewById(R.id.cl_share_card);
        faceView = findViewById(R.id.iv_app_face);
        qrCodeView = findViewById(R.id.iv_qr_code);
        nameView = findViewById(R.id.tv_user_name);

        nameView.setText(UserDataManager.getInstance().getNickname());
        CommonUtils.loadImage(activityRef.get(), UserDataManager.getInstance().getAvatar(), 0, faceView);
        // Encodes shareUrl into a square QR bitmap 72dp wide, converted to pixels.
        qrCodeView.setImageBitmap(ImageHelper.createQrCode(shareUrl, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(72.0F), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(72.0F)));

        findViewById(R.id.iv_close).setOnClickListener(v -> finish());

        shareListView = findViewById(R.id.rv_share);
        shareListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shareListView.setLayoutManager(layoutManager);

        shareAdapter = new ShareItemAdapter(shareItems);
        shareListView.setAdapter(shareAdapter);
        shareListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adapter position 0 is the save header, so only it gets the 28dp left inset;
                // every item, header and footer included, gets 26dp on the right.
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.left = ScreenUtil.dip2px(28);
                outRect.right = ScreenUtil.dip2px(26);
            }
        });
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the platform items come through this listener; the header and footer have
                // their own click listeners set in their builders.
                shareToPlatform(((ShareItem) adapter.getData().get(position)).getPlatform());
            }
        });
        // shareListView must be assigned before these builders run, because they inflate their
        // items against it as the parent.
        shareAdapter.addHeaderView(createSaveItem(), 0, 0);
        shareAdapter.addFooterView(createMoreItem(), 0, 0);

        // Runs last, after the adapter, header and footer are in place, so the list is filled in
        // one setNewData call.
        initData();
    }

}

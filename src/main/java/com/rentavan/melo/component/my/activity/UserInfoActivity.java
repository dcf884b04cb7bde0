/*
 * Shows one user's profile page: a paged photo gallery whose first page can be an autoplaying
 * homepage video, a thumbnail strip kept in step with it, header badges, a two-tab pager (user
 * data and posts) inside a sticky-header scroller, a bottom bar for message, video call and
 * follow, and a popularity block with a countdown. Each onResume posts two requests. The
 * space_light reply fills userLightInfo and runs updateUserView, and the space_extend reply fills
 * userExtendInfo and runs updateExtendView. The two replies may arrive in either order, so most
 * view code checks whichever of the two it reads. The gallery and thumbnail adapters share the
 * photos list, currentPosition, videoStopped and refreshPending. The tab fragments are created
 * once, on the first light reply or on the first extend failure. Back presses go through a
 * retention check that may show a dialog before the page finishes.
 */
package com.rentavan.melo.component.my.activity;

import com.zenroro.club.sv.my.activity.EditUserActivity;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.component.common.ActivityUtils;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.common.DimenUtils;
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthActivity;
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity;
import com.rentavan.melo.component.dynamic.view.PublishDynamicDialog;
import com.rentavan.melo.component.guide.avchat.AvRetentionDialog;
import com.zenroro.club.sv.msg.activity.MsgChatSettingActivity;
import com.rentavan.melo.component.msg.session.ChatSessionHelper;
import com.rentavan.melo.component.my.adapter.GalleryLayoutManager;
import com.rentavan.melo.component.my.adapter.UserInfoMedalItemAdapter;
import com.rentavan.melo.component.my.dialog.PopularityDescDialog;
import com.rentavan.melo.component.my.fragment.UserDataFragment;
import com.rentavan.melo.component.my.fragment.UserDynamicFragment;
import com.rentavan.melo.component.noble.NobleJumpHelper;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.HallMasterData;
import com.rentavan.melo.data.bean.HonorRoom;
import com.rentavan.melo.data.bean.RoomHonor;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.dynamic.Dynamic;
import com.rentavan.melo.data.bean.http.VerifyResponse;
import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse;
import com.rentavan.melo.data.bean.popularity.ImpressionLabel;
import com.rentavan.melo.data.bean.retention.AvRetentionDialogResponse;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource;
import com.rentavan.melo.utils.helper.picture.VideoPreviewHelper;
import com.rentavan.melo.utils.systembar.SystemBarHelper;
import com.rentavan.melo.widget.magicindicator.ScaleTransitionPagerTitleView;
import com.rentavan.melo.widget.view.CustomButtonView;
import com.rentavan.melo.widget.view.CustomRatingBar;
import com.rentavan.melo.widget.view.GradientTextHelper;
import com.rentavan.melo.widget.view.GradientTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.other.player.SimpleLocalVideoPlayView;
import com.common.other.player.SimpleVideoPlayView;
import com.common.other.view.numlayout.HonorRankNumUserLinearLayout;
import com.common.other.viewpager.headerviewpager.NestedScrollStickyHeaderView;
import com.common.other.viewpager.headerviewpager.ScrollableContainerFragment;
import com.cts.imageloader.CacheType;
import com.cts.imageloader.DecodeFormat;
import com.cts.imageloader.DiskCache;
import com.google.android.flexbox.FlexboxLayout;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.sdk.res.view.BoldTextView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import api.ApiUrls;
import app.imageloader.ImageLoaderFacade;
import app.svga.SvgaDownloader;
import imageloader.ImageLoaderHolder;
import util.ShowCountLimiter;

import com.zenroro.club.sv.common.net.HttpClient;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import click.ClickFilter;
import launcher.LiveRoomLauncher;
import params.ApiParams;
import appcontext.AppContext;
import constants.LoginConstants;
import listener.DialogListener;
import dialog.PortraitAuthDialog;
import util.AppLog;
import util.CommonUtils;
import util.ImageHelper;
import analytics.ActionTracker;
import log.Logger;
import analytics.MessageTracker;
import analytics.SocialTracker;
import app.call.CallDialogState;
import logutil.LogUtils;
import bus.EventBusHolder;
import balance.BalanceManager;
import analytics.PopularityTracker;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.jetbrains.annotations.NotNull;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Gallery pages, one per entry in photos. When a homepage video exists, position 0 becomes a
     * video cell that shows photo 0 as its cover, so the video takes the first photo's slot
     * instead of adding a page.
     */
    private class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.GalleryViewHolder> {

        /**
         * For image cells all three fields stay null. A non-null playerView is what marks a holder
         * as the video cell in every callback below.
         */
        class GalleryViewHolder extends RecyclerView.ViewHolder {

            @Nullable
            ImageView coverView;
            @Nullable
            SimpleVideoPlayView playerView;
            @Nullable
            ImageView playIconView;

            GalleryViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @NonNull
        @Override
        public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 comes from getItemViewType only for position 0 with a video. Tapping
            // anywhere on that cell opens the full video preview through startVideoCall.
            if (viewType == 0) {
                View root = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_userinfo_gallery_video, parent, false);
                GalleryViewHolder holder = new GalleryViewHolder(root);
                holder.coverView = root.findViewById(R.id.userinfo_gallery_video_cover);
                holder.playerView = root.findViewById(R.id.userinfo_gallery_video_player);
                holder.playIconView = root.findViewById(R.id.userinfo_gallery_video_play_icon);
                root.setOnClickListener(this::onGalleryVideoClick);
                return holder;
            }

            // Image cells are a bare image view, so onBindViewHolder can cast itemView directly.
            // Any exception thrown while drawing is logged and swallowed rather than propagated
            // out of the draw pass.
            AppCompatImageView imageView = new AppCompatImageView(UserInfoActivity.this) {
                @Override
                protected void onDraw(Canvas canvas) {
                    try {
                        super.onDraw(canvas);
                    } catch (Exception t) {
                        AppLog.getInstance().logException(t);
                    }
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new GalleryViewHolder(imageView);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {
            // Video-cell branch. The cover always comes from photos.get(0). Its thumbnail URL is
            // built for position 0, so when a cover URL came in the intent, that URL serves as the
            // quick thumbnail.
            if (holder.playerView != null) {
                String firstUrl = photos == null || photos.isEmpty() ? null : photos.get(0).getImg_url();
                if (!TextUtils.isEmpty(firstUrl)) {
                    new ImageLoaderFacade()
                            .loadWithThumbnailUrl(
                                    holder.coverView,
                                    firstUrl,
                                    buildThumbUrl(0, firstUrl),
                                    com.cts.imageloader.ScaleType.AUTO,
                                    com.cts.imageloader.CacheType.LOCAL2MEMORY,
                                    cacheHit -> refreshOnVideoState(cacheHit));
                }
                // Records the bound player so onResume, onStop, onDestroy and stopVideoPlayback
                // can reach it without a holder. onViewRecycled clears it again when this holder
                // is recycled.
                videoPlayer = holder.playerView;
                // Stopped state shows the cover with the play icon and hides the player. Playing
                // state keeps the cover visible until the listener's onPlayStarted hides it, so no
                // blank frame shows before the first video frame.
                if (videoStopped) {
                    holder.playerView.stopPlay();
                    holder.playerView.setVisibility(View.GONE);
                    holder.coverView.setVisibility(View.VISIBLE);
                    holder.playIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.coverView.setVisibility(View.VISIBLE);
                    holder.playIconView.setVisibility(View.GONE);
                    holder.playerView.setVisibility(View.VISIBLE);
                    // Looping is off so that onPlayCompleted fires. Completion calls
                    // stopVideoPlayback, which flips videoStopped and rebinds item 0 into the
                    // cover-and-play-icon layout.
                    holder.playerView.setLoop(false);
                    ImageView cover = holder.coverView;
                    holder.playerView.setSimpleVideoPlayListener(new com.common.other.player.SimpleVideoPlayListener() {
                        @Override
                        public void onPlayStarted() {
                            if (cover != null) {
                                cover.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPlayPaused() {
                        }

                        @Override
                        public void onPlayResumed() {
                        }

                        @Override
                        public void onPlayCompleted() {
                            stopVideoPlayback();
                        }
                    });
                    if (!TextUtils.isEmpty(homepageVideoUrl)) {
                        holder.playerView.startPlay(homepageVideoUrl, true);
                    }
                }
                // Returning here keeps the video cell out of the image path below, whose cast of
                // itemView to ImageView would fail for the inflated video layout.
                return;
            }
            // Guards against a bind racing a change to photos, for example after onActivityResult
            // clears the list, so get never runs out of range.
            if (photos == null || position < 0 || position >= photos.size()) {
                return;
            }
            String imgUrl = photos.get(position).getImg_url();
            new ImageLoaderFacade()
                    .loadWithThumbnailUrl(
                            (ImageView) holder.itemView,
                            imgUrl,
                            buildThumbUrl(position, imgUrl),
                            com.cts.imageloader.ScaleType.AUTO,
                            com.cts.imageloader.CacheType.LOCAL2MEMORY,
                            cacheHit -> refreshOnImageLoad(cacheHit));
        }

        /**
         * Ignores whether the image came from cache. The first finished gallery load ends the
         * thumbnail delay early, because refreshGalleryNow acts only while refreshPending is still
         * set.
         */
        private void refreshOnVideoState(boolean cacheHit) {
            refreshGalleryNow();
        }

        private void refreshOnImageLoad(boolean cacheHit) {
            refreshGalleryNow();
        }

        private void onGalleryVideoClick(View view) {
            startVideoCall();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 only for position 0 with a non-empty homepageVideoUrl. Changing that URL
            // therefore changes the view type of item 0, which is why updateUserView rebuilds the
            // gallery when the video changes.
            return hasHomepageVideo() && position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull GalleryViewHolder holder) {
            // Scrolling back to the video page resumes playback unless it was stopped on purpose.
            // The resumed player is also made the current videoPlayer again.
            super.onViewAttachedToWindow(holder);
            if (holder.playerView != null && !videoStopped) {
                videoPlayer = holder.playerView;
                if (!holder.playerView.isPlaying() && !TextUtils.isEmpty(homepageVideoUrl)) {
                    holder.playerView.resumePlay();
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull GalleryViewHolder holder) {
            // Pausing on detach keeps an off-screen video from playing. The check on videoStopped
            // leaves an already stopped player alone.
            if (holder.playerView != null && !videoStopped) {
                holder.playerView.pausePlay();
            }
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull GalleryViewHolder holder) {
            // Stops playback of a recycled video cell. The field is cleared only if it still
            // points at this holder's player, so a newer bound player is not dropped by mistake.
            if (holder.playerView != null) {
                holder.playerView.stopPlay();
                if (videoPlayer == holder.playerView) {
                    videoPlayer = null;
                }
            }
            super.onViewRecycled(holder);
        }
    }

    /**
     * Horizontal strip of small previews, one per entry in photos. The item at currentPosition is
     * drawn selected, and tapping an item moves the gallery to it.
     */
    private class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbViewHolder> {

        @NonNull
        @Override
        public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_userinfo_picture_thumb, parent, false);
            return new ThumbViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbViewHolder holder, int position) {
            if (photos == null || position >= photos.size()) {
                return;
            }
            // The click listener is set again on each bind, and it reads the holder's live
            // position at click time, so it stays correct after items move.
            holder.itemView.setSelected(position == currentPosition);
            holder.itemView.setOnClickListener(view -> onThumbClick(holder, view));
            // While the post-load delay is pending, thumbnails bind empty and no image request
            // starts. They are loaded once refreshGalleryNow clears the flag and calls
            // notifyDataSetChanged.
            if (refreshPending) {
                holder.imageView.setImageDrawable(null);
                return;
            }
            // Requests a 160 by 160 center-cropped webp through appendImageParam, which replaces
            // an existing imageMogr2 query rather than stacking a second one. Corners are rounded
            // by 6 dp.
            new ImageLoaderFacade()
                    .loadCorners(
                            holder.imageView,
                            appendImageParam(photos.get(position).getImg_url(), "imageMogr2/thumbnail/!160x160r/gravity/Center/crop/160x160/format/webp"),
                            DimenUtils.dp2px(6));
        }

        @Override
        public int getItemCount() {
            return photos == null ? 0 : photos.size();
        }

        /**
         * The argument is ignored. A full rebind is used so that both the previously selected item
         * and the new one redraw their selected state.
         */
        void refreshThumbs(int selectedPosition) {
            notifyDataSetChanged();
        }

        class ThumbViewHolder extends RecyclerView.ViewHolder {

            final ImageView imageView;

            ThumbViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.item_userinfo_thumb_image);
            }
        }

        /**
         * NO_POSITION is returned while the holder is being removed or laid out. Tapping the
         * already selected thumb does nothing.
         */
        private void onThumbClick(ThumbViewHolder holder, View view) {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || position == currentPosition) {
                return;
            }
            // selectPhotoAt runs at once so the highlight moves without waiting for the scroll.
            // When the gallery snaps and goes idle, its scroll listener calls selectPhotoAt again
            // with the same position, which then returns early.
            galleryRecycler.smoothScrollToPosition(position);
            selectPhotoAt(position);
        }
    }


    /**
     * Index of the gallery page that is shown and of the highlighted thumb. It is reset to 0
     * whenever the photo list is replaced. onResume resumes the video only while it is 0.
     */
    private int currentPosition = 0;

    private LinearLayout deckLayout;

    private RecyclerView deckRecycler;

    private LinearLayout honorLayout;

    private ConstraintLayout honorRankLayout;

    private ImageView honorRankBg;

    private HonorRankNumUserLinearLayout honorRankNum;

    /**
     * Null when the user has no homepage video; updateUserView turns an empty string into null. A
     * non-null value makes gallery item 0 a video cell.
     */
    private String homepageVideoUrl;

    /**
     * imMarginStart and imMarginEnd hold the message button's margins from the layout, read once
     * in initView. updateActionLayout adds its offset to these base values, so repeated calls do
     * not pile up.
     */
    private int imMarginEnd;

    private int imMarginStart;

    /**
     * Post count appended to the posts tab title. It is set from each extend reply, lowered by
     * dynamicDelete and zeroed by dynamicListBeClear. At 0 the title shows no number.
     */
    private int feedNum;

    private UserInfoMedalItemAdapter medalAdapter;

    /**
     * Shared backing list for both adapters. It is only changed in place with clear and addAll so
     * that both adapters keep reading the same instance.
     */
    private List<ToUserRoomInfoResponse.Photos> photos = new ArrayList();

    private ImageView nobleMedalImg;
    private TextView nobleMedalText;
    private ImageView nobleMedalBg;
    private ViewGroup nobleMedalLayout;
    private TextView nameplateText;

    private View titleMenu;

    private View nobleAuthLayout;

    private ImageView nobleAuthIcon;

    private TextView nobleAuthText;

    private GradientTextView nicknameText;

    private MagicIndicator bottomTitleIndicator;

    private NestedScrollStickyHeaderView stickyHeader;

    private ViewPager bottomViewPager;

    private TextView ageText;

    private ImageView backIcon;

    /**
     * Height of the title bar, read after layout by updateBottomPagerHeight and subtracted from
     * the screen height when sizing the tab pager.
     */
    int titleBarHeight;

    private Drawable backIconDrawable;

    private Drawable moreDrawable;

    private Drawable moreIconDrawable;

    private Drawable editDrawable;

    private int navBgColor;

    private Drawable moreChatDrawable;

    private Drawable arrowLeftDrawable;

    private GradientTextView titleText;

    private RecyclerView pointRecycler;

    private RecyclerView galleryRecycler;

    private View superiorLayout;

    private TextView superiorText;

    private ImageView superiorIcon;

    private ImageView vipIcon;

    /**
     * 真人认证标志
     */
    private View verView;

    private TextView timeText;

    private ImageView flagIcon;

    /**
     * 在线状态
     */
    private LinearLayout onlineStatusLayout;

    /**
     * 在线状态动画
     */
    private LottieAnimationView onlineAnim;

    /**
     * 用户距离
     */
    private TextView distanceText;

    /**
     * 用户级别
     */
    private TextView levelText;

    private View fansLayout;

    /**
     * 粉丝数、关注数
     */
    private TextView followerText;
    private TextView followText;

    private CommonNavigator navigator;


    private ThumbAdapter thumbAdapter;

    private View videoBtn;
    private View imButton;
    private View leftIcon;

    /**
     * Translation of the left bar icon as laid out, captured in initView. updateActionLayout
     * restores this value whenever the video button is shown.
     */
    private float ivTranslationX;

    private View rightIcon;
    private View followBtn;

    private View liveLayout;

    private ImageView liveBg;

    private LinearLayout liveLabelLayout;

    private BoldTextView liveLabelText;

    private View publicBtn;

    /**
     * Set once a retention dialog has been shown. After that, the next back press finishes at once
     * instead of fetching the dialog again.
     */
    private boolean retentionShown = false;

    private TextView videoPrice;

    private ImageView videoPriceIcon;

    private TextView videoPriceMin;

    private TextView imText;

    private TextView videoText;

    /**
     * The video player of the currently bound video cell, or null. Everything that plays, pauses
     * or stops the inline video goes through this field.
     */
    private SimpleVideoPlayView videoPlayer;

    private View bottomMask;
    private View bottomMenu;

    /**
     * Avatar URL passed in the intent. initView turns it into a placeholder first photo so the
     * gallery has content before the light reply arrives.
     */
    private String intentCoverUrl;

    private ImageView imIcon;

    private LottieAnimationView freeAnim;

    private UserDynamicFragment momentFragment;

    private UserDataFragment userDataFragment;

    /**
     * Index 0 is the data fragment and index 1 the posts fragment. tabTitles and the pager adapter
     * rely on this same order.
     */
    public List<ScrollableContainerFragment> fragments;

    /**
     * Builds both tab fragments, the pager, the sticky-header wiring and the tab indicator. An
     * initialTab of 1 opens the posts tab and any other value opens the data tab, except that the
     * viewer's own profile always opens posts. Callers guard against running it twice by checking
     * momentFragment or userDataFragment for null.
     */
    private void setupContentFragments(int initialTab) {
        fragments = new ArrayList<>();
        userDataFragment = UserDataFragment.newInstance("" + targetUid, userLightInfo);
        momentFragment = UserDynamicFragment.newInstance("" + targetUid, initialTab);
        if (userExtendInfo != null) {
            momentFragment.setGirlType(userExtendInfo.getGirl_type());
        }
        fragments.add(userDataFragment);
        fragments.add(momentFragment);
        bottomViewPager = findViewById(R.id.activity_userinfo_bottom_viewpager);
        // FragmentPagerAdapter finds existing fragments by the tag android:switcher:<pager
        // id>:<item id>. Fragments restored by the fragment manager would therefore be reused
        // instead of the new instances in fragments. Removing them first makes the adapter attach
        // the new ones.
        removeOldPagerFragments(R.id.activity_userinfo_bottom_viewpager);
        bottomViewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        // Posted so that the title bar and indicator have been measured before their heights are
        // read. Reading them directly here could return 0.
        titleMenu.post(new Runnable() {
            @Override
            public void run() {
                updateBottomPagerHeight();
            }
        });
        boolean showMoment = UserLoginInfo.getInstance().isSelf(targetUid) || initialTab == 1;
        int targetItem = showMoment ? 1 : 0;
        // The sticky header scrolls whichever container it is given. The page-change listener
        // below keeps it pointed at the fragment that is on screen.
        stickyHeader.setCurrentScrollableContainer(fragments.get(targetItem));
        bottomViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                stickyHeader.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        // positionOffset is scrollY divided by maxScrollY. For example, with a range of 600, a
        // scroll of 300 gives 0.5, so the header counts as expanded, and a scroll of 600 gives
        // 1.0, so it counts as collapsed. The icon and background swap runs only on a change
        // between the two states. wasExpanded starts true, matching the initial layout.
        stickyHeader.setOnScrollListener(new NestedScrollStickyHeaderView.OnScrollListener() {
            private boolean wasExpanded = true;

            @Override
            public void onScroll(int scrollY, int maxScrollY) {
                float positionOffset = scrollY * 1.0f / maxScrollY;
                boolean expanded = positionOffset < 1;
                if (expanded != wasExpanded) {
                    if (expanded) {
                        backIcon.setImageDrawable(backIconDrawable);
                        titleText.setVisibility(View.GONE);
                        moreIcon.setImageDrawable(moreIconDrawable);
                        editIcon.setImageDrawable(editDrawable);
                        titleMenu.setBackgroundColor(transparentColor);
                        wallBg.setVisibility(View.VISIBLE);
                        // The noble auth badge returns only if updateNobleVipState found one, so a
                        // user without a badge does not get it back on expand.
                        nobleAuthLayout.setVisibility(hasNobleAuth ? View.VISIBLE : View.GONE);
                    } else {
                        backIcon.setImageDrawable(arrowLeftDrawable);
                        titleText.setVisibility(View.VISIBLE);
                        moreIcon.setImageDrawable(moreDrawable);
                        editIcon.setImageDrawable(moreChatDrawable);
                        titleMenu.setBackgroundColor(navBgColor);
                        titleMenu.setAlpha(positionOffset);
                        wallBg.setVisibility(View.INVISIBLE);
                        nobleAuthLayout.setVisibility(View.GONE);
                    }

                    wasExpanded = expanded;
                } else {
                    if (!expanded) {
                        titleMenu.setAlpha(positionOffset);
                    }
                }
            }
        });
        // Selecting the page after the listeners are in place keeps the sticky header and
        // indicator on the same tab. setupTitleIndicator then starts the indicator on targetItem.
        bottomViewPager.setCurrentItem(targetItem);
        setupTitleIndicator(bottomViewPager, targetItem);
    }

    /**
     * On the viewer's own profile, the publish button and edit icon replace the more icon and the
     * follow button is hidden. On anyone else's profile it is the reverse, and follow visibility
     * is decided later from isFollow.
     */
    private void updateActionButtons() {
        if (UserLoginInfo.getInstance().isSelf(targetUid)) {
            publicBtn.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
            followBtn.setVisibility(View.INVISIBLE);
        } else {
            publicBtn.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Posts published elsewhere arrive on this bus key and are added to the posts tab. The
     * observer is bound to this activity as its owner. A push that arrives before momentFragment
     * exists is dropped.
     */
    private void observeDynamicPush() {
        EventBusHolder.getInstance()
                .get("key_dynamic_push", Dynamic.class)
                .observe(this, new Observer<Dynamic>() {
                    @Override
                    public void onChanged(Dynamic dynamic) {
                        if (dynamic != null && momentFragment != null) {
                            momentFragment.addDynamic(dynamic);
                        }
                    }
                });
    }

    /**
     * Order must match fragments: index 0 is the data tab and index 1 is the posts tab.
     */
    private String[] tabTitles = new String[]{
            CommonUtils.getString(R.string.user_data),
            CommonUtils.getString(R.string.user_moment)
    };

    /**
     * Builds the tab strip from tabTitles with a fixed-size rounded underline and binds it to the
     * pager so that swipes and taps stay in step. Calling notifyDataSetChanged on the navigator's
     * adapter rebuilds the title views, which is how feedNum changes show up.
     */
    private void setupTitleIndicator(ViewPager pager, int targetItem) {
        bottomTitleIndicator = findViewById(R.id.activity_userinfo_bottom_title);
        bottomTitleIndicator.setBackgroundColor(CommonUtils.getColor(R.color.transparent));
        navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtil.dpToPx(3.5f));
                indicator.setLineWidth(ScreenUtil.dpToPx(9));
                indicator.setRoundRadius(ScreenUtil.dpToPx(3.5f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.indicator_line_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setMinScale(1);
                String title = tabTitles[index];
                // The posts title gets the count attached directly. For example, a feedNum of 12
                // shows the title followed by 12, and a feedNum of 0 shows the title alone.
                if (index == 1) {
                    titleView.setText(title + (feedNum == 0 ? "" : feedNum));
                } else {
                    titleView.setText(title);
                }
                titleView.setTextSize(14);
                titleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
                titleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
                titleView.setTypeface(Typeface.DEFAULT);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        bottomTitleIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(bottomTitleIndicator, pager);
        // Without this the indicator would start on tab 0 even when the pager opened on the posts
        // tab.
        bottomTitleIndicator.onPageSelected(targetItem);
    }

    /**
     * True only when the viewer's own sex value is 1 and the target's isfeed or is_free_1v1 equals
     * 1. It reads userExtendInfo without a null check, so callers must make sure the extend reply
     * has arrived.
     */
    private boolean isFreeDatingEnabled() {
        return UserLoginInfo.getInstance().getSex() == 1 && (userExtendInfo.getIsfeed() == 1 || userExtendInfo.getIs_free_1v1() == 1);
    }

    /**
     * Returns false when there is no connectivity service, no active network, or no capabilities.
     * Only a Wi-Fi transport on the active network counts, so an ethernet or cellular connection
     * gives false.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Result code 1001 carries the current follow state back to the caller, and the messages' list of
     * followed users takes it. It is refreshed on every extend-info load and after each successful
     * follow.
     */
    private void setFollowResult(boolean isFollowed) {
        // The messages tell friends from strangers by the followed users the app keeps.
        if (isFollowed) {
            com.rentavan.melo.component.msg.newmsg.manager.UserShipManager.Companion.getInstance().addFollowed("" + targetUid);
        } else {
            com.rentavan.melo.component.msg.newmsg.manager.UserShipManager.Companion.getInstance().removeFollowed("" + targetUid);
        }
        // The result is set under code 1001, not RESULT_OK. Each call overwrites the previous one,
        // so the caller gets whatever follow state was set last before the page finished.
        Intent intent = new Intent();
        intent.putExtra("follow", isFollowed);
        setResult(1001, intent);
    }

    /**
     * Finds every view and sets up both recycler views, so it must run before any of the update
     * methods. onCreate calls it right after setContentView.
     */
    public void initView() {
        titleMenu = findViewById(R.id.activity_userinfo_title_menu);
        titleText = findViewById(R.id.activity_userinfo_title_text);
        backIcon = findViewById(R.id.activity_userinfo_back_icon);
        moreIcon = findViewById(R.id.activity_userinfo_more_icon);
        editIcon = findViewById(R.id.activity_userinfo_edit_icon);
        nobleAuthLayout = findViewById(R.id.user_noble_auth_layout);
        nobleAuthIcon = findViewById(R.id.user_noble_auth_icon);
        nobleAuthText = findViewById(R.id.user_noble_auth_tv);
        vipIcon = findViewById(R.id.my_vip_icon);
        backIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        galleryRecycler = findViewById(R.id.activity_userinfo_viewpager);
        freeAnim = findViewById(R.id.free_lot);
        starIcon = findViewById(R.id.userinfo_star_icon);
        nameplateText = findViewById(R.id.activity_userinfo_nameplate);
        nobleMedalLayout = findViewById(R.id.activity_userinfo_noble_medal_layout);
        nobleMedalImg = findViewById(R.id.activity_userinfo_noble_medal_img);
        nobleMedalText = findViewById(R.id.activity_userinfo_noble_medal_tv);
        nobleMedalBg = findViewById(R.id.activity_userinfo_noble_medal_tv_bg);

        Resources resources = getResources();
        this.arrowLeftDrawable = resources.getDrawable(R.drawable.arrow_left);
        this.backIconDrawable = resources.getDrawable(R.drawable.icon_nav_back_white);
        this.moreDrawable = resources.getDrawable(R.drawable.chat_more);
        this.moreIconDrawable = resources.getDrawable(R.drawable.icon_nav_more_white);
        this.moreChatDrawable = resources.getDrawable(R.drawable.my_chat_more);
        this.editDrawable = resources.getDrawable(R.drawable.icon_nav_edit_white);
        this.navBgColor = resources.getColor(R.color.main_title_bg);
        this.transparentColor = resources.getColor(R.color.transparent);

        // With an intent avatar, the placeholder photo gets a 1000 by 1000 webp query, for example
        // a.jpg becomes a.jpg?imageMogr2/thumbnail/1000x1000!/format/webp. The raw URL is kept in
        // coverUrl, and buildThumbUrl uses it as the quick thumbnail for position 0.
        if (!TextUtils.isEmpty(intentCoverUrl)) {
            this.coverUrl = intentCoverUrl;
            ToUserRoomInfoResponse.Photos defaultPhoto = new ToUserRoomInfoResponse.Photos();
            defaultPhoto.setImg_url(appendImageParam(intentCoverUrl, "imageMogr2/thumbnail/1000x1000!/format/webp"));
            photos.add(defaultPhoto);
        }
        galleryAdapter = new PhotoGalleryAdapter();
        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(this);
        galleryRecycler.setLayoutManager(galleryLayoutManager);
        galleryRecycler.setAdapter(galleryAdapter);
        // The snap helper settles the gallery on one whole page after each fling. When scrolling
        // goes idle, the snapped view's position is passed to selectPhotoAt so the thumb highlight
        // follows.
        PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
        pageSnapHelper.attachToRecyclerView(galleryRecycler);
        galleryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                View snapView = pageSnapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                selectPhotoAt(layoutManager.getPosition(snapView));
            }
        });
        honorLayout = findViewById(R.id.ll_honor);
        superiorLayout = findViewById(R.id.activity_userinfo_superior);
        superiorText = findViewById(R.id.tv_content);
        superiorIcon = findViewById(R.id.iv_icon);
        pointRecycler = findViewById(R.id.activity_userinfo_picture_point);
        pointRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new ThumbAdapter();
        // Arms the 800 ms thumbnail delay before the strip gets its adapter, so the first thumb
        // binds come up empty. pointRecycler has to be assigned first because the delay is posted
        // on it.
        scheduleScrollRefresh();
        pointRecycler.setAdapter(thumbAdapter);
        verView = findViewById(R.id.activity_userinfo_ver);
        verView.setOnClickListener(view -> onRealPersonVerifyClick(view));
        nicknameText = findViewById(R.id.activity_userinfo_nickname);
        ageText = findViewById(R.id.activity_userinfo_age);
        levelText = findViewById(R.id.activity_userinfo_level);
        timeText = findViewById(R.id.activity_userinfo_time);
        flagIcon = findViewById(R.id.activity_userinfo_flags);
        distanceText = findViewById(R.id.activity_userinfo_time_distance);
        fansLayout = findViewById(R.id.ll_fans);
        followerText = findViewById(R.id.tv_follower);
        followText = findViewById(R.id.tv_follow);
        liveLayout = findViewById(R.id.activity_userinfo_live_layout);
        liveBg = findViewById(R.id.activity_userinfo_live_bg);
        liveLabelLayout = findViewById(R.id.activity_userinfo_live_label);
        liveLabelText = findViewById(R.id.activity_userinfo_live_label_t);
        liveLayout.setOnClickListener(this);
        LinearLayout videoPriceLayout = findViewById(R.id.activity_userinfo_video_price_layout);
        // A viewer whose own sex value is 2 never sees the video price block.
        if (UserLoginInfo.getInstance().getSex() == 2) {
            videoPriceLayout.setVisibility(View.GONE);
        }
        publicBtn = findViewById(R.id.activity_userinfo_public_btn);
        ImageView pubIcon = (ImageView) findViewById(R.id.iv_pub);
        bottomMenu = findViewById(R.id.activity_userinfo_bottom_menu);
        bottomMask = findViewById(R.id.activity_userinfo_bottom_mask);
        videoBtn = findViewById(R.id.activity_userinfo_video_btn);
        leftIcon = findViewById(R.id.iv1);
        rightIcon = findViewById(R.id.iv2);
        ivTranslationX = leftIcon.getTranslationX();
        followBtn = findViewById(R.id.activity_userinfo_follow_btn);
        imButton = findViewById(R.id.activity_userinfo_im_btn);
        // Reads the laid-out margins of the message button once. updateActionLayout later offsets
        // from these values.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imButton.getLayoutParams();
        imMarginStart = layoutParams.getMarginStart();
        imMarginEnd = layoutParams.getMarginEnd();
        // Taps within 500 ms of the last handled tap are ignored. If chat_up is 0, a greeting is
        // sent; otherwise, including when the extend reply has not arrived, the chat screen opens.
        // Nothing happens until the light reply has arrived, but the tap time is still recorded.
        imButton.setOnClickListener(new View.OnClickListener() {
            private Long lastClickTime = 0L;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 500) {
                    return;
                }
                if (userLightInfo != null) {
                    if (userExtendInfo != null && userExtendInfo.getChat_up() == 0) {
                        sendGreetingMessage();
                    } else {
                        BalanceManager.Companion.getInstance().setChatSource(4);
                        ChatSessionHelper.startChat(UserInfoActivity.this, "" + targetUid, null, userLightInfo.getNickname());
                    }
                }
                lastClickTime = now;
            }
        });
        publicBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        videoPrice = findViewById(R.id.activity_userinfo_video_price);
        videoPriceIcon = findViewById(R.id.activity_userinfo_video_price_icon);
        videoPriceMin = findViewById(R.id.activity_userinfo_video_price_min);
        onlineStatusLayout = findViewById(R.id.online_status_layout);
        onlineAnim = findViewById(R.id.online_lot);
        stickyHeader = findViewById(R.id.activity_userinfo_parent);
        deckRecycler = findViewById(R.id.user_info_deck_rec);
        deckRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        medalAdapter = new UserInfoMedalItemAdapter();
        deckRecycler.setAdapter(medalAdapter);
        medalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer's own profile passes an empty uid to the honor page, and another
                // user's profile passes their uid. The local targetUid hides the field of the same
                // name, so the field is reached through UserInfoActivity.this.
                String targetUid = UserLoginInfo.getInstance().isSelf(UserInfoActivity.this.targetUid) ? "" : "" + UserInfoActivity.this.targetUid;
                LiveRoomLauncher.jumpByUri(new WeakReference<>(UserInfoActivity.this), "user_rongyao", targetUid);
            }
        });
        imIcon = findViewById(R.id.activity_userinfo_im_img);
        imText = findViewById(R.id.activity_userinfo_im_text);
        videoText = findViewById(R.id.activity_userinfo_video_text);
        honorRankLayout = findViewById(R.id.my_honor_rank_layout);
        honorRankBg = findViewById(R.id.my_honor_rank_bg);
        honorRankNum = findViewById(R.id.my_honor_rank_num);
        honorRankBg.setOnClickListener(this);
        deckLayout = findViewById(R.id.user_info_deck_layout);
        deckLayout.setOnClickListener(this);
        honorBg = findViewById(R.id.activity_userinfo_honor_bg);
        wallBg = findViewById(R.id.activity_userinfo_wall_bg);
        wallMp4 = findViewById(R.id.activity_userinfo_wall_mp4);
        honorMp4 = findViewById(R.id.activity_userinfo_honor_mp4);
        popularityLayout = findViewById(R.id.my_popularity_layout);
        popularityFlexbox = findViewById(R.id.my_popularity_flexbox);
        popularityLabelEmpty = findViewById(R.id.my_popularity_label_empty);
        popularityScore = findViewById(R.id.my_popularity_score);
        popularityStar = findViewById(R.id.my_popularity_star);
        popularityStarContent = findViewById(R.id.my_popularity_star_content);
        popularityCountdown = findViewById(R.id.my_popularity_star_countdown);
        popularityStarDesc = findViewById(R.id.my_popularity_star_desc);
        popularityTipsIcon = findViewById(R.id.my_popularity_tips_icon);
        popularityTipsContent = findViewById(R.id.my_popularity_tips_content);
        popularityTitleDesc = findViewById(R.id.my_popularity_title_desc);
        popularityMore = findViewById(R.id.activity_userinfo_popu_more);
    }

    private String coverUrl;
    /**
     * True after the preview opens, after playback completes, or when a new video is first seen
     * off Wi-Fi. While it is true, the video cell shows its cover and play icon, and resume calls
     * are skipped.
     */
    private boolean videoStopped;
    /** 延迟刷新缩略图 */
    private boolean refreshPending;
    private final Runnable scrollRunnable = () -> refreshGalleryNow();

    /**
     * Ignores negative positions, such as a missing snap position, and the page that is already
     * current. It updates the highlight and scrolls the strip so the selected thumb comes into
     * view.
     */
    private void selectPhotoAt(int position) {
        if (position < 0 || position == currentPosition) {
            return;
        }
        currentPosition = position;
        thumbAdapter.refreshThumbs(currentPosition);
        pointRecycler.smoothScrollToPosition(position);
    }

    /**
     * Does nothing without a video. For the viewer's own profile, or before both replies have
     * arrived, it shows a plain preview. Otherwise the preview carries call controls built from
     * the target's status, price and button color. Inline playback is stopped afterwards either
     * way.
     */
    private void startVideoCall() {
        if (TextUtils.isEmpty(homepageVideoUrl)) {
            return;
        }
        Logger.INSTANCE.trackVideoPreview("" + targetUid);
        if (userLightInfo == null || userExtendInfo == null || UserLoginInfo.getInstance().isSelf(targetUid)) {
            VideoPreviewHelper.Companion.getInstance().showVideo(UserInfoActivity.this, homepageVideoUrl, true);
        } else {
            VideoPreviewHelper.Companion.getInstance().showVideoWithCall(
                    this,
                    homepageVideoUrl,
                    "" + targetUid,
                    userLightInfo.getNickname(),
                    userLightInfo.getAnyous_realtime_status(),
                    userLightInfo.getRealtime_status(),
                    isFreeDatingEnabled(),
                    userExtendInfo.getVideo_price(),
                    UserLoginInfo.getInstance().getSex() == 2,
                    userExtendInfo.getBtn_color());
        }
        stopVideoPlayback();
    }

    /**
     * Runs at most once per video: the flag makes repeat calls do nothing until updateUserView or
     * onActivityResult resets it. Rebinding item 0 switches the cell to the cover-and-play-icon
     * layout.
     */
    private void stopVideoPlayback() {
        if (!videoStopped) {
            videoStopped = true;
            if (videoPlayer != null) {
                videoPlayer.stopPlay();
            }
            if (galleryAdapter != null) {
                galleryAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * One-shot release of the thumbnail delay, triggered by whichever comes first: the timer or
     * the first gallery image load. The pending timer is removed so the strip is not rebound a
     * second time.
     */
    private void refreshGalleryNow() {
        if (!refreshPending) {
            return;
        }
        refreshPending = false;
        pointRecycler.removeCallbacks(scrollRunnable);
        thumbAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the removals in one transaction and commits them synchronously, so they are done before
     * the new adapter asks the fragment manager for pages. If no pager fragment is found, no
     * transaction is started.
     */
    private void removeOldPagerFragments(int viewPagerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String pagerFragmentTagPrefix = "android:switcher:" + viewPagerId + ":";
        FragmentTransaction transaction = null;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == null
                    || fragment.getTag() == null
                    || !fragment.getTag().startsWith(pagerFragmentTagPrefix)) {
                continue;
            }
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.remove(fragment);
        }
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Posts a greeting to the target and reads the reply code. Result 1 is a success. Result -5
     * goes to the chat-limit handler and result 33 opens the portrait-auth dialog. Any other value
     * shows the server message, or a stock failure text when there is none. Every non-1 result is
     * also tracked as a limited greeting.
     */
    private void sendGreetingMessage() {
        MessageTracker.Companion.sendGreeting("" + targetUid);
        Map requestParams = CommonUtils.getBaseParams();
        requestParams.put(ApiParams.KEY_GREET_UID, "" + targetUid);
        HttpClient.post(ApiUrls.getUrl("/social/autoreply/greetOnly"), new RequestParams(requestParams),
                new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        CommonUtils.showToastRes(R.string.send_hi_failed);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse httpBaseResponse) {
                        if (httpBaseResponse == null || httpBaseResponse.getResult() != 1) {
                            if (httpBaseResponse != null && httpBaseResponse.getResult() == -5) {
                                LiveRoomLauncher.onChatLimited("msg_chat");
                            } else if (httpBaseResponse != null && httpBaseResponse.getResult() == 33) {
                                PortraitAuthDialog dialog = new PortraitAuthDialog(UserInfoActivity.this, new DialogListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm(@NotNull String value) {
                                    }
                                });
                                dialog.showIfNotShowing();
                            } else {
                                if (httpBaseResponse == null || TextUtils.isEmpty(httpBaseResponse.getMsg())) {
                                    CommonUtils.showToastRes(R.string.send_hi_failed);
                                } else {
                                    CommonUtils.showToast(httpBaseResponse.getMsg() + "");
                                }
                            }
                        } else {
                            CommonUtils.showToastRes(R.string.send_hi_success);
                            // Only reached from the message button when userExtendInfo is present.
                            // Setting chat_up to 1 makes the next tap open the chat instead of
                            // sending another greeting.
                            userExtendInfo.setChat_up(1);
                            imText.setText(UserInfoActivity.this.getResources().getString(R.string.send_im_message));
                        }
                        if (httpBaseResponse == null || httpBaseResponse.getResult() != 1) {
                            MessageTracker.Companion.greetingLimited("" + targetUid);
                        }
                    }
                });
    }

    /**
     * Noble types 2 through 5 each get their own fixed text color. Any other type keeps whatever
     * color the view already had.
     */
    private void setNobleTextColor(int typeId) {
        if (typeId == 2) {
            nobleAuthText.setTextColor(Color.parseColor("#00A551"));
        } else if (typeId == 3) {
            nobleAuthText.setTextColor(Color.parseColor("#A46BFF"));
        } else if (typeId == 4) {
            nobleAuthText.setTextColor(Color.parseColor("#FF6A6F"));
        } else if (typeId == 5) {
            nobleAuthText.setTextColor(Color.parseColor("#00A1FE"));
        }
    }

    /**
     * Applies the extend data to the bottom bar for another user's profile. The label depends on
     * chat_up, and free dating swaps the icon and hides the price. A btn_color of 1 is applied
     * after those branches and overrides them. updateActionLayout runs last, and its offline
     * styling overrides all of them.
     */
    private void updateChatButtons() {
        if (userExtendInfo.getChat_up() == 0) {
            imText.setText(CommonUtils.getString(R.string.userinfo_chat_up));
        } else {
            imText.setText(CommonUtils.getString(R.string.send_im_message));
        }
        if (isFreeDatingEnabled()) {
            imIcon.setImageResource(R.drawable.icon_dashan_free);
            freeAnim.setVisibility(View.VISIBLE);
        } else {
            imIcon.setImageResource(R.drawable.im_userinfo_send_msg_circle);
            freeAnim.setVisibility(View.GONE);
        }
        if (isFreeDatingEnabled()) {
            videoBtn.setBackgroundResource(R.drawable.selector_video_green_btn);
            videoPriceIcon.setVisibility(View.GONE);
            videoPriceMin.setVisibility(View.GONE);
            videoPrice.setVisibility(View.GONE);
        } else {
            videoBtn.setBackgroundResource(R.drawable.selector_video_btn);
            videoPriceIcon.setVisibility(View.VISIBLE);
            videoPriceMin.setVisibility(View.VISIBLE);
            videoPrice.setVisibility(View.VISIBLE);
            videoPrice.setText(userExtendInfo.getVideo_price());
        }
        if (userExtendInfo.getBtn_color() == 1) {
            videoBtn.setBackground(CommonUtils.getDrawable(UserInfoActivity.this, R.drawable.selector_video_custom_btn));
            imIcon.setImageDrawable(ContextCompat.getDrawable(UserInfoActivity.this, R.drawable.im_userinfo_send_msg_custom));
            videoText.setTextColor(ContextCompat.getColor(UserInfoActivity.this, R.color.white));
        }
        updateActionLayout();
    }

    /**
     * Pages come straight from fragments. destroyItem does nothing, so a page swiped out of view
     * is never removed from the fragment manager.
     */
    private class ProfilePagerAdapter extends FragmentPagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private TextView popularityScore;

    private CustomRatingBar popularityStar;

    private CustomButtonView popularityStarContent;

    private TextView popularityCountdown;

    private ImageView popularityStarDesc;

    private ImageView popularityTipsIcon;

    private TextView popularityTipsContent;

    private FlexboxLayout popularityFlexbox;

    private LinearLayout popularityLabelEmpty;

    private View popularityLayout;

    private View popularityTitleDesc;

    private View popularityMore;

    /**
     * Only one countdown runs at a time: startPopularityCountdown cancels the previous timer, and
     * onDestroy cancels the last one.
     */
    private com.rentavan.melo.utils.timer.CountdownTimer popularityTimer;

    /**
     * Types 1 to 3 show a tinted badge with its own colors and text and hide the countdown. Type 4
     * shows the countdown and its info icon and starts the timer. Any other value leaves the three
     * views as they were.
     */
    private void updatePopularityStatus(int userStatusType, long countdownMillis) {
        switch (userStatusType) {
            case 1:
                popularityStarContent.setVisibility(View.VISIBLE);
                popularityCountdown.setVisibility(View.GONE);
                popularityStarDesc.setVisibility(View.GONE);
                popularityStarContent.setSolidColor(Color.parseColor("#1AB65EFF"));
                popularityStarContent.setEnableTextColor(Color.parseColor("#B65EFF"));
                popularityStarContent.setText(CommonUtils.getString(R.string.popularity_type_lv1));
                break;
            case 2:
                popularityStarContent.setVisibility(View.VISIBLE);
                popularityCountdown.setVisibility(View.GONE);
                popularityStarDesc.setVisibility(View.GONE);
                popularityStarContent.setSolidColor(Color.parseColor("#1A15B72D"));
                popularityStarContent.setEnableTextColor(Color.parseColor("#15B72D"));
                popularityStarContent.setText(CommonUtils.getString(R.string.popularity_type_lv2));
                break;
            case 3:
                popularityStarContent.setVisibility(View.VISIBLE);
                popularityCountdown.setVisibility(View.GONE);
                popularityStarDesc.setVisibility(View.GONE);
                popularityStarContent.setSolidColor(Color.parseColor("#1AFF453A"));
                popularityStarContent.setEnableTextColor(Color.parseColor("#FF453A"));
                popularityStarContent.setText(CommonUtils.getString(R.string.popularity_type_lv3));
                break;
            case 4:
                popularityStarContent.setVisibility(View.GONE);
                popularityCountdown.setVisibility(View.VISIBLE);
                popularityStarDesc.setVisibility(View.VISIBLE);
                startPopularityCountdown(countdownMillis);
                break;
        }
    }

    private void updateUserView() {
        if (userLightInfo != null) {
            // Must run before the header can expand again, because the sticky-header listener
            // reads hasNobleAuth to decide whether to show the badge.
            updateNobleVipState();
            // A star image takes the badge slot. verView is only updated when there is no star
            // image, so with a star it keeps its previous visibility.
            if (!TextUtils.isEmpty(userLightInfo.getStar_img())) {
                starIcon.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().loadImage(starIcon, userLightInfo.getStar_img());
            } else {
                starIcon.setVisibility(View.GONE);
                if (userLightInfo.getRealpersonverify() == 1) {
                    verView.setVisibility(View.VISIBLE);
                } else {
                    verView.setVisibility(View.GONE);
                }
            }
            if (userLightInfo.getHonor() != null) {
                RoomHonor roomHonor = userLightInfo.getHonor();
                // Honor icons are rebuilt on every call. Each icon is half the honor's width in dp
                // and 15 dp tall; a width of 80 gives 40 dp. The Glide override of
                // Integer.MIN_VALUE is Glide's original-size marker, so the image is decoded at
                // its own size.
                if (roomHonor.getU() != null && roomHonor.getU().size() > 0) {
                    honorLayout.removeAllViews();
                    for (HonorRoom honorRoom : roomHonor.getU()) {
                        String url = ApiUrls.getHonorIconUrl("user", honorRoom.getHid());
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dp2px((float) (honorRoom.getWidth() * 0.5)), DimenUtils.dp2px(15));
                        params.setMarginStart(DimenUtils.dp2px(6));
                        honorLayout.addView(imageView, params);
                        RequestOptions requestOptions = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .override(Integer.MIN_VALUE);
                        Glide.with(imageView)
                                .asDrawable().load(url).apply(requestOptions).into(imageView);
                    }
                } else {
                    honorLayout.setVisibility(View.GONE);
                }
            } else {
                honorLayout.setVisibility(View.GONE);
            }
            // An empty URL is turned into null so that no video is always null. The equality check
            // below then treats a missing video and an empty one the same.
            String videoUrl = userLightInfo.getHomepage_video();
            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = null;
            }
            // With the same URL as before, the current player and its stopped state are kept
            // across resumes. With a different URL, the old player is stopped. The new video
            // starts stopped only when it exists and the device is not on Wi-Fi, so off Wi-Fi the
            // user sees the cover and a play icon.
            boolean priorReplayEligible = TextUtils.equals(homepageVideoUrl, videoUrl);
            if (!priorReplayEligible) {
                if (videoPlayer != null) {
                    videoPlayer.stopPlay();
                    videoPlayer = null;
                }
                videoStopped = videoUrl != null && !isWifiConnected();
            }
            homepageVideoUrl = videoUrl;
            // Falls back to the avatar as the only photo when the user has none, so the gallery
            // always has at least one item.
            List<ToUserRoomInfoResponse.Photos> photosList = new ArrayList();
            List<ToUserRoomInfoResponse.Photos> list = userLightInfo.getPhoto();
            if (list != null && list.size() > 0) {
                photosList.addAll(list);
            } else {
                String url = userLightInfo.getAppface();
                ToUserRoomInfoResponse.Photos photos = new ToUserRoomInfoResponse.Photos();
                photos.setImg_url(url);
                photosList.add(photos);
            }
            // Reloads on resume that bring the same video and the same URLs in the same order
            // leave the gallery and its page untouched. A change in either replaces the list, goes
            // back to page 0 and re-arms the thumbnail delay. A video change alone still rebuilds,
            // because item 0 changes view type.
            if (!priorReplayEligible || !isSamePhotoList(photosList)) {
                photos.clear();
                photos.addAll(photosList);
                currentPosition = 0;
                scheduleScrollRefresh();
                galleryAdapter.notifyDataSetChanged();
                thumbAdapter.notifyDataSetChanged();
                galleryRecycler.scrollToPosition(0);
                pointRecycler.scrollToPosition(0);
            }

            titleText.setText(userLightInfo.getNickname());
            nicknameText.setText(userLightInfo.getNickname());

            // Custom nickname colors apply to both the title and the nickname, and make the
            // nickname open the color privilege page. Without them, an honor text color is applied
            // to the title only. Failing that, the nickname gets a default color and its click is
            // removed.
            String nicknameColor = userLightInfo.getNickname_colors();
            if (!TextUtils.isEmpty(nicknameColor)) {
                GradientTextHelper.applyColors(titleText, nicknameColor);
                GradientTextHelper.applyColors(nicknameText, nicknameColor);
                nicknameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NobleJumpHelper.requestPrivilegeAndJump(UserInfoActivity.this, "nick_color", null, null, "" + userLightInfo.getUid());
                    }
                });
            } else {
                if (userLightInfo.getHonor() != null && userLightInfo.getHonor().getText() != null && !TextUtils.isEmpty(userLightInfo.getHonor().getText().getColor())) {
                    GradientTextHelper.applyColors(titleText, userLightInfo.getHonor().getText().getColor());
                } else {
                    GradientTextHelper.applyColors(nicknameText, "#333333");
                    nicknameText.setOnClickListener(null);
                }
            }

            CommonUtils.setSexAge(ageText, userLightInfo.getSex(), userLightInfo.getAge());
            CommonUtils.setLevelView(levelText, userLightInfo.getSex(), userLightInfo.getWealthLevel(), userLightInfo.getCharmLevel());
            if (userLightInfo.getVip_info() != null && userLightInfo.getVip_info().getLevel() > 0) {
                vipIcon.setVisibility(View.VISIBLE);
                CommonUtils.setVipIcon(vipIcon, userLightInfo.getVip_info().getLevel());
            } else {
                vipIcon.setVisibility(View.GONE);
            }
            // The verify badge depends on the target's sex. For sex 2, levels 1 and 2 each have
            // their own text and artwork. For anyone else, only level 1 shows a badge. Any other
            // level hides it.
            if (userLightInfo.getSex() == 2) {
                if (userLightInfo.getVerifyLevel() == 1) {
                    superiorLayout.setVisibility(View.VISIBLE);
                    superiorText.setBackgroundResource(R.drawable.shape_youzhi_bg);
                    superiorText.setText(CommonUtils.getString(R.string.verify_superior_girl));
                    superiorIcon.setBackgroundResource(R.drawable.icon_user_youzhi);
                } else if (userLightInfo.getVerifyLevel() == 2) {
                    superiorLayout.setVisibility(View.VISIBLE);
                    superiorText.setText(CommonUtils.getString(R.string.verify_goddess));
                    superiorText.setBackgroundResource(R.drawable.shape_nvshen_bg);
                    superiorIcon.setBackgroundResource(R.drawable.icon_user_nvshen);
                } else {
                    superiorLayout.setVisibility(View.GONE);
                }
            } else {
                if (userLightInfo.getVerifyLevel() == 1) {
                    superiorLayout.setVisibility(View.VISIBLE);
                    superiorText.setText(CommonUtils.getString(R.string.verify_boy));
                    superiorText.setTextColor(ContextCompat.getColor(UserInfoActivity.this, R.color.light_text_blue));
                    superiorText.setBackgroundResource(R.drawable.shape_daren_bg);
                    superiorIcon.setBackgroundResource(R.drawable.icon_user_daren);
                } else {
                    superiorLayout.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(userLightInfo.getFlag())) {
                flagIcon.setVisibility(View.GONE);
            } else {
                ImageHelper.loadDefault(flagIcon, userLightInfo.getFlag());
            }

            String distance = userLightInfo.getDistance();
            if (!TextUtils.isEmpty(distance)) {
                distanceText.setVisibility(View.VISIBLE);
                distanceText.setText(distance);
            } else {
                distanceText.setVisibility(View.GONE);
            }

            timeText.setText(userLightInfo.getTime());
            // When onlineflg is 1, an animated online marker replaces the last-seen time.
            // Otherwise the animation is stopped and the time is shown in gray.
            if (userLightInfo.getOnlineflg() == 1) {
                timeText.setVisibility(View.GONE);
                onlineStatusLayout.setVisibility(View.VISIBLE);
                onlineAnim.playAnimation();
            } else {
                timeText.setVisibility(View.VISIBLE);
                onlineStatusLayout.setVisibility(View.GONE);
                onlineAnim.cancelAnimation();
                onlineAnim.clearAnimation();
                timeText.setTextColor(getResources().getColor(R.color.gray_99));
            }
            updateActionLayout();
            // The fragments are created only on the first light reply. On the viewer's own profile
            // with posts, the posts tab opens. Otherwise isfeed is passed as the tab index, so
            // only a value of 1 opens posts. Later replies just refresh the data tab.
            if (momentFragment == null) {
                if (UserLoginInfo.getInstance().isSelf(targetUid) && userLightInfo.getFeedNum() > 0) {
                    setupContentFragments(1);
                } else {
                    setupContentFragments(userLightInfo.getIsfeed());
                }
            } else {
                if (userDataFragment != null) {
                    userDataFragment.updateUserInfo(userLightInfo);
                }
            }
            // Nameplate, medal and auth badge each need their own fields. The medal needs an
            // image, a name and a name image. The auth badge needs a positive type plus an icon
            // and a text. A missing part hides that element.
            if (userLightInfo.getNoble_info() != null) {
                if (userLightInfo.getNoble_info().getNoble_type_id() > 0) {
                    nameplateText.setVisibility(View.VISIBLE);
                    CommonUtils.setNameplate(nameplateText, userLightInfo.getNoble_info().getNoble_type_id());
                    nameplateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NobleJumpHelper.requestPrivilegeAndJump(UserInfoActivity.this, "nameplate", null, null, "" + userLightInfo.getUid());
                        }
                    });
                } else {
                    nameplateText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(userLightInfo.getNoble_info().getNoble_medal_img()) && !TextUtils.isEmpty(userLightInfo.getNoble_info().getNoble_name()) && !TextUtils.isEmpty(userLightInfo.getNoble_info().getNoble_name_img())) {
                    nobleMedalLayout.setVisibility(View.VISIBLE);
                    ImageLoaderHolder.getInstance().loadImage(nobleMedalImg, userLightInfo.getNoble_info().getNoble_medal_img());
                    nobleMedalText.setText(userLightInfo.getNoble_info().getNoble_name());
                    ImageLoaderHolder.getInstance().loadImage(nobleMedalBg, userLightInfo.getNoble_info().getNoble_name_img());
                    nobleMedalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NobleJumpHelper.requestPrivilegeAndJump(UserInfoActivity.this, "medal", null, null, "" + userLightInfo.getUid());
                        }
                    });
                } else {
                    nobleMedalLayout.setVisibility(View.GONE);
                }
                if (userLightInfo.getNoble_info().getNoble_type_id() > 0 && !TextUtils.isEmpty(userLightInfo.getNoble_info().getNoble_custom_auth_icon()) && !TextUtils.isEmpty(userLightInfo.getNoble_info().getNoble_custom_auth_str())) {
                    nobleAuthLayout.setVisibility(View.VISIBLE);
                    nobleAuthLayout.setBackgroundResource(CommonUtils.getNobleAuthBgRes(userLightInfo.getNoble_info().getNoble_type_id()));
                    ImageLoaderHolder.getInstance().loadImage(nobleAuthIcon, userLightInfo.getNoble_info().getNoble_custom_auth_icon());
                    nobleAuthText.setText(userLightInfo.getNoble_info().getNoble_custom_auth_str());
                    setNobleTextColor(userLightInfo.getNoble_info().getNoble_type_id());
                    nobleAuthLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the privilege page from whatever activity is on top, and only
                            // if that activity is still alive, rather than always from this page.
                            Activity topActivity = ActivityUtils.TopActivityHolder.getTopActivity();
                            if (ActivityUtils.isActivityAlive(topActivity)) {
                                NobleJumpHelper.requestPrivilegeAndJump(topActivity, "personal_auth", null, null, userLightInfo.getUid() + "");
                            }
                        }
                    });
                } else {
                    nobleAuthLayout.setVisibility(View.GONE);
                }
            }
            if (userLightInfo != null) {
                if (userLightInfo.getVip_info() != null && userLightInfo.getVip_info().getLevel() > 0) {
                    vipIcon.setVisibility(View.VISIBLE);
                    CommonUtils.setVipIcon(vipIcon, userLightInfo.getVip_info().getLevel());
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies the extend reply: honor deck, rank artwork and number, fan and follow counts, video
     * button state, the bottom bar for other users, the post count, the retention mode, the
     * popularity block and the live-room entry. It is only called right after userExtendInfo has
     * been set to non-null data.
     */
    private void updateExtendView() {
        if (userExtendInfo != null) {
            if (momentFragment != null) {
                momentFragment.setGirlType(userExtendInfo.getGirl_type());
            }
            if (userExtendInfo.getGlory() == null) {
                deckLayout.setVisibility(View.GONE);
            } else {
                deckLayout.setVisibility(View.VISIBLE);
                medalAdapter.setNewData(userExtendInfo.getGlory());
            }
            if (userExtendInfo.getRankinfo() != null) {
                ToUserRoomInfoResponse.RankInfoBean rankInfoBean = userExtendInfo.getRankinfo();
                honorRankLayout.setVisibility(View.VISIBLE);
                if (userExtendInfo.getRankinfo().getInfo_animal() != null) {
                    // The info animation plays behind the profile header and the face animation
                    // behind the honor area. Each is loaded according to its declared file type.
                    loadAnimalBean(userExtendInfo.getRankinfo().getInfo_animal(), wallMp4, wallBg);
                }
                if (userExtendInfo.getRankinfo().getFace_animal() != null) {
                    loadAnimalBean(userExtendInfo.getRankinfo().getFace_animal(), honorMp4, honorBg);
                }
                if ("golden".equals(rankInfoBean.getStyle())) {
                    honorRankBg.setImageDrawable(CommonUtils.getDrawable(this, R.drawable.my_honor_rank_glod_bg));
                } else if ("silver".equals(rankInfoBean.getStyle())) {
                    honorRankBg.setImageDrawable(CommonUtils.getDrawable(this, R.drawable.my_honor_rank_ag_bg));
                } else if ("coppery".equals(rankInfoBean.getStyle())) {
                    honorRankBg.setImageDrawable(CommonUtils.getDrawable(this, R.drawable.my_honor_rank_cu_bg));
                }
                // The rank block stays visible only when both a rank and a style are present. An
                // unknown style still shows the block but keeps the previous background image.
                if (rankInfoBean.getRank() != null && rankInfoBean.getStyle() != null) {
                    honorRankLayout.setVisibility(View.VISIBLE);
                    honorRankNum.removeAllViews();
                    honorRankNum.setNumberView(rankInfoBean.getRank(), rankInfoBean.getStyle());
                } else {
                    honorRankLayout.setVisibility(View.GONE);
                }
            } else {
                honorRankLayout.setVisibility(View.GONE);
            }
            followerText.setText(String.valueOf(userExtendInfo.getFansCount()));
            followText.setText(String.valueOf(userExtendInfo.getFollowCount()));
            // The video button is drawn selected when either realtime status is 0. The same two
            // statuses decide the toast shown when it is tapped.
            if (userExtendInfo.getAnyous_realtime_status() == 0 || userExtendInfo.getRealtime_status() == 0) {
                videoBtn.setSelected(true);
            } else {
                videoBtn.setSelected(false);
            }
            if (!UserLoginInfo.getInstance().isSelf(targetUid)) {
                // The bottom bar fades in over 800 ms only the first time it becomes visible.
                // Later extend replies find it already visible and skip the animation.
                if (bottomMenu.getVisibility() == View.GONE) {
                    bottomMenu.setVisibility(View.VISIBLE);
                    if (bottomMask != null) {
                        bottomMask.setVisibility(View.VISIBLE);
                    }
                    ObjectAnimator animator = ObjectAnimator.ofFloat(bottomMenu, "alpha", 0f, 1f);
                    animator.setDuration(800);
                    animator.start();
                }
                if (userExtendInfo.getIsFollow() == 0) {
                    followBtn.setVisibility(View.VISIBLE);
                    setFollowResult(false);
                } else {
                    followBtn.setVisibility(View.INVISIBLE);
                    setFollowResult(true);
                }
                updateChatButtons();
            }
            // The tab titles are only rebuilt for a nonzero count. A drop to 0 from the server
            // keeps the old count until something else rebuilds them.
            feedNum = userExtendInfo.getFeedNum();
            if (feedNum != 0) {
                if (navigator != null) {
                    navigator.getAdapter().notifyDataSetChanged();
                }
            }
            // Copied for back handling: 1 always asks for a retention dialog, 2 asks only within
            // the configured show limit, and anything else just finishes.
            retentionCheckState = userExtendInfo.getCheck_retention_dialog();
            if (userExtendInfo.getDating_main_index() != null) {
                popularityLayout.setVisibility(View.VISIBLE);
                showImpressionLabels(userExtendInfo.getDating_main_index().getImpression_label());
                popularityScore.setText(userExtendInfo.getDating_main_index().getDisplay_score());
                popularityStar.setRating(userExtendInfo.getDating_main_index().getStar_count());
                // The server sends the countdown in seconds and the timer takes milliseconds; for
                // example, 3600 becomes 3,600,000, which displays as 01:00:00.
                updatePopularityStatus(
                        userExtendInfo.getDating_main_index().getUser_status_type(),
                        userExtendInfo.getDating_main_index().getCountdown_time() * 1000L);
                ImageLoaderHolder.getInstance().loadImage(popularityTipsIcon, userExtendInfo.getDating_main_index().getIllustrate_icon());
                popularityTipsContent.setText(userExtendInfo.getDating_main_index().getIllustrate_content());
                popularityStarDesc.setOnClickListener(v -> onPopularityStarDescClick(v));
                popularityCountdown.setOnClickListener(v -> onPopularityCountdownClick(v));
                popularityLayout.setOnClickListener(v -> onDatingHelpClick(v));
                if (userExtendInfo.getDating_main_index().getHelp_uri_type() != null && !TextUtils.isEmpty(userExtendInfo.getDating_main_index().getHelp_uri_type().getUri_type())) {
                    popularityTitleDesc.setVisibility(View.VISIBLE);
                    popularityMore.setVisibility(View.VISIBLE);
                } else {
                    popularityTitleDesc.setVisibility(View.GONE);
                    popularityMore.setVisibility(View.GONE);
                }
            } else {
                popularityLayout.setVisibility(View.GONE);
            }
        }
        // Paring 1 shows the room card with the party label and paring 2 with the live label. Both
        // load the room background. Any other value hides the card.
        if (userExtendInfo.getParing() == 1) {
            liveLayout.setVisibility(View.VISIBLE);
            liveLabelLayout.setBackgroundResource(R.drawable.bg_userinfo_label_party);
            liveLabelText.setText(CommonUtils.getString(R.string.live_type_party_title));
            loadRoomBackground();
        } else if (userExtendInfo.getParing() == 2) {
            liveLayout.setVisibility(View.VISIBLE);
            liveLabelLayout.setBackgroundResource(R.drawable.bg_userinfo_label_live);
            liveLabelText.setText(CommonUtils.getString(R.string.live_type_live_title));
            loadRoomBackground();
        } else {
            liveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null list shows the placeholder instead of the labels. At most the first 8
     * labels are shown, so a list of 10 shows 8. Type 1 uses the positive style and every other
     * type the negative style.
     */
    private void showImpressionLabels(List<ImpressionLabel> labels) {
        if (labels == null || labels.isEmpty()) {
            popularityLabelEmpty.setVisibility(View.VISIBLE);
            popularityFlexbox.setVisibility(View.GONE);
            return;
        }
        popularityLabelEmpty.setVisibility(View.GONE);
        popularityFlexbox.setVisibility(View.VISIBLE);
        popularityFlexbox.removeAllViews();
        int limit = Math.min(labels.size(), 8);
        LayoutInflater inflater = LayoutInflater.from(popularityFlexbox.getContext());
        for (int i = 0; i < limit; i++) {
            ImpressionLabel label = labels.get(i);
            View labelView = inflater.inflate(R.layout.item_popularity_label, popularityFlexbox, false);
            ImageView icon = labelView.findViewById(R.id.item_popularity_label_icon);
            TextView text = labelView.findViewById(R.id.item_popularity_label_tv);
            LinearLayout layout = labelView.findViewById(R.id.item_popularity_label_layout);
            if (label.getType() == 1) {
                layout.setBackgroundResource(R.drawable.bg_popularity_label_good);
                text.setTextColor(Color.parseColor("#27D04E"));
            } else {
                layout.setBackgroundResource(R.drawable.bg_popularity_label_bad);
                text.setTextColor(Color.parseColor("#B4B4B4"));
            }
            if (!TextUtils.isEmpty(label.getIcon())) {
                icon.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().loadImage(icon, label.getIcon());
            } else {
                icon.setVisibility(View.GONE);
            }
            text.setText(label.getContent());
            popularityFlexbox.addView(labelView);
        }
    }

    private ImageView starIcon;

    private SVGAImageView wallBg;

    private SVGAImageView honorBg;

    private SimpleLocalVideoPlayView wallMp4;

    private SimpleLocalVideoPlayView honorMp4;

    /**
     * Uses the room thumbnail and falls back to the full room background when it is empty. The
     * image is decoded at 70 by 94 dp in RGB_565 with 8 dp corners, and the placeholder is also
     * used for errors.
     */
    private void loadRoomBackground() {
        Integer placeholder = R.drawable.bg_userinfo_live_cover_placeholder;
        String galleryImage = userExtendInfo.getRoombg_thumbnail();

        if (TextUtils.isEmpty(galleryImage)) {
            galleryImage = userExtendInfo.getRoombg();
        }

        ImageLoaderHolder.getInstance().loadImageWithOptions(liveBg, galleryImage, DimenUtils.dp2px(8), null, placeholder, placeholder, CacheType.LOCAL2MEMORY, com.cts.imageloader.ScaleType.CENTER_CROP, 0, DimenUtils.dp2px(70), DimenUtils.dp2px(94), DecodeFormat.PREFER_RGB_565, DiskCache.RESOURCE);
    }

    /**
     * Dispatches on the declared type. jpg and webp load as a still image into the SVGA view. svga
     * is parsed from the URL and started on completion, and parse errors are ignored. mp4 plays in
     * the local video view. Any other type shows nothing. Only a malformed URL for the svga case
     * is caught and logged.
     */
    private void loadAnimalBean(ToUserRoomInfoResponse.RankInfoBean.AnimalBean animalBean, SimpleLocalVideoPlayView localVideoPlayView, SVGAImageView svgaImageView) {
        try {
            if ("jpg".equals(animalBean.getType()) || "webp".equals(animalBean.getType())) {
                if (svgaImageView != null) {
                    ImageHelper.loadUrlNoPlaceholder(this, svgaImageView, animalBean.getUrl(), false);
                }
            } else if ("svga".equals(animalBean.getType())) {
                if (svgaImageView != null) {
                    SVGAParser parser = new SVGAParser(AppContext.getContext());
                    parser.decodeFromURL(new URL(animalBean.getUrl()), SvgaDownloader.wrapCallback(animalBean.getUrl(), 0, animalBean.getUrl(), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        }
                    }));
                }
            } else if ("mp4".equals(animalBean.getType())) {
                if (localVideoPlayView != null && !TextUtils.isEmpty(animalBean.getUrl())) {
                    localVideoPlayView.setVisibility(View.VISIBLE);
                    playMp4Video(animalBean.getUrl(), localVideoPlayView);
                }
            }
        } catch (MalformedURLException e) {
            AppLog.getInstance().logException(e);
        }
    }

    /**
     * Playback failures are printed and otherwise ignored, so a bad file leaves the view visible
     * but empty.
     */
    private void playMp4Video(String dest, SimpleLocalVideoPlayView videoPlayView) {
        try {
            videoPlayView.startPlay(dest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the condition for showing the auth badge in updateUserView, so the header's expand
     * handler restores the badge only for users who have one.
     */
    private void updateNobleVipState() {
        hasNobleAuth = userLightInfo != null
                && userLightInfo.getNoble_info() != null
                && userLightInfo.getNoble_info().getNoble_type_id() > 0
                && !TextUtils.isEmpty(userLightInfo.getNoble_info().getNoble_custom_auth_str())
                && !TextUtils.isEmpty(userLightInfo.getNoble_info().getNoble_custom_auth_icon());
    }

    private void updateActionLayout() {
        // flag is VISIBLE only when the light reply is in and the user is not online. In that case
        // the video button and right icon are hidden, the left icon loses its translation, and
        // both message margins grow by 40 dp; at density 3 that is 120 px, so a 16 px start margin
        // becomes 136 px. An online user, or missing data, gets the base layout back.
        int flag = (userLightInfo != null && userLightInfo.getOnlineflg() != 1) ? View.VISIBLE : View.GONE;
        videoBtn.setVisibility(flag == View.VISIBLE ? View.GONE : View.VISIBLE);

        rightIcon.setVisibility(flag == View.VISIBLE ? View.GONE : View.VISIBLE);
        leftIcon.setTranslationX(flag == View.VISIBLE ? 0 : ivTranslationX);

        int margin = flag == View.VISIBLE ? DimenUtils.dp2px(40) : 0;
        ConstraintLayout.LayoutParams imButtonLayoutParams = (ConstraintLayout.LayoutParams) imButton.getLayoutParams();
        imButtonLayoutParams.setMarginStart(imMarginStart + margin);
        imButtonLayoutParams.setMarginEnd(imMarginEnd + margin);
        imButton.setLayoutParams(imButtonLayoutParams);

        ConstraintLayout.LayoutParams ivLayoutParams = (ConstraintLayout.LayoutParams) leftIcon.getLayoutParams();
        ivLayoutParams.setMarginStart(margin);
        ivLayoutParams.setMarginEnd(margin);
        leftIcon.setLayoutParams(ivLayoutParams);

        if (flag != View.GONE) {
            freeAnim.setVisibility(View.GONE);
        }
        updateImButtonStyle(flag == View.VISIBLE);
    }

    /**
     * The offline style always uses the white icon. Otherwise the icon follows the same order as
     * updateChatButtons: a custom color first, then free dating, then the default. The free-dating
     * check is made only once the extend reply exists.
     */
    private void updateImButtonStyle(boolean offline) {
        if (offline) {
            imButton.setBackgroundResource(R.drawable.selector_video_btn);
            imIcon.setImageResource(R.drawable.im_userinfo_send_msg_white);
            imText.setTextColor(ContextCompat.getColor(this, R.color.text_white));
        } else {
            imButton.setBackgroundResource(R.drawable.bg_userinfo_msg);
            imText.setTextColor(ContextCompat.getColor(this, R.color.text_default));
            if (userExtendInfo != null && userExtendInfo.getBtn_color() == 1) {
                imIcon.setImageResource(R.drawable.im_userinfo_send_msg_custom);
            } else if (userExtendInfo != null && isFreeDatingEnabled()) {
                imIcon.setImageResource(R.drawable.icon_dashan_free);
            } else {
                imIcon.setImageResource(R.drawable.im_userinfo_send_msg_circle);
            }
        }
    }

    /**
     * Makes the pager fill the screen below the pinned title bar and tab strip. For example, 2340
     * minus 200 minus 120, plus 1, gives 2021 px. The extra pixel lets the sticky header scroll
     * fully to its collapsed state.
     */
    private void updateBottomPagerHeight() {
        titleBarHeight = titleMenu.getHeight();
        ViewGroup.LayoutParams layoutParams = bottomViewPager.getLayoutParams();
        layoutParams.height = ScreenUtil.getScreenHeight() - titleBarHeight - bottomTitleIndicator.getHeight() + 1;
        bottomViewPager.setLayoutParams(layoutParams);
    }

    private int retentionCheckState = 0;

    /**
     * Any failure finishes the page: a network error, a result other than 1, missing data or an
     * exception while building the request. On success, the call dialog state is marked before the
     * dialog is shown, unless the page is already finishing. Cancelling finishes the page and
     * confirming follows the dialog's link. Only the limited mode records the show against the
     * configured interval.
     */
    private void fetchRetentionDialog(boolean vivoCallEndExit) {
        try {
            Map params = CommonUtils.getBaseParams();
            params.put("tuid", "" + targetUid);
            params.put("type", "3");
            HttpClient.post(ApiUrls.getUrl("/social/im/getRealtimeRetentionDialog"),
                    new RequestParams(params), new JSONHttpResponseHandler(AvRetentionDialogResponse.class) {
                        @Override
                        public void onFailure(Throwable throwable) {
                            UserInfoActivity.this.finish();
                        }

                        @Override
                        public void onSuccess(HttpBaseResponse httpBaseResponse) {
                            AvRetentionDialogResponse response = (AvRetentionDialogResponse) httpBaseResponse;
                            if (httpBaseResponse.getResult() == 1 && response.getData() != null) {
                                CallDialogState.Holder.getInstance().setRetentionDialogState(1);
                                if (!UserInfoActivity.this.isFinishing()) {
                                    AvRetentionDialog avRetentionDialog = new AvRetentionDialog(UserInfoActivity.this,
                                            response.getData(), new DialogListener() {
                                        @Override
                                        public void onCancel() {
                                            UserInfoActivity.this.finish();
                                        }

                                        @Override
                                        public void onConfirm(@NonNull String value) {
                                            LiveRoomLauncher.jumpByUri(new WeakReference<>(UserInfoActivity.this), response.getData().getUri_type(),
                                                    response.getData().getUri_param());
                                        }
                                    });
                                    avRetentionDialog.show();
                                }
                                if (vivoCallEndExit) {
                                    ShowCountLimiter.recordShow("show_av_retention_dialog", AppConfigManager.getInstance().getInitSyncBean().getLimit_retention_dialog_interval());
                                }
                                retentionShown = true;
                            } else {
                                UserInfoActivity.this.finish();
                            }
                        }
                    });
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Position 0 uses the intent cover URL as its quick thumbnail when there is one. Every other
     * position, and position 0 without a cover, gets a 160 by 160 crop of its own URL.
     */
    private String buildThumbUrl(int position, String originUrl) {
        if (position == 0 && !TextUtils.isEmpty(coverUrl)) {
            return coverUrl;
        }
        return appendImageParam(originUrl, "imageMogr2/thumbnail/!160x160r/gravity/Center/crop/160x160/format/webp");
    }

    /**
     * Appends the given image processing query, replacing an existing imageMogr2 query.
     */
    private static String appendImageParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Examples: x.jpg becomes x.jpg?P. x.jpg?imageMogr2/old becomes x.jpg?P. x.jpg?token=1 is
        // returned unchanged, because an existing query that does not start with imageMogr2 is
        // left alone. A null or empty URL is returned as is.
        int queryIndex = url.indexOf('?');
        if (queryIndex < 0) {
            return url + "?" + param;
        }
        return url.startsWith("imageMogr2", queryIndex + 1) ? url.substring(0, queryIndex) + "?" + param : url;
    }

    private boolean hasHomepageVideo() {
        return !TextUtils.isEmpty(homepageVideoUrl);
    }

    private boolean hasNobleAuth = false;

    /**
     * Static and given only a weak reference, so the pending request does not keep the activity
     * reachable. The reply is dropped if the context is gone. A second call within 500 ms is
     * ignored. Verify states 1 and 2 open the status page for the target; anything else opens the
     * verification flow with its completion value.
     */
    private static void checkRealPersonVerify(WeakReference<Context> weakReference, int touid) {
        if (ClickFilter.INSTANCE.isFastClick(500L)) {
            return;
        }
        Map params = CommonUtils.getBaseParams();
        params.put("tuid", "" + touid);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.GETPERSONVERIFY),
                new RequestParams(params), new JSONHttpResponseHandler(VerifyResponse.class) {

                    @Override
                    public void onFailure(Throwable error) {
                        CommonUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            VerifyResponse verifyResponse = (VerifyResponse) response;
                            if (verifyResponse.getData() != null) {
                                int realpersonverify = verifyResponse.getData().getRealpersonverify();
                                Context context = weakReference.get();
                                if (context == null) {
                                    return;
                                }
                                //跳到真人认证状态页面
                                if (realpersonverify == 1 || realpersonverify == 2) {
                                    Intent intent = new Intent(context, AppfaceAuthResultActivity.class);
                                    intent.putExtra("tuid", "" + touid);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, AppfaceAuthActivity.class);
                                    intent.putExtra("realpersoncomplete", verifyResponse.getData().getRealpersoncomplete());
                                    context.startActivity(intent);
                                }
                            }
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * The first back press may fetch a retention dialog instead of finishing. Once a dialog has
     * been shown, later back presses finish directly.
     */
    private void checkRetentionOnExit() {
        if (retentionShown) {
            finish();
            return;
        }
        int state = retentionCheckState;
        if (state == 1) {
            fetchRetentionDialog(false);
        } else if (state == 2) {
            int limitCount = AppConfigManager.getInstance().getInitSyncBean().getLimit_retention_dialog_count();
            int interval = AppConfigManager.getInstance().getInitSyncBean().getLimit_retention_dialog_interval();
            if (limitCount > 0 && ShowCountLimiter.canShow("show_av_retention_dialog", limitCount, interval)) {
                fetchRetentionDialog(true);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * The default back handling is never called. Every finish on back goes through
     * checkRetentionOnExit or the retention dialog's callbacks.
     */
    @Override
    public void onBackPressed() {
        this.checkRetentionOnExit();
    }

    /**
     * Lowers the count shown on the posts tab by one and rebuilds the titles. Nothing happens
     * before the tabs and indicator exist.
     */
    public void dynamicDelete() {
        if (momentFragment != null && navigator != null) {
            feedNum--;
            navigator.getAdapter().notifyDataSetChanged();
        }
    }

    public void dynamicListBeClear() {
        if (momentFragment != null && navigator != null) {
            feedNum = 0;
            navigator.getAdapter().notifyDataSetChanged();
            momentFragment.onListCleared();
        }
    }

    /**
     * Hours do not wrap at 24. For example, 3,725,000 ms formats as 01:02:05, and 90,000,000 ms as
     * 25:00:00.
     */
    public String formatTime(long time) {
        int hour = (int) (time / 1000 / 60 / 60);
        int minutes = (int) ((time / 1000 / 60) % 60);
        int seconds = (int) (time / 1000 % 60);
        return String.format("%02d:%02d:%02d", hour, minutes, seconds);
    }

    public int getShowAvRetentionDialogState() {
        return retentionCheckState;
    }

    public void setShowAvRetentionDialogState(int state) {
        retentionCheckState = state;
    }

    /**
     * On failure, the tabs are still created on the data tab if they do not exist yet, so the page
     * is not left without tabs. On success, only a result of 1 with data replaces userExtendInfo.
     */
    public void getUserDetailInfoExtend() {
        Map params = CommonUtils.getBaseParams();
        params.put(ApiParams.KEY_USER_UID, "" + targetUid);
        HttpClient.post(ApiUrls.getUrl("/v1-1/user/space_extend"),
                new RequestParams(params), new JSONHttpResponseHandler(ToUserRoomInfoResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        if (UserInfoActivity.this.userDataFragment == null) {
                            setupContentFragments(0);
                        }
                        CommonUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            ToUserRoomInfoResponse formatdata = (ToUserRoomInfoResponse) response;
                            if (formatdata.getData() != null) {
                                userExtendInfo = formatdata.getData();
                                updateExtendView();
                            }
                        }
                    }
                });
    }

    /**
     * Failures are not handled here. On a failed request the page keeps whatever light data it
     * already had, or none on first load.
     */
    public void getUserDetailInfoLight() {
        Map params = CommonUtils.getBaseParams();
        params.put(ApiParams.KEY_USER_UID, "" + targetUid);
        HttpClient.post(ApiUrls.getUrl("/v1-1/user/space_light"),
                new RequestParams(params), new JSONHttpResponseHandler(ToUserRoomInfoResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            ToUserRoomInfoResponse formatdata = (ToUserRoomInfoResponse) response;
                            if (formatdata.getData() != null) {
                                userLightInfo = formatdata.getData();
                                updateUserView();
                            }
                        }
                    }
                });
    }

    /**
     * A missing touid becomes 0. The follow button only acts for a uid above 0.
     */
    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        targetUid = intent.getIntExtra("touid", 0);
        fromParty = intent.getBooleanExtra("from_party", false);
        intentCoverUrl = intent.getStringExtra(ApiParams.KEY_AVATAR);
    }

    @Override
    protected void initImmersionBar() {
        SystemBarHelper.setupSystemBar(this, SystemBarHelper.SystemBarIconMode.DARK, SystemBarHelper.StatusBarBackgroundMode.TRANSPARENT, false, true);
    }

    private int transparentColor;

    /**
     * The lists match only when they have the same length and the same image URL at each index, so
     * a reordered list counts as different.
     */
    private boolean isSamePhotoList(List<ToUserRoomInfoResponse.Photos> newPhotos) {
        if (photos.size() != newPhotos.size()) {
            return false;
        }
        for (int i = 0; i < newPhotos.size(); i++) {
            if (!TextUtils.equals(photos.get(i).getImg_url(), newPhotos.get(i).getImg_url())) {
                return false;
            }
        }
        return true;
    }

    private void onRealPersonVerifyClick(View view) {
        checkRealPersonVerify(new WeakReference<>(this), targetUid);
    }

    private void onPopularityStarDescClick(View view) {
        new PopularityDescDialog(this).show();
        PopularityTracker.INSTANCE.trackDescClick();
    }

    private PhotoGalleryAdapter galleryAdapter;

    private ImageView editIcon;

    private ImageView moreIcon;

    private void onPopularityCountdownClick(View view) {
        new PopularityDescDialog(this).show();
        PopularityTracker.INSTANCE.trackDescClick();
    }

    private void onDatingHelpClick(View view) {
        if (userExtendInfo.getDating_main_index().getHelp_uri_type() != null && !TextUtils.isEmpty(userExtendInfo.getDating_main_index().getHelp_uri_type().getUri_type())) {
            LiveRoomLauncher.jumpByUri(new WeakReference<>(this), userExtendInfo.getDating_main_index().getHelp_uri_type().getUri_type(), userExtendInfo.getDating_main_index().getHelp_uri_type().getUri_param());
        }
        PopularityTracker.INSTANCE.trackHelpClick();
    }

    /**
     * Coming from a party whose current room id matches this user's room id, case ignored, just
     * returns to that room by finishing. Otherwise the user's room is entered with enter type 0,
     * and only when the extend reply has a room id.
     */
    void intoParty() {
        if (userLightInfo != null) {
            if (fromParty && LiveRoomManager.getInstance().getRoomId() != null && LiveRoomManager.getInstance().getRoomId().equalsIgnoreCase(userLightInfo.getRoom_id())) {
                finish();
                return;
            }
            if (userExtendInfo != null && !TextUtils.isEmpty(userExtendInfo.getRoom_id())) {
                HallMasterData hallMasterData = new HallMasterData();
                hallMasterData.setRoomid(userExtendInfo.getRoom_id());
                hallMasterData.setEnterType(0);
                hallMasterData.setLive_type(userExtendInfo.getLive_type());
                LiveRoomLauncher.enterRoom(new WeakReference<>(this), hallMasterData, false);
            }
        }
    }

    /**
     * Coming from a party, it posts true to the live room's bus key and finishes instead of
     * entering again. Otherwise the room is entered with enter type 1.
     */
    void intoPartyAndJoin() {
        if (fromParty) {
            EventBusHolder.getInstance().get("app.liveroom.LiveRoomFragment", boolean.class).post(true);
            finish();
            return;
        }
        if (userExtendInfo != null && !TextUtils.isEmpty(userExtendInfo.getRoom_id())) {
            HallMasterData hallMasterData = new HallMasterData();
            hallMasterData.setRoomid(userExtendInfo.getRoom_id());
            hallMasterData.setEnterType(1);
            hallMasterData.setLive_type(userExtendInfo.getLive_type());
            LiveRoomLauncher.enterRoom(new WeakReference<>(this), hallMasterData, false);
        }
    }

    /**
     * Filled from space_extend and replaced on every resume. Many views read it and check for null
     * because the reply may come after the light one.
     */
    private ToUserRoomInfoResponse.ToUserRoom userExtendInfo; // 详细

    /**
     * Filled from space_light and replaced on every resume. updateUserView, the bottom bar and
     * several click handlers read it.
     */
    private ToUserRoomInfoResponse.ToUserRoom userLightInfo; // 快速

    private int targetUid;

    private boolean fromParty;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Cancels any running timer before starting a new one, so repeated extend replies never leave
     * two countdowns writing the same text. It ticks every second, and its finish callback does
     * nothing.
     */
    public void startPopularityCountdown(long countdownMillis) {
        synchronized (this) {
            if (popularityTimer != null) {
                popularityTimer.cancel();
            }
            popularityTimer = new com.rentavan.melo.utils.timer.CountdownTimer(
                    countdownMillis,
                    1000L,
                    remainingMillis -> updatePopularityCountdown(remainingMillis),
                    () -> {
                    });
            popularityTimer.start();
        }
    }

    private void updatePopularityCountdown(long remainingMillis) {
        LogUtils.log("测试倒计时", "timeLeft:" + remainingMillis);
        popularityCountdown.setText(formatTime(remainingMillis));
    }

    /**
     * When the follow tip applies, the request is sent only after the user confirms the tip
     * dialog. Otherwise it is sent at once. Both paths share the same success handling.
     */
    public void setUserFollow() {
        if (UserLoginInfo.getInstance().needShowFollowTip()) {
            com.rentavan.melo.component.home.dialog.FollowTipDialog followPreDialog = new com.rentavan.melo.component.home.dialog.FollowTipDialog(UserInfoActivity.this,
                    new DialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm(@NotNull String value) {
                            Map params = CommonUtils.getBaseParams();
                            params.put(ApiParams.KEY_FOLLOW_UID, "" + targetUid);
                            HttpClient.post(ApiUrls.getUrl("/live/fans/follow"),
                                    new RequestParams(params), new JSONHttpResponseHandler(ToUserRoomInfoResponse.class) {

                                        @Override
                                        public void onFailure(Throwable error) {
                                            CommonUtils.showToastRes(R.string.fail_to_net);
                                        }

                                        @Override
                                        public void onSuccess(HttpBaseResponse response) {
                                            // On result 1, the shown follower count is the extend
                                            // count plus one; 41 shows as 42. The next extend
                                            // reply replaces it with the server's count. The
                                            // server message is shown whatever the result.
                                            if (response.getResult() == 1) {
                                                if (userLightInfo != null) {
                                                    userLightInfo.setIsFollow(1);
                                                    followerText.setText(String.valueOf(userExtendInfo.getFansCount() + 1));
                                                }
                                                followBtn.setVisibility(View.INVISIBLE);
                                                setFollowResult(true);
                                            }
                                            CommonUtils.showToast(response.getMsg());
                                        }
                                    });
                        }
                    });
            followPreDialog.showDialog();
        } else {
            Map params = CommonUtils.getBaseParams();
            params.put(ApiParams.KEY_FOLLOW_UID, "" + targetUid);
            HttpClient.post(ApiUrls.getUrl("/live/fans/follow"), new RequestParams(params),
                    new JSONHttpResponseHandler(ToUserRoomInfoResponse.class) {

                        @Override
                        public void onFailure(Throwable error) {
                            CommonUtils.showToastRes(R.string.fail_to_net);
                        }

                        @Override
                        public void onSuccess(HttpBaseResponse response) {
                            if (response.getResult() == 1) {
                                if (userLightInfo != null) {
                                    userLightInfo.setIsFollow(1);
                                    followerText.setText(String.valueOf(userExtendInfo.getFansCount() + 1));
                                }
                                followBtn.setVisibility(View.INVISIBLE);
                                setFollowResult(true);
                            }
                            CommonUtils.showToast(response.getMsg());
                        }
                    });
        }
    }

    /**
     * Marks the thumbnails as pending and restarts the 800 ms timer, removing any earlier post so
     * only one release is waiting. The timer or the first gallery image load ends the delay,
     * whichever comes first.
     */
    private void scheduleScrollRefresh() {
        refreshPending = true;
        pointRecycler.removeCallbacks(scrollRunnable);
        pointRecycler.postDelayed(scrollRunnable, 800L);
    }

    /**
     * Views must exist before updateActionButtons reads them. No data is fetched here because
     * onResume, which always follows, loads both replies. The call dialog state is reset here and
     * again in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_layout);
        initView();
        updateActionButtons();
        observeDynamicPush();
        int enterType = getIntent().getIntExtra("from", 0);
        Logger.INSTANCE.trackEnterFrom(enterType);
        CallDialogState.Holder.getInstance().reset();
    }

    /**
     * Stops everything that would outlive the page: the online animation, the inline video, the
     * popularity timer and a pending thumbnail release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onlineAnim != null) {
            onlineAnim.cancelAnimation();
            onlineAnim.clearAnimation();
        }
        if (videoPlayer != null) {
            videoPlayer.stopPlay();
            videoPlayer = null;
        }
        if (popularityTimer != null) {
            popularityTimer.cancel();
            popularityTimer = null;
        }
        if (pointRecycler != null) {
            pointRecycler.removeCallbacks(scrollRunnable);
        }
        CallDialogState.Holder.getInstance().reset();
    }

    /**
     * Both replies are fetched again on every resume, so returning from the edit or chat screens
     * refreshes the profile. The inline video resumes only on page 0 and only when it was not
     * stopped on purpose.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserDetailInfoLight();
        getUserDetailInfoExtend();
        if (!videoStopped) {
            if (videoPlayer != null && !videoPlayer.isPlaying() && currentPosition == 0) {
                videoPlayer.resumePlay();
            }
        }
    }

    /**
     * Pauses rather than stops the video, so onResume can continue from the same point.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (onlineAnim.isAnimating()) {
            onlineAnim.cancelAnimation();
        }
        if (videoPlayer != null) {
            videoPlayer.pausePlay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 2 is the edit screen started from the edit icon. Gallery state is cleared,
            // and onResume, which runs after this result, fetches the light data. With photos
            // empty, isSamePhotoList fails and the gallery is rebuilt from the new reply.
            if (requestCode == 2) {
                if (videoPlayer != null) {
                    videoPlayer.stopPlay();
                    videoPlayer = null;
                }
                homepageVideoUrl = null;
                videoStopped = false;
                photos.clear();
                intentCoverUrl = null;
                currentPosition = 0;
                galleryAdapter.notifyDataSetChanged();
                thumbAdapter.notifyDataSetChanged();
            } else if (requestCode == 103) {
                // Type 0 replaces the post at the given position and type 1 removes it. Nothing
                // changes when the post extra is missing or the posts tab does not exist yet.
                int type = data.getIntExtra("type", 0);
                int position = data.getIntExtra("position", 0);
                Dynamic dynamic = (Dynamic) data.getSerializableExtra(LoginConstants.DYNAMIC);
                if (dynamic != null) {
                    if (type == 0) {
                        if (momentFragment != null) {
                            momentFragment.updateDynamic(position, dynamic);
                        }
                    } else if (type == 1) {
                        if (momentFragment != null) {
                            momentFragment.deleteDynamic(position, dynamic);
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches clicks for the views registered with this listener in initView. The message
     * button and the verify badge have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_userinfo_back_icon:
                onBackPressed();
                break;
            case R.id.activity_userinfo_more_icon:
                Intent intent = new Intent(this, MsgChatSettingActivity.class);
                intent.putExtra("account", "" + targetUid);
                if (userLightInfo != null)
                    intent.putExtra("nickname", userLightInfo.getNickname());
                startActivity(intent);
                break;
            case R.id.activity_userinfo_edit_icon:
                Intent editIntent = new Intent(this, EditUserActivity.class);
                editIntent.putExtra("from", "userinfo");
                startActivityForResult(editIntent, 2);
                break;
            case R.id.activity_userinfo_live_layout:
                BalanceManager.Companion.getInstance().setRoomSource(2);
                intoParty();
                break;
            case R.id.activity_userinfo_public_btn:
                new PublishDynamicDialog(this).show();
                break;
            case R.id.activity_userinfo_video_btn:
                // A realtime status of 0 blocks the call with its own toast, checking the
                // anonymous status first. The tap is tracked in every case once the light reply
                // exists.
                if (userLightInfo != null) {
                    if (userLightInfo.getAnyous_realtime_status() == 0) {
                        CommonUtils.showToast(CommonUtils.getString(R.string.no_chat_tips));
                    } else if (userLightInfo.getRealtime_status() == 0) {
                        CommonUtils.showToast(CommonUtils.getString(R.string.reject_video_audio_tips));
                    } else {
                        ChatSessionHelper.startAvChat(this, "" + targetUid, null, userLightInfo.getNickname(),
                                AgoraAVChatType.VIDEO, AvChatSource.PROFILE);
                    }
                    ActionTracker.report(5, targetUid + "");
                }
                break;
            case R.id.activity_userinfo_follow_btn:
                if (targetUid > 0) {
                    setUserFollow();
                    try {
                        SocialTracker.Companion.followUser(3, targetUid + "");
                    } catch (Throwable t) {
                    }
                }
                break;
            // The rank background and the deck both open the honor page. The viewer's own profile
            // passes an empty uid.
            case R.id.my_honor_rank_bg:
                boolean isSelf = UserLoginInfo.getInstance().isSelf(targetUid);
                String otherUid = isSelf ? "" : "" + targetUid;
                LiveRoomLauncher.jumpByUri(new WeakReference(this), "user_rongyao", otherUid);
                break;
            case R.id.user_info_deck_layout:
                boolean me = UserLoginInfo.getInstance().isSelf(targetUid);
                String honorUid = me ? "" : "" + targetUid;
                LiveRoomLauncher.jumpByUri(new WeakReference(this), "user_rongyao", honorUid);
                break;
        }
    }

    /** Loads the posts tab again (after a post was deleted from a list elsewhere); nothing before the tabs exist. */
    public void refreshMomentList() {
        if (momentFragment != null) {
            momentFragment.refresh();
        }
    }
}

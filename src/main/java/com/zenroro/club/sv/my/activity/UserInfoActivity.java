/*
 * Renders another user's profile, or the viewer's own, as a swipeable photo header above a tabbed
 * pager holding profile details and moments. onResume calls requestUserInfo, which fetches the
 * space data over HTTP; bindUserInfo then fills the header, photo list, badges and buttons from
 * the shared userRoom field. On the first successful bind, setupViewPager creates the two
 * fragments and the tab indicator; later binds only hand the fresh userRoom to the info fragment.
 * Taps go through a single onClick switch, and onActivityResult routes results from the edit
 * screen and from moment screens back into the photo list or the moment fragment.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.rentavan.melo.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.account.manager.AccountManager;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.PagePoint;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderScrollable;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPager;
import com.zenroro.club.sv.bean.dynamic.Dynamic;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse.Photos;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse.ToUserRoom;
import com.zenroro.club.sv.call.rtc.model.CallType;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.feature.share.ShareDialog;
import com.zenroro.club.sv.core.feature.share.ShareManager;
import com.zenroro.club.sv.core.feature.video.VideoPlayer;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.dynamic.view.PublicSelectDialog;
import com.zenroro.club.sv.im.launcher.ChatLauncher;
import com.zenroro.club.sv.msg.activity.MsgChatSettingActivity;
import com.zenroro.club.sv.my.fragment.MomentListFragment;
import com.zenroro.club.sv.my.fragment.UserInfoFragment;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.util.ImageLoader;
import com.zenroro.club.sv.util.analytics.Analytics;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView;

/**
 * Acts as the click listener for every header and bottom button, and as the page listener for the
 * photo pager only; the lower tab pager gets its own anonymous listener in setupViewPager.
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener, OnPageChangeListener {
    private PagePoint pagePoint;
    private ViewPager viewPager;
    private PhotoPagerAdapter photoAdapter;
    /**
     * Backing list for PhotoPagerAdapter; it is cleared and refilled in place, so the adapter
     * always sees the current contents without being rebuilt.
     */
    private List<Photos> photos = new ArrayList<ToUserRoomInfoResponse.Photos>();
    /**
     * Target user id read from the intent; it defaults to 0 when the extra is absent, which makes
     * the follow and auth actions skip their work because they require a positive id.
     */
    private int touid;
    private TextView nicknameText;
    private TextView ageText;
    private TextView timeText;
    private ImageView flagImage;
    private TextView distanceText;
    private TextView distancePoint;
    private TextView levelText;
    /**
     * Optional image URL passed by the caller; it seeds the first photo before any data arrives
     * and is used as a preview for photo 0.
     */
    private String webAppface;
    /**
     * Moment count from the last bind; it only reaches the screen when the indicator builds its
     * titles inside setupViewPager.
     */
    private int feedNum;
    private TextView followText;
    private TextView fansText;
    private View titleMenu;
    private TextView titleText;
    private ImageView moreIcon;
    private ImageView editIcon;
    private ImageView shareIcon;
    private LinearLayout realVerifyLayout;
    private ImageView backIcon;
    private View publicButton;
    private View bottomMenu;
    private View imButton;
    private View videoButton;
    private View followButton;
    private ToUserRoom userRoom;
    private HeaderViewPager headerPager;
    private UserInfoFragment infoFragment;
    private MomentListFragment momentFragment;
    /**
     * Index order must match titles: 0 is the info fragment and 1 is the moment list, because the
     * tab pager, the indicator and the header scroller all index into this list.
     */
    public List<HeaderScrollable> fragments;
    private ImageView authPlayImage;
    private TextView appfaceAuthText;
    /**
     * Remembered so onPageSelected can restore the play button when the user swipes back to photo
     * 0.
     */
    private boolean hasHomepageVideo = false;
    private View superiorLayout;
    private TextView verifyText;
    private ImageView verifyIcon;

    /**
     * Builds the lower tab pager once, on the first successful bind or after a failed first
     * request, and ties its selected page to the header so the right fragment's list drives header
     * collapse.
     */
    private void setupViewPager(int defaultIndex) {
        fragments = new ArrayList<HeaderScrollable>();

        // The info fragment receives userRoom at creation; on the failure path userRoom may still
        // be unset here.
        infoFragment = UserInfoFragment.newInstance(touid + "", userRoom);
        momentFragment = MomentListFragment.newInstance(touid + "", defaultIndex);
        fragments.add(infoFragment);
        fragments.add(momentFragment);

        // This local pager is the lower tab pager and shadows the photo pager field of the same
        // name.
        final ViewPager viewPager = (ViewPager) findViewById(R.id.activity_userinfo_bottom_viewpager);
        final TabFragmentAdapter tabAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);

        // own page or a set feed flag opens on the moments tab
        defaultIndex = UserManager.getInstance().isSelf(touid) ? 1 : (1 == defaultIndex ? 1 : 0);
        // The tab rule: your own profile always opens on moments (1); another profile opens on
        // moments only when the feed flag is exactly 1, so a flag of 0 or 2 gives 0.
        headerPager.setCurrentScrollableContainer(fragments.get(defaultIndex));
        // Keeps the header's scroll target in step with the visible tab, so collapsing follows
        // whichever fragment the user is looking at.
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                headerPager.setCurrentScrollableContainer(fragments.get(arg0));
            }
        });

        // Switches the title bar between its transparent overlay look and its solid look,
        // depending on how far the header has collapsed.
        headerPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Float division: currentY 150 with maxY 300 gives 0.5 and keeps the overlay look;
                // 300 of 300 gives 1 and turns the bar solid. A maxY of 0 gives Infinity for any
                // positive currentY, and NaN for 0, which fails the check below.
                float radio = currentY * 1.0f / maxY;
                if (radio >= 1) {
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left));
                    titleText.setVisibility(View.VISIBLE);
                    moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.my_chat_more));
                    shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_show_top_share));
                    titleMenu.setBackgroundColor(getResources().getColor(R.color.main_title_bg));
                    titleMenu.setAlpha(radio);
                } else {
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.lile_viewpage_back));
                    titleText.setVisibility(View.GONE);
                    moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.lile_viewpage_icon));
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.userinfo_edit));
                    shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_top_share));
                    titleMenu.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
        // The starting item is set after both listeners are attached, so the header target and
        // this item agree on the same defaultIndex.
        viewPager.setCurrentItem(defaultIndex);

        // The indicator is built here, after feedNum is set by bindUserInfo, so the moments title
        // can carry the count.
        setupIndicator(viewPager, defaultIndex);
    }

    /**
     * Resolved once when the activity object is constructed; the order of the two titles must
     * match the fragments list.
     */
    private String[] titles = new String[]{AppUtils2.getString(R.string.user_data),
            AppUtils2.getString(R.string.user_moment)};

    /**
     * Binds a MagicIndicator to the tab pager: a rounded line under each title, and titles that
     * scale and bold on selection and switch pages when tapped.
     */
    private void setupIndicator(final ViewPager viewPager, int defaultIndex) {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.activity_userinfo_bottom_title);
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtil.dip2px(3.5f));
                indicator.setLineWidth(ScreenUtil.dip2px(9));
                indicator.setRoundRadius(ScreenUtil.dip2px(3.5f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.indicator_line_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBoldNormalTransitionPagerTitleView titleView = new ScaleBoldNormalTransitionPagerTitleView(context);
                // Converting both sizes the same way gives a ratio of about 0.82, so an unselected
                // title draws at roughly 18 out of the 22 text size.
                float minScale = (float) ScreenUtil.dip2px(18) / ScreenUtil.dip2px(22);
                titleView.setMinScale(minScale);
                // Only the moments tab shows a count: with feedNum 5 it reads the moments title
                // followed by 5, and with 0 nothing is appended.
                titleView.setText(index == 1 ? titles[index] + (feedNum == 0 ? "" : feedNum) : titles[index]);
                titleView.setTextSize(22);
                titleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
                titleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator track swipes; the explicit onPageSelected then highlights
        // the starting tab, which the binding alone does not report.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.onPageSelected(defaultIndex);
    }

    /**
     * Serves the two prebuilt fragments from the fragments list instead of creating them on
     * demand.
     */
    private class TabFragmentAdapter extends FragmentPagerAdapter {

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        /**
         * Left empty, so pages are never detached when they scroll out of range, and both
         * fragments stay in the manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    /**
     * Analytics id from the launching screen; it stays -1 when no tracking extra is passed and is
     * embedded in the chat and video event names.
     */
    int trackingId = -1;

    /**
     * Fills touid, webAppface and trackingId; initViews reads webAppface, so the preview photo
     * appears only if this has already run.
     */
    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        touid = intent.getIntExtra("touid", 0);
        webAppface = intent.getStringExtra("webappface");
        trackingId = intent.getIntExtra("uinfo_tracking", -1);
    }

    /**
     * Public so other screens holding this activity can ask the moment list to reload; it does
     * nothing before the tab pager exists.
     */
    public void refreshMomentList() {
        if (momentFragment != null) {
            momentFragment.refresh();
        }
    }

    @Override
    protected void initImmersionBar() {
        c.h.a.h_2 immersionBar = c.h.a.h_2.b(this);
        immersionBar.b(true, 0.2f);
        immersionBar.l();
    }

    /**
     * Photo header adapter that reuses detached image views through weak references, so pages the
     * system has collected are simply recreated.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Weak references let the garbage collector reclaim idle pages; a cleared reference yields
         * null, which createPage treats as a request for a new view.
         */
        private List<WeakReference<SimpleDraweeView>> recycledViews = new ArrayList<WeakReference<SimpleDraweeView>>();

        /**
         * Builds or reuses one page view; a new view stores a ViewHolder in its tag so a recycled
         * view can find its image through the tag.
         */
        private View createPage(SimpleDraweeView image, int position) {
            ViewHolder holder;
            if (image == null) {
                image = new SimpleDraweeView(UserInfoActivity.this) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        // drawing failures are logged instead of crashing the page
                        try {
                            super.onDraw(canvas);
                            return;
                        } catch (Exception e) {
                            AppLogger.getInstance().logException(e);
                            return;
                        }
                    }
                };
                GenericDraweeHierarchy hierarchy = image.getHierarchy();
                hierarchy.a(0);
                hierarchy.a(com.facebook.k0.f.r.b_2.g);
                image.setScaleType(ScaleType.CENTER_CROP);
                holder = new ViewHolder();
                holder.imageView = image;
                image.setTag(holder);
            } else {
                holder = (ViewHolder) image.getTag();
            }
            // The guard leaves a recycled view with its old image when the position is out of
            // range; since position is below the size, the modulo leaves it unchanged, for example
            // 2 % 3 = 2.
            if (photos != null && position < photos.size()) {
                bindImage(position, holder.imageView, photos.get(position % photos.size()).getImg_url());
            }
            return image;
        }

        /**
         * Photo 0 is loaded together with the caller's image URL when one was passed, so the
         * header can show it while the real photo loads; the other photos load plainly.
         */
        private void bindImage(int possion, SimpleDraweeView imageView, String appface) {
            if (possion == 0 && !TextUtils.isEmpty(webAppface)) {
                AppUtils2.loadImageWithPreview(imageView, webAppface, appface);
            } else {
                AppUtils2.loadImage(imageView, appface);
            }
        }

        /**
         * Only image pages are recycled; the view is removed from the pager before it is queued
         * for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof ImageView) {
                SimpleDraweeView imageView = (SimpleDraweeView) object;
                container.removeView(imageView);
                recycledViews.add(new WeakReference<SimpleDraweeView>(imageView));
            }
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which
         * is how a refilled photos list reaches the screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Takes the oldest recycled reference first; if it was collected, createPage receives null
         * and builds a fresh view, and either way the entry is removed.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (recycledViews.size() > 0 && recycledViews.get(0) != null) {
                view = createPage(recycledViews.get(0).get(), position);
                recycledViews.remove(0);
            } else {
                view = createPage(null, position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Tag holder so createPage can recover the image view from a recycled page.
     */
    private class ViewHolder {
        SimpleDraweeView imageView;
    }

    /**
     * Runs on every onResume, so returning from any screen refreshes the profile; a result other
     * than 1 or a missing data object leaves the screen as it was.
     */
    public void requestUserInfo() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("touid", touid + "");
        RequestParams requestParams = new RequestParams(params);
        HttpClient.request(ApiUrls.buildUrl("/v1-1/user/space"), requestParams, new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse userRoomInfo = (ToUserRoomInfoResponse) response;
                    if (userRoomInfo.getData() != null) {
                        userRoom = userRoomInfo.getData();
                        bindUserInfo();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed first request still builds the tabs, on the info tab, so the lower area
                // is never left empty; later failures only show the toast.
                if (infoFragment == null) {
                    setupViewPager(0);
                }
                AppUtils2.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * Sets button visibility from who is viewed; it runs before any data arrives, and bindUserInfo
     * later adjusts the follow button for other users.
     */
    private void initData() {
        if (UserManager.getInstance().isSelf(touid)) {
            bottomMenu.setVisibility(View.GONE);
            publicButton.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden follow button keeps its space in the
            // layout.
            followButton.setVisibility(View.INVISIBLE);
        } else {
            bottomMenu.setVisibility(View.VISIBLE);
            publicButton.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one fetched userRoom to every header view and then either creates the tabs or
     * updates the info fragment; it does nothing while userRoom is null.
     */
    private void bindUserInfo() {
        if (userRoom != null) {
            if (userRoom.getRealpersonverify() == 1) {
                realVerifyLayout.setVisibility(View.VISIBLE);
                appfaceAuthText.setBackgroundResource(R.drawable.shape_rect_corners_50_main_left);
                appfaceAuthText.setTextColor(getResources().getColor(R.color.white));
                appfaceAuthText.setText(AppUtils2.getString(R.string.appface_auth));
            } else {
                realVerifyLayout.setVisibility(View.GONE);
                appfaceAuthText.setBackgroundResource(R.drawable.shape_rect_corners_50_c5c5c5_left);
                appfaceAuthText.setTextColor(getResources().getColor(R.color.color_5b5b5b));
                appfaceAuthText.setText(AppUtils2.getString(R.string.appface_auth_none));
            }
            // The button is marked selected when either status is 0, matching the two refusal
            // cases that onClick checks before starting a call.
            if (userRoom.getAnyous_realtime_status() == 0 || userRoom.getRealtime_status() == 0) {
                videoButton.setSelected(true);
            } else {
                videoButton.setSelected(false);
            }
            fansText.setText(userRoom.getFansCount() + "");
            followText.setText(userRoom.getFollowCount() + "");

            photos.clear();
            List<Photos> photoList = userRoom.getPhoto();
            // With no photos the avatar URL becomes a single photo, so the header always has at
            // least one page after a bind.
            if (photoList != null && photoList.size() > 0) {
                photos.addAll(photoList);
            } else {
                String appface = userRoom.getAppface();
                Photos photo = new Photos();
                photo.setImg_url(appface);
                photos.add(photo);
            }
            pagePoint.setPointCount(photos.size());
            // The dots are reset here because the adapter rebuilds every page on the next line.
            // They are synced to the pager's current item further below.
            pagePoint.setPointSelected(0);
            photoAdapter.notifyDataSetChanged();

            titleText.setText(userRoom.getNickname());
            nicknameText.setText(userRoom.getNickname());
            AppUtils2.bindAgeView(ageText, userRoom.getSex(), userRoom.getAge());

            AppUtils2.bindLevelView(levelText, userRoom.getSex(), userRoom.getWealthLevel(), userRoom.getCharmLevel());

            // Sex 2 has two badge levels (1 and 2) with different text and artwork; any other sex
            // value has one badge for level 1, and every other level hides the badge.
            if (userRoom.getSex() == 2) {
                if (userRoom.getVerifyLevel() == 1) {
                    superiorLayout.setVisibility(View.VISIBLE);
                    verifyText.setBackgroundResource(R.drawable.shape_youzhi_bg);
                    verifyText.setText(AppUtils2.getString(R.string.verify_superior_girl));
                    verifyIcon.setBackgroundResource(R.drawable.icon_user_youzhi);
                } else if (userRoom.getVerifyLevel() == 2) {
                    superiorLayout.setVisibility(View.VISIBLE);
                    verifyText.setText(AppUtils2.getString(R.string.verify_goddess));
                    verifyText.setBackgroundResource(R.drawable.shape_nvshen_bg);
                    verifyIcon.setBackgroundResource(R.drawable.icon_user_nvshen);
                } else {
                    superiorLayout.setVisibility(View.GONE);
                }
            } else {
                if (userRoom.getVerifyLevel() == 1) {
                    superiorLayout.setVisibility(View.VISIBLE);
                    verifyText.setText(AppUtils2.getString(R.string.verify_boy));
                    verifyText.setBackgroundResource(R.drawable.shape_daren_bg);
                    verifyIcon.setBackgroundResource(R.drawable.icon_user_daren);
                } else {
                    superiorLayout.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(userRoom.getFlag())) {
                flagImage.setVisibility(View.GONE);
            } else {
                ImageLoader.display(flagImage, userRoom.getFlag());
                flagImage.setVisibility(View.VISIBLE);
            }
            // The distance text and its separator dot are shown or hidden together, so no dot is
            // left over when there is no distance.
            String distance = userRoom.getDistance();
            if (!TextUtils.isEmpty(distance)) {
                distanceText.setText(distance);
                distanceText.setVisibility(View.VISIBLE);
                distancePoint.setVisibility(View.VISIBLE);
            } else {
                distanceText.setVisibility(View.GONE);
                distancePoint.setVisibility(View.GONE);
            }

            timeText.setText(userRoom.getTime());
            // Online flag 1 colours the time text green; any other value colours it grey.
            timeText.setTextColor(userRoom.getOnlineflg() == 1 ? getResources().getColor(R.color.color_07da66) : getResources().getColor(R.color.gray_99));

            // The click handler reads userRoom when tapped, so it plays the video from the most
            // recent bind.
            if (!TextUtils.isEmpty(userRoom.getHomepage_video())) {
                hasHomepageVideo = true;
                authPlayImage.setVisibility(View.VISIBLE);
                authPlayImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPlayer.play(UserInfoActivity.this, userRoom.getHomepage_video());
                    }
                });
            } else {
                hasHomepageVideo = false;
                authPlayImage.setVisibility(View.GONE);
            }
            // Reapplies the current page's rules, so dots, the verify badge and the play button
            // match the page that is showing after the rebuild.
            onPageSelected(viewPager.getCurrentItem());
            // Only other users' profiles change the follow button; initData already made it
            // invisible on your own.
            if (!UserManager.getInstance().isSelf(touid)) {
                if (userRoom.getIsFollow() == 0) {
                    followButton.setVisibility(View.VISIBLE);
                } else {
                    followButton.setVisibility(View.INVISIBLE);
                }
            }
            // feedNum must be set before setupViewPager builds the indicator titles; once the tabs
            // exist, a new count is stored but the titles are not rebuilt.
            feedNum = userRoom.getFeedNum();
            // momentFragment acts as the marker that the tabs were built, so setupViewPager runs
            // at most once per activity instance from this path.
            if (momentFragment == null) {
                setupViewPager(userRoom.getIsfeed());
            } else {
                if (infoFragment != null) {
                    infoFragment.setUserRoom(userRoom);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_userinfo_layout);
        // Views must be looked up before initData touches their visibility.
        initViews();
        initData();
    }

    /**
     * Looks up the views and attaches click handlers; it also sets up the photo pager, seeded with
     * the caller's image when one was passed.
     */
    public void initViews() {
        titleMenu = findViewById(R.id.activity_userinfo_title_menu);
        titleText = (TextView) findViewById(R.id.activity_userinfo_title_text);
        backIcon = (ImageView) findViewById(R.id.activity_userinfo_back_icon);
        moreIcon = (ImageView) findViewById(R.id.activity_userinfo_more_icon);
        editIcon = (ImageView) findViewById(R.id.activity_userinfo_edit_icon);
        shareIcon = (ImageView) findViewById(R.id.activity_userinfo_share_icon);
        backIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.activity_userinfo_viewpager);
        // The local named photos shadows the field, so the field is written through this.
        if (!TextUtils.isEmpty(webAppface)) {
            Photos photos = new Photos();
            photos.setImg_url(webAppface);
            this.photos.add(photos);
        }
        photoAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(photoAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side alive, so nearby photos do not reload while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        pagePoint = (PagePoint) findViewById(R.id.activity_userinfo_picture_point);

        authPlayImage = (ImageView) findViewById(R.id.activity_userinfo_auth_play_img);
        appfaceAuthText = (TextView) findViewById(R.id.activity_userinfo_appface_auth);
        ImageView ivRealLogo = (ImageView) findViewById(R.id.iv_real_logo);
        realVerifyLayout = (LinearLayout) findViewById(R.id.real_verify_layout);
        superiorLayout = findViewById(R.id.activity_userinfo_superior);
        verifyText = (TextView) findViewById(R.id.tv_content);
        verifyIcon = (ImageView) findViewById(R.id.iv_icon);

        appfaceAuthText.setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.activity_userinfo_nickname);
        ageText = (TextView) findViewById(R.id.activity_userinfo_age);
        levelText = (TextView) findViewById(R.id.activity_userinfo_level);
        timeText = (TextView) findViewById(R.id.activity_userinfo_time);
        flagImage = (ImageView) findViewById(R.id.activity_userinfo_flags);
        distanceText = (TextView) findViewById(R.id.activity_userinfo_time_distance);
        distancePoint = (TextView) findViewById(R.id.activity_userinfo_time_point2);

        publicButton = findViewById(R.id.activity_userinfo_public_btn);
        bottomMenu = findViewById(R.id.activity_userinfo_bottom_menu);
        videoButton = findViewById(R.id.activity_userinfo_video_btn);
        followButton = findViewById(R.id.activity_userinfo_follow_btn);
        imButton = findViewById(R.id.activity_userinfo_im_btn);

        fansText = (TextView) findViewById(R.id.tv_follower);
        followText = (TextView) findViewById(R.id.tv_follow);

        publicButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        imButton.setOnClickListener(this);

        headerPager = (HeaderViewPager) findViewById(R.id.activity_userinfo_parent);
    }

    /**
     * On result 1 the displayed fan count is the stored count plus one and the button hides; the
     * server message is toasted whatever the result.
     */
    public void followUser() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("follow_uid", touid + "");
        RequestParams requestParams = new RequestParams(params);
        HttpClient.request(ApiUrls.buildUrl("/live/fans/follow"), requestParams, new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    if (userRoom != null) {
                        userRoom.setIsFollow(1);
                        fansText.setText((userRoom.getFansCount() + 1) + "");
                    }
                    followButton.setVisibility(View.INVISIBLE);
                }
                AppUtils2.showToast(response.getMsg());
            }

            @Override
            public void onFailure(Throwable e) {
                AppUtils2.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * Handles every click registered in initViews; actions that need profile data are skipped
     * while userRoom is null.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_userinfo_back_icon:
                finish();
                break;

            case R.id.activity_userinfo_edit_icon:
                intent = new Intent(this, EditUserActivity.class);
                intent.putExtra("from", "userinfo");
                startActivityForResult(intent, 2);
                break;

            case R.id.activity_userinfo_share_icon: {
                // The share link combines the homepage path, the account query string and the
                // viewed user's id.
                String url = ApiUrls.buildUrl("/event/jump/homepage") + "?" + AccountManager.getInstance().getQueryString() + "&touid=" + touid;
                ShareDialog dialog = new ShareDialog(this, UserManager.getInstance().getUid() + "", url);
                dialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onShare(String platform) {
                        // Sharing your own page uses your stored nickname and avatar; another page
                        // uses userRoom and does nothing before it loads. In both cases the
                        // description text depends on the viewer's sex, not the viewed user's.
                        if (UserManager.getInstance().isSelf(touid)) {
                            ShareManager.getInstance().share(platform,
                                    AppUtils2.formatString(R.string.share_user_page_title,
                                            UserManager.getInstance().getNickname()),
                                    UserManager.getInstance().getAppface(), url,
                                    UserManager.getInstance().getSex() == 2 ? AppUtils2.getString(R.string.share_user_page_content_girl) :
                                            AppUtils2.getString(R.string.share_user_page_content_boy));
                        } else if (userRoom != null) {
                            ShareManager.getInstance().share(platform,
                                    AppUtils2.formatString(R.string.share_user_page_title,
                                            userRoom.getNickname()),
                                    userRoom.getAppface(), url,
                                    UserManager.getInstance().getSex() == 2 ? AppUtils2.getString(R.string.share_user_page_content_girl) :
                                            AppUtils2.getString(R.string.share_user_page_content_boy));
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
                dialog.show();
                break;
            }
            case R.id.activity_userinfo_appface_auth:
                // Verify status 1 or 2 opens the result screen for anyone; other statuses open the
                // verification flow only on your own profile and do nothing for others.
                if (touid > 0 && userRoom != null) {
                    if (userRoom.getRealpersonverify() == 1 || userRoom.getRealpersonverify() == 2) {
                        Intent authIntent = new Intent(this, AppfaceAuthResultActivity.class);
                        authIntent.putExtra("tuid", touid + "");
                        startActivity(authIntent);
                    } else {
                        if (UserManager.getInstance().getUid() == touid) {
                            Intent appfaceAuthIntent = new Intent(this, AppfaceAuthActivity.class);
                            appfaceAuthIntent.putExtra("realpersoncomplete", userRoom.getRealpersoncomplete());
                            startActivity(appfaceAuthIntent);
                        }
                    }
                }
                break;
            case R.id.activity_userinfo_more_icon:
                intent = new Intent(this, MsgChatSettingActivity.class);
                intent.putExtra("account", "" + touid);
                if (userRoom != null) {
                    intent.putExtra("nickname", userRoom.getNickname());
                }
                startActivity(intent);
                break;
            case R.id.activity_userinfo_public_btn:
                PublicSelectDialog dialog = new PublicSelectDialog(this);
                dialog.show();
                break;
            // The checks run in order: an anonymous status of 0 shows the no-chat tip first, then
            // a realtime status of 0 shows the refusal tip, and only when both are non-zero is the
            // video call started.
            case R.id.activity_userinfo_video_btn:
                if (userRoom != null) {
                    if (userRoom.getAnyous_realtime_status() == 0) {
                        AppUtils2.showToast(AppUtils2.getString(R.string.no_chat_tips));
                    } else if (userRoom.getRealtime_status() == 0) {
                        AppUtils2.showToast(AppUtils2.getString(R.string.reject_video_audio_tips));
                    } else {
                        // 可以聊天视频
                        Analytics.onEvent("analy_chart_video", UserManager.getInstance().getSex() + "_track_" + trackingId);
                        ChatLauncher.startCall(this, touid + "", null, userRoom.getNickname(), CallType.VIDEO);
                    }
                }
                break;
            case R.id.activity_userinfo_follow_btn:
                if (touid > 0) {
                    followUser();
                }
                break;
            case R.id.activity_userinfo_im_btn:
                if (userRoom != null) {
                    // The event name joins the viewer's sex and trackingId, so with sex 2 and no
                    // tracking extra it becomes 2_track_-1.
                    Analytics.onEvent("analy_chart_msg", UserManager.getInstance().getSex() + "_track_" + trackingId);
                    ChatLauncher.startChat(this, touid+"", null, userRoom.getNickname());
                }
                break;
        }

    }

    /**
     * Code 2 comes from the edit screen started in onClick; codes 100 and 101 carry a changed or
     * new moment that is applied to the moment fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // Emptying the photos and dropping the caller's image clears the header; the
                // onResume that follows the result refetches and rebinds it.
                photos.clear();
                webAppface = null;
                photoAdapter.notifyDataSetChanged();
            } else if (requestCode == 100) {
                int type = data.getIntExtra("type", 0);
                int position = data.getIntExtra("position", 0);
                Dynamic newDy = (Dynamic) data.getSerializableExtra("dynamic");
                if (newDy != null) {
                    if (type == 0) {
                        if (momentFragment != null) {
                            momentFragment.updateDynamic(position, newDy);
                        }
                    } else if (type == 1) {
                        if (momentFragment != null) {
                            momentFragment.removeDynamic(position, newDy);
                        }
                    }
                }
            } else if (requestCode == 101) {
                // A newly published moment is appended to the list without waiting for a refetch.
                Dynamic newDy = (Dynamic) data.getSerializableExtra("dynamic");
                if (momentFragment != null) {
                    momentFragment.addDynamic(newDy);
                }
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Photo pager callback, also called directly by bindUserInfo; it moves the dots and shows the
     * verify badge and play button only on photo 0.
     */
    @Override
    public void onPageSelected(int arg0) {
        pagePoint.setPointSelected(arg0);

        if (arg0 > 0) {
            authPlayImage.setVisibility(View.GONE);
            realVerifyLayout.setVisibility(View.GONE);
        } else {
            // At photo 0 this reads userRoom, which bindUserInfo sets before it calls this method.
            if (userRoom.getRealpersonverify() == 1) {
                realVerifyLayout.setVisibility(View.VISIBLE);
            } else {
                realVerifyLayout.setVisibility(View.GONE);
            }
            if (hasHomepageVideo) {
                authPlayImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here keeps the profile current after returning from editing, chatting or any
        // other screen.
        requestUserInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

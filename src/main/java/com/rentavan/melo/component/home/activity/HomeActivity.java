package com.rentavan.melo.component.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewpager2.widget.ViewPager2;

import com.common.other.menu.HomeMenu;
import com.rentavan.melo.R;
import com.rentavan.melo.component.dialog.manager.DialogManager2;
import com.rentavan.melo.component.find.fragment.new0.FindFragment;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragment;
import com.rentavan.melo.component.my.fragment.MyNewFragment;
import com.rentavan.melo.component.vlive.fragment.HomeLiveFragment;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.fragment.FragmentItemAdapter;
import constants.LoginConstants;

/**
 * The home screen, opened after a login and by links (LiveRoomLauncher) with the route to follow
 * in uri_type and uri_param, by a push (notification_extra_bundle) and by the splash (jump_key,
 * jump_value). It holds the tab pages in a ViewPager2 (one FragmentItemAdapter page per HomeMenu,
 * its id from HomeMenuIds) and a bottom bar with one tab per page.
 */
public class HomeActivity extends BaseActivity {

    /** The route a link asked for, or null. */
    public String uriType;
    public String uriParam;
    /** What a push or the splash passed on, or null. */
    public Bundle notificationBundle;
    public String jumpKey;
    public String jumpValue;

    /** The menus of the pages, in the order of the bottom bar; pages.get(i) is menus.get(i)'s page. */
    private final List<HomeMenu> menus = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private ViewPager2 pager;
    private LinearLayout tabBar;
    /** The home's start-up work (HomeViewModel), from the activity's store with its default factory and extras. */
    private final ViewModelLazy<HomeViewModel> viewModel = new ViewModelLazy<>(
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(HomeViewModel.class), new HomeActivityViewModelStore(this),
            new HomeActivityDefaultFactory(this), new HomeActivityCreationExtras(null, this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        pager = findViewById(R.id.home_pager);
        tabBar = findViewById(R.id.home_tab_bar);
        // The tab pages that are in the build; each comes
        // in as addPage(menu, fragment).
        addPage(HomeMenu.HOME_LIVE, new HomeLiveFragment());
        addPage(HomeMenu.HOME_MTACH_PLANET, new FindFragment());
        addPage(HomeMenu.HOME_IM_MSG, MsgNewFragment.newInstance(false));
        addPage(HomeMenu.HOME_USER_CENTER, MyNewFragment.Companion.newInstance());
        List<Long> ids = new ArrayList<>();
        for (HomeMenu menu : menus) {
            ids.add(HomeMenuIdsKt.getId(menu));
        }
        pager.setUserInputEnabled(false);
        pager.setAdapter(new FragmentItemAdapter(this, pages, ids));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        buildTabBar();
        // The first-screen pop-ups (daily sign-in, alerts, guides), one after another.
        DialogManager2.Companion.getInstance().initDialog(this);
        viewModel.getValue().initialize();
        if (savedInstanceState == null) {
            // Once per start of the app (not when the screen is made again).
            viewModel.getValue().getInitCfg();
            viewModel.getValue().getMsgSetting();
            // Every third day signed in, the prompt to complete the profile (its OK opens the profile editor).
            if (com.rentavan.melo.component.home.dialog.PerfectInfoDialogHelper.getInstance().shouldShowPerfectDialog()) {
                new com.rentavan.melo.component.home.dialog.PerfectUserInfoDialog(this).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.getValue().checkBillingConnection();
    }

    /** Adds a tab page; called before the adapter is set in onCreate. */
    private void addPage(HomeMenu menu, Fragment page) {
        menus.add(menu);
        pages.add(page);
    }

    private void buildTabBar() {
        tabBar.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < menus.size(); i++) {
            View tab = inflater.inflate(R.layout.item_home_tab, tabBar, false);
            ((TextView) tab.findViewById(R.id.home_tab_title)).setText(titleOf(menus.get(i)));
            final HomeMenu menu = menus.get(i);
            tab.setOnClickListener(v -> toSelectTab(menu));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        tabBar.setVisibility(menus.isEmpty() ? View.GONE : View.VISIBLE);
        markSelected(pager.getCurrentItem());
    }

    private static int titleOf(HomeMenu menu) {
        switch (menu) {
            case HOME_LIVE:
            case HOME_AR_LIVE:
            case HOME_AUDIO_LIVE:
            case HOME_AR_APRTY:
                return R.string.home_tab_live;
            case HOME_MTACH_PLANET:
            case HOME_DYNAMIC:
            case HOME_AR_DYNAMIC:
                return R.string.home_tab_find;
            case HOME_IM_MSG:
            case HOME_AR_MSG:
                return R.string.home_tab_msg;
            default:
                return R.string.home_tab_me;
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }

    /** Shows the page of [menu]; a menu without a page here changes nothing. */
    public void toSelectTab(HomeMenu menu) {
        int index = menus.indexOf(menu);
        if (index >= 0 && pager != null) {
            pager.setCurrentItem(index, false);
        }
    }

    /** The menu of the page showing, or null when there is no page. */
    public HomeMenu currentMenu() {
        if (pager == null || menus.isEmpty()) {
            return null;
        }
        return menus.get(pager.getCurrentItem());
    }

    /** Shows or hides the dot on the me tab (the "me" page has something new). */
    public void showMyTabDot(boolean show) {
        int index = menus.indexOf(HomeMenu.HOME_USER_CENTER);
        if (index < 0) {
            index = menus.indexOf(HomeMenu.HOME_AR_USER_CENTER);
        }
        if (index >= 0 && index < tabBar.getChildCount()) {
            tabBar.getChildAt(index).findViewById(R.id.home_tab_dot).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        if (intent != null) {
            uriType = intent.getStringExtra(LoginConstants.EXTRA_URI_TYPE);
            uriParam = intent.getStringExtra(LoginConstants.EXTRA_URI_PARAM);
            notificationBundle = intent.getBundleExtra("notification_extra_bundle");
            jumpKey = intent.getStringExtra("jump_key");
            jumpValue = intent.getStringExtra("jump_value");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        followLink();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        followLink();
    }

    /**
     * Follows the route a link asked for, once: "live_room" opens the live room uriParam (from the
     * live list, LiveRoomLauncher), with the entry that led there; "appface_auth" the face verification;
     * "mall" the decoration shop; "noble_center" the noble centre page.
     */
    private void followLink() {
        if ("live_room".equals(uriType) && uriParam != null && !uriParam.isEmpty()) {
            uriType = null;
            com.rentavan.melo.component.vlive.ui.live.LiveOnActivity.start(this, uriParam,
                    getIntent().getStringExtra("enter_from"));
        } else if ("appface_auth".equals(uriType)) {
            // The real-person (face) verification, asked for by the wallet's and the superior page's entries.
            uriType = null;
            startActivity(new Intent(this, com.rentavan.melo.common.livedetection.ui.activity.FaceDetectionResultActivity.class));
        } else if ("mall".equals(uriType)) {
            // The decoration shop (a "me" page entry), on the tab uriParam names when it names one.
            uriType = null;
            Intent shop = new Intent(this, com.rentavan.melo.common.shopping.shop.ShopActivity.class);
            if (uriParam != null && !uriParam.isEmpty() && android.text.TextUtils.isDigitsOnly(uriParam)) {
                shop.putExtra("pageType", uriParam);
            }
            startActivity(shop);
        } else if ("video_call".equals(uriType) && uriParam != null && !uriParam.isEmpty()) {
            // A video call with the user uriParam (a call retention offer's button).
            uriType = null;
            com.rentavan.melo.component.msg.session.ChatSessionHelper.startAvChat(this, uriParam, null, null,
                    com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType.VIDEO,
                    com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource.AV_RETENTION_DIALOG);
        } else if ("dynamic_square".equals(uriType)) {
            // The moments square (the messages list's square row): tab "0" its news of me (likes and
            // comments on one's moments), any other the square's feed itself.
            uriType = null;
            startActivity(new Intent(this, "0".equals(uriParam)
                    ? com.rentavan.melo.component.msg.newmsg.activity.InteractiveMessageActivity.class
                    : com.rentavan.melo.component.feed.activity.FeedDiscoverActivity.class));
        } else if ("noble_center".equals(uriType)) {
            // The noble centre page (where a noble privilege leads one who is not a noble), in the app's web screen.
            uriType = null;
            launcher.LiveRoomLauncher.openWebPage(this, getString(R.string.noble_center_title),
                    api.ApiUrls.getUrl(api.ApiUrls.NOBLE_CENTER));
        }
    }
}

/*
 * Binds RecommendUser rows for a recycler list in which each item's type picks how it is drawn:
 * type 0 is a user card and type 1 is a carousel of banners taken from the item's tabs. A user
 * card shows the avatar, nickname and location, an age tag styled by sex, a level and a
 * verification badge, and one intro chosen at random. It also shows a video-call button and
 * verified and online markers. Because rows are recycled, the badge, level and marker views are
 * set to shown or hidden on every bind. The mode field only affects whether the video-call button
 * is hidden.
 */
package com.zenroro.club.sv.find.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.club.sv.utils.AppUtils2;
import com.zenroro.club.sv.utils.ImageLoader;
import com.zenroro.club.sv.utils.RandomUtil;
import com.zenroro.club.sv.utils.analytics.Analytics;
import com.zenroro.club.sv.tracking.ButtonType;
import com.zenroro.club.sv.base.ui.view.TagTextView;
import com.zenroro.club.sv.base.ui.view.banner.BannerView;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.RecommendUser;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.avchat.call.model.CallType;
import com.zenroro.club.sv.logic.user.UserManager;
import com.zenroro.club.sv.im.call.ChatLauncher;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FindChildAdapter extends BaseMultiItemQuickAdapter<RecommendUser, BaseViewHolder> {
    /**
     * Set by the constructor. In convert, mode 0 together with a current user of sex 2 hides the
     * video-call button.
     */
    private int mode = 0;

    public FindChildAdapter(List<RecommendUser> data, int mode) {
        super(data);
        this.mode = mode;
        // BaseMultiItemQuickAdapter picks a row's layout from the item's type: 0 gets the user
        // card layout, and 1 and 2 both get the banner layout.
        addItemType(0, R.layout.fragment_find_item);
        addItemType(1, R.layout.fragment_find_item_banner);
        addItemType(2, R.layout.fragment_find_item_banner);
    }

    @Override
    protected void convert(BaseViewHolder holder, final RecommendUser user) {
        // Type 0 fills a user card and type 1 fills a banner carousel.
        switch (holder.getItemViewType()){
            case 0:
                //加载头像
                ImageView imageView = holder.getView(R.id.fragment_find_item_appface);
                ImageLoader.load(imageView, user.getAppface_webp());
                //加载用户昵称
                holder.setText(R.id.fragment_find_item_nickname, user.getNickname());
                holder.setText(R.id.fragment_find_item_position, user.getLocation());

                //加载多item tag
                if (user.getSex() == 1) {//男性
                    // In BaseViewHolder, setGone with true makes the view visible, so the level
                    // tag shows for sex 1 users and is hidden in the other branch.
                    holder.setGone(R.id.fragment_find_item_level, true);
                    holder.setText(R.id.fragment_find_item_age, user.getAge());
                    holder.getView(R.id.fragment_find_item_age).setBackgroundResource(R.drawable.user_sex_boy);
                    AppUtils2.setLevelText((TextView) holder.getView(R.id.fragment_find_item_level), 1, user.getLevel());
                    View superior = holder.getView(R.id.fragment_find_item_superior);
                    // Sex 1 users have a single badge style, for verify level 1. Any other level
                    // hides the badge view, so a recycled row does not keep a badge from an
                    // earlier user.
                    switch (user.getVerifyLevel()) {
                        case 1:
                            superior.setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_content, AppUtils2.getString(R.string.verify_boy));
                            holder.setBackgroundRes(R.id.tv_content,R.drawable.shape_daren_bg);
                            holder.setBackgroundRes(R.id.iv_icon,R.drawable.icon_user_daren);

                            break;
                        default:
                            superior.setVisibility(View.GONE);


                    }
                }
                else
                {//女性
                    holder.setText(R.id.fragment_find_item_age, user.getAge());
                    holder.getView(R.id.fragment_find_item_age).setBackgroundResource(R.drawable.user_sex_girl);
                    holder.setGone(R.id.fragment_find_item_level, false);
                    View superior = holder.getView(R.id.fragment_find_item_superior);
                    // For users of any other sex, levels 1 and 2 each set their own text,
                    // background and icon, and every other value hides the badge.
                    switch (user.getVerifyLevel()) {
                        case 1:
                            superior.setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_content, AppUtils2.getString(R.string.verify_superior_girl));
                            holder.setBackgroundRes(R.id.tv_content,R.drawable.shape_youzhi_bg);
                            holder.setBackgroundRes(R.id.iv_icon,R.drawable.icon_user_youzhi);
                            break;
                        case 2:
                            superior.setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_content, AppUtils2.getString(R.string.verify_goddess));
                            holder.setBackgroundRes(R.id.tv_content,R.drawable.shape_nvshen_bg);
                            holder.setBackgroundRes(R.id.iv_icon,R.drawable.icon_user_nvshen);
                            break;
                        default:
                            superior.setVisibility(View.GONE);


                    }
                }
                // Candidate intro kinds are 1 (intro text) always, 2 (trade name) only with a
                // non-empty trade name, and 3 (skill tags) only with at least one skill. For
                // example, a user with a trade and no skills gives [1, 2].
                List<Integer> types = new ArrayList<>();
                types.add(1);   //个人简介
                if (user.getTrade() != null && !TextUtils.isEmpty(user.getTrade().getName())) {
                    types.add(2);   //行业
                }
                if (user.getSkill() != null && user.getSkill().size() > 0) {
                    types.add(3);   //技能
                }

                final LinearLayout llIntroContainer = (LinearLayout) holder.getView(R.id.ll_intro_container);
                // Removes skill tags added by an earlier bind of this recycled row, so tags do not
                // pile up when kind 3 is chosen again.
                llIntroContainer.removeAllViewsInLayout();
                final TextView fragment_find_item_intro = (TextView) holder.getView(R.id.fragment_find_item_intro);
                final ImageView iv_video_chat = (ImageView) holder.getView(R.id.iv_video_chat);

                UserManager userManager = UserManager.getInstance();
                // The check uses the signed-in user's sex, not the listed user's, together with
                // the adapter's mode.
                if (userManager.getSex() == 2 && mode == 0) {
                    iv_video_chat.setVisibility(View.GONE);
                }
                // A new listener replaces the old one on each bind, so a recycled button calls the
                // user of its current row. The analytics label joins the current user's sex,
                // "_track_" and the video button's value. The call goes to the listed user's uid,
                // passed as a string, as a video call.
                iv_video_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user != null) {
                            UserManager userManager1 = UserManager.getInstance();
                            String label = "" + userManager1.getSex() + "_track_" + ButtonType.VIDEOBTN.getValue();
                            Analytics.onEvent("analy_chart_video", label);
                            ChatLauncher.startCall(mContext, "" + user.getUid(), null, user.getNickname(), CallType.VIDEO);

                        }
                    }
                });

                //随机选择一种简介展示方式
                int randomIndex = RandomUtil.nextInt(types.size());
                // The kind is drawn again on every bind, so the same user's row can show a
                // different intro after it scrolls away and back. Kind 2 is only in the list when
                // the trade name exists, so getTrade() is non-null in that case.
                final int type = types.get(randomIndex);
                switch (type) {
                    case 1:
                        fragment_find_item_intro.setVisibility(View.VISIBLE);
                        llIntroContainer.setVisibility(View.GONE);
                        fragment_find_item_intro.setText("" + user.getIntro());
                        break;
                    case 2:
                        fragment_find_item_intro.setText("" + user.getTrade().getName());
                        fragment_find_item_intro.setVisibility(View.VISIBLE);
                        llIntroContainer.setVisibility(View.GONE);
                        break;
                    case 3:
                        fragment_find_item_intro.setVisibility(View.GONE);
                        llIntroContainer.setVisibility(View.VISIBLE);
                        // At most two skill tags are added. The first gets 0 as TagTextView's
                        // third argument and later ones get 6, based on how many children the
                        // container already holds. Sex 1 users show each skill's girl name, and
                        // others show its plain name.
                        int showSize = 2;
                        int count = 0;
                        for (Skill skill : user.getSkill()) {
                            if (count < showSize) {
                                if (user.getSex() == 1) {
                                    llIntroContainer.addView(new TagTextView(mContext, skill.getGirl_name(), llIntroContainer.getChildCount() <= 0 ? 0 : 6));
                                } else {
                                    llIntroContainer.addView(new TagTextView(mContext, skill.getName(), llIntroContainer.getChildCount() <= 0 ? 0 : 6));

                                }
                                count++;
                            } else {
                                break;
                            }
                        }
                        break;
                }

                // The real-verify marker shows only when isVerfy is 1.
                holder.setGone(R.id.real_verify_layout, user.getIsVerfy() == 1 ? true : false);
                View on_line_layout = holder.getView(R.id.on_line_layout);
                // For an online user the online marker shows, and the iv_online view shows only
                // when the location is non-empty. Offline users have the whole marker hidden.
                if (user.getOnline() == 1) {
                    on_line_layout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(user.getLocation())){
                        holder.setGone(R.id.iv_online, false);
                    }else {
                        holder.setGone(R.id.iv_online, true);
                    }
                } else {
                    on_line_layout.setVisibility(View.GONE);
                }

                break;
            case 1:
            final List<Banner> banners = user.getTabs();
            final BannerView bannerView = holder.getView(R.id.fragment_find_item_banner);
            // A new factory is set on every bind, and its click listeners get their context
            // through this BannerView.
            bannerView.setBannerFactory(new BannerItemFactory(this, bannerView));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            bannerView.setDataList(banners);
            bannerView.startPlay();
            // Margins of 15dp left and right and 6dp top and bottom, converted to pixels by
            // ScreenUtil, are written into the layout params object the view already holds.
            layoutParams.setMargins(ScreenUtil.dip2px(15), ScreenUtil.dip2px(6), ScreenUtil.dip2px(15), ScreenUtil.dip2px(6));
        break;
        }
    }
}

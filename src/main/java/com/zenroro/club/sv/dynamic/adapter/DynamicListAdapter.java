/*
 * Binds a mixed RecyclerView list of posts (Dynamic), comments (DynamicComment), a comment header
 * and a horizontal recommendation strip, and picks each row's layout from its item type. convert
 * fills a post row with author details, badges, text with on-demand translation, media chosen by
 * type, counters and action buttons. Each action sends an HttpClient request. On a result of 1 it
 * changes the same Dynamic objects held in getData() and calls a notify method, so the rows rebind
 * from them. Translation, like and follow state are kept on the model objects, so any rebind
 * redraws them. When the top activity is DynamicDetailActivity, delete and block hand the post
 * back as that activity's result instead of editing the list.
 */
package com.zenroro.club.sv.dynamic.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityHolder;
import com.zenroro.club.sv.TrackConstants.ButtonType;
import com.zenroro.club.sv.base.ui.view.LikeView;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.rentavan.melo.data.bean.dynamic.Dynamic;
import com.rentavan.melo.data.bean.dynamic.DynamicComment;
import com.rentavan.melo.data.bean.dynamic.DynamicImg;
import com.rentavan.melo.data.bean.dynamic.TranslateModel;
import com.rentavan.melo.data.bean.http.TranslateResponse;
import com.zenroro.club.sv.bean.http.dynamic.DynamicRecommendResponse;
import com.zenroro.club.sv.avchat.call.model.CallType;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.core.common.media.VideoPlayer;
import com.zenroro.club.sv.core.feature.share.ShareDialog;
import com.zenroro.club.sv.core.feature.share.ShareManager;
import com.zenroro.club.sv.core.user.UserManager;
import account.AccountManager;
import com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity;
import com.zenroro.club.sv.dynamic.view.ContentDialog;
import com.zenroro.club.sv.dynamic.view.DynamicMenuDialog;
import com.zenroro.club.sv.sweet.ui.adapter.SecretFriendAdapter;
import com.zenroro.club.sv.find.list.model.ItemEvents;
import com.zenroro.club.sv.sweet.ui.item.model.ListItem;
import com.zenroro.club.sv.find.list.model.item.RecommendGroup;
import com.zenroro.club.sv.find.list.model.item.RecommendItem;
import com.zenroro.club.sv.im.chat.ChatLauncher;
import com.rentavan.melo.component.my.activity.UserInfoActivity;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.utils.DisplayUtils;
import image.loader.ImageLoader;
import com.zenroro.club.sv.utils.TranslateChecker;
import analytics.Analytics;
import appcontext.AppContext;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used for dialogs, resources and launching screens; convert also uses the base adapter's
     * mContext in a few places.
     */
    Context context;
    /**
     * Decides where a tapped post opens: FeedList opens the feed view, and any other mode opens
     * the detail view.
     */
    ListMode listMode;

    /**
     * Only FeedList is checked in this adapter; every other value takes the default branch of the
     * item click handler.
     */
    public enum ListMode {
        Detail,
        SweetList, FeedList, UserFeed
    }

    private LayoutInflater inflater;
    /**
     * When true, a post row shows the post time, hides the age and online marks, and keeps the
     * follow button hidden. When false, the time view shows distance and skill instead.
     */
    private boolean showTime;

    /**
     * Size limits for a single image or video poster, where 0 means not yet computed. Both are
     * filled on the first bindSingleImage call and kept for the adapter's life.
     */
    private int maxImageWidth = 0;
    private int maxImageHeight = 0;

    /**
     * Registers nine item types. Types 1 to 5 share the post layout and differ only in how convert
     * fills the media area. RecyclerView pools holders by view type, so a recycled type-1 holder
     * only rebinds type-1 items. The media helpers rely on this when they inflate their child
     * layout just once per holder.
     */
    public DynamicListAdapter(Context context, List<MultiItemEntity> data, ListMode listMode, boolean showTime) {
        super(data);
        this.listMode = listMode;
        this.context = context;
        this.showTime = showTime;
        addItemType(0, R.layout.dynamic_list_item_empty);
        addItemType(1, R.layout.dynamic_list_item);
        addItemType(2, R.layout.dynamic_list_item);
        addItemType(3, R.layout.dynamic_list_item);
        addItemType(4, R.layout.dynamic_list_item);
        addItemType(5, R.layout.dynamic_list_item);
        addItemType(6, R.layout.dynamic_list_item_comment_title);
        addItemType(7, R.layout.dynamic_list_item_comment);
        addItemType(8, R.layout.fragment_find_item_recommend);
        inflater = LayoutInflater.from(context);

        // A tapped post opens in the feed or detail screen, depending on listMode, with its
        // adapter position. A tapped comment opens a chat with its author unless the uid is empty
        // or belongs to the current user. Taps on other row types do nothing here.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity data = (MultiItemEntity) adapter.getItem(position);
                if (data instanceof Dynamic) {
                    switch (DynamicListAdapter.this.listMode) {
                        case FeedList:
                            BannerRouter.openFeed(0, (Dynamic) data,position);
                            break;
                        default:
                            BannerRouter.openDetail(0, (Dynamic) data,position);
                    }
                } else if (data instanceof DynamicComment) {
                    DynamicComment comment = (DynamicComment) data;
                    if (!TextUtils.isEmpty(comment.getUid())) {
                        if (!UserManager.getInstance().isSelf(comment.getUid())) {
                            ChatLauncher.start(context, comment.getUid(), null, comment.getUname());
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws a post's or comment's text and the toggle label under it. With isClick false it only
     * renders the stored state: the translation when showTransContent is set and a translation
     * exists, otherwise the original. It also installs a tap handler that calls back in with
     * isClick true. With isClick true it flips the state: original to translated when a
     * translation is cached, original to a loading label plus a server request when none is
     * cached, and translated back to original otherwise.
     */
    private void bindTranslateText(int position, TextView contentText, TextView translateView, TranslateModel dynamic, boolean isClick) {
        String content;
        // Any TranslateModel that is not a Dynamic is cast to DynamicComment, so only these two
        // model types may be passed in.
        if (dynamic instanceof Dynamic) {
            content = ((Dynamic) dynamic).getContent();
        } else {
            content = ((DynamicComment) dynamic).getContent();
        }
        boolean isShowTransContent = dynamic.isShowTransContent();
        String translate_content = dynamic.getTranslate_content();
        if (!isClick) {
            if (isShowTransContent && !TextUtils.isEmpty(translate_content)) {
                contentText.setText(translate_content);
                translateView.setText(AppUtils2.getString(R.string.view_original));
            } else {
                contentText.setText(content);
                translateView.setText(AppUtils2.getString(R.string.translation_full_text));
            }
            // The handler keeps the position passed in at bind time; requestTranslation later
            // refreshes the row at that captured position.
            translateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindTranslateText(position, contentText, translateView, dynamic, true);
                }
            });
        } else {
            if (!isShowTransContent) {
                if (!TextUtils.isEmpty(translate_content)) {
                    contentText.setText(translate_content);
                    dynamic.setShowTransContent(true);
                    translateView.setText(AppUtils2.getString(R.string.view_original));
                } else {
                    // The loading label remains until requestTranslation's callback calls
                    // notifyItemChanged. That rebind runs this method again with isClick false and
                    // redraws either the translation or the original.
                    translateView.setText(AppUtils2.getString(R.string.loading));
                    requestTranslation(position, content, dynamic);
                }
            } else {
                translateView.setText(AppUtils2.getString(R.string.translation_full_text));
                dynamic.setShowTransContent(false);
                contentText.setText(content);
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the post on the server. On result 1 in the detail
     * screen, the post is returned as result type 1 and the screen closes; on any other screen the
     * post is removed from this list. On any other result the server message is shown and the
     * dialog stays open; a network failure only shows a toast.
     */
    private void showDeleteDialog(int position, final Dynamic dynamic) {

        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(AppUtils2.getString(R.string.sure_delete_this_moment));
        dialog.setNegativeButton(AppUtils2.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(AppUtils2.getString(R.string.ok3), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = AppUtils2.createParams();
                params.put("dynamic_id", dynamic.getDynamic_id());
                String url = ApiUrls.getUrl("/feed/dynamic/delete");
                HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        AppUtils2.showToast(AppUtils2.getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            dialog.dismiss();
                            Activity topActivity = ActivityHolder.getTopActivity();
                            // The top activity is read when the response arrives, so the branch
                            // depends on the screen on top at that moment, not the one where the
                            // menu was opened.
                            if (topActivity.getClass().equals(DynamicDetailActivity.class)) {
                                Intent intent = new Intent();
                                intent.putExtra("type", 1);
                                intent.putExtra("dynamic", dynamic);
                                topActivity.setResult(Activity.RESULT_OK, intent);
                                topActivity.finish();
                            } else {
                                // The post's index is looked up now, since the list may have
                                // changed after the menu was opened.
                                int index = -1;
                                // Posts are matched by dynamic_id rather than by object identity,
                                // and only the first match is removed.
                                for (int i = 0; i < getData().size(); i++) {
                                    MultiItemEntity entity = getData().get(i);
                                    if (entity instanceof Dynamic && TextUtils.equals(dynamic.getDynamic_id(), ((Dynamic) entity).getDynamic_id())) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    getData().remove(index);
                                    notifyItemRemoved(index);
                                    // Rebinding every row after the removed one refreshes the
                                    // positions captured by their listeners, such as those used
                                    // for translation and like refreshes. For example, removing
                                    // index 2 of 6 leaves 5 items and rebinds indices 2 to 4.
                                    notifyItemRangeChanged(index, getData().size() - index);
                                }
                                // When the list becomes empty on the user profile screen, that
                                // screen is asked to reload its moment list.
                                if (getData().size() == 0 && topActivity.getClass().equals(UserInfoActivity.class)) {
                                    ((UserInfoActivity) topActivity).refreshMomentList();
                                }

                            }
                        } else {
                            AppUtils2.showToast(response.getMsg());
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Sends the text to the translation endpoint, with the current user's uid as target_uid. The
     * model's translating flag blocks duplicate requests while one is in flight and is cleared on
     * every outcome. On success the output is cached in translate_content and showTransContent is
     * set. On every outcome the row at position is rebound, so bindTranslateText replaces the
     * loading label.
     */
    private void requestTranslation(int position, String content, TranslateModel dynamic) {
        if (dynamic.isTranslating()) {
            return;
        }
        dynamic.setTranslating(true);
        Map<String, String> params = AppUtils2.createParams();
        params.put("input", content);
        params.put("target_uid", "" + UserManager.getInstance().getUid());
        String url = ApiUrls.getUrl("/v1-1/im/msg_trans");
        HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(TranslateResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                dynamic.setTranslating(false);
                notifyItemChanged(position);
                AppUtils2.showToast(AppUtils2.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Success also needs non-null data and output. Any other reply is treated like a
                // failure, and the server message is shown.
                TranslateResponse translation = (TranslateResponse) response;
                if (translation.getResult() == 1 && translation.getData() != null && translation.getData().getOutput() != null) {
                    dynamic.setTranslate_content(translation.getData().getOutput());
                    dynamic.setShowTransContent(true);
                    dynamic.setTranslating(false);
                    notifyItemChanged(position);
                } else {
                    dynamic.setTranslating(false);
                    notifyItemChanged(position);
                    AppUtils2.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Receives the recommendation strip's "check more" tap; when it is null, the tap does nothing.
     */
    ItemEvents.ItemListener actionListener;

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                final Dynamic dynamic = (Dynamic) item;
                final SimpleDraweeView photo = holder.getView(R.id.dynamic_list_item_photo);
                final View online = holder.getView(R.id.dynamic_list_item_online);
                final TextView name = holder.getView(R.id.dynamic_list_item_name);
                final TextView level = holder.getView(R.id.dynamic_list_item_level);
                final TextView time = holder.getView(R.id.dynamic_list_item_time);
                final TextView age = holder.getView(R.id.dynamic_list_item_age);
                final ImageView iv_delete = holder.getView(R.id.iv_delete_item);

                // Time mode shows the post time in the time view and hides the age and online
                // marks.
                if (showTime) {
                    time.setText(dynamic.getTime());
                    age.setVisibility(View.GONE);
                    online.setVisibility(View.GONE);
                } else {
                    if (dynamic.getSex() == 2) {
                        level.setVisibility(View.GONE);
                    }

                    if (dynamic.getOnlineflg() == 0) {
                        online.setVisibility(View.GONE);
                    } else {
                        online.setVisibility(View.VISIBLE);
                    }

                    // Builds "distance | skill", dropping the distance part when the distance is
                    // empty or "0". For example, distance "3km" with skill "Dance" gives "3km |
                    // Dance"; distance "0" gives "Dance"; distance "3km" with no skill gives "3km
                    // | ".
                    time.setText(TextUtils.isEmpty(dynamic.getDistance()) ? (TextUtils.isEmpty(dynamic.getSkill()) ? "" : dynamic.getSkill()) : (dynamic.getDistance().equals("0") ? "" : dynamic.getDistance() + " | ") + (TextUtils.isEmpty(dynamic.getSkill()) ? "" : dynamic.getSkill()));
                    AppUtils2.bindAge(age, dynamic.getSex(), dynamic.getAge());
                }
                // BaseViewHolder.setGone shows the view when its flag is true and sets it GONE
                // otherwise, so the verified mark appears only when isVerfy is 1.
                if (dynamic.getIsVerfy() == 1) {
                    holder.setGone(R.id.real_verify_layout, true);
                } else {
                    holder.setGone(R.id.real_verify_layout, false);
                }

                // For sex 2, verifyLevel 1 and 2 each pick their own label, background and icon.
                // For any other sex only verifyLevel 1 has a badge. Every other level hides the
                // badge.
                if (dynamic.getSex() == 2) {
                    final View superior = holder.getView(R.id.dynamic_list_item_superior);
                    if (dynamic.getVerifyLevel() == 1) {
                        superior.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, AppUtils2.getString(R.string.verify_superior_girl));
                        holder.setBackgroundRes(R.id.tv_content, R.drawable.shape_youzhi_bg);
                        holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_youzhi);
                    } else if (dynamic.getVerifyLevel() == 2) {
                        superior.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, AppUtils2.getString(R.string.verify_goddess));
                        holder.setBackgroundRes(R.id.tv_content, R.drawable.shape_nvshen_bg);
                        holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_nvshen);
                    } else {
                        superior.setVisibility(View.GONE);
                    }
                } else {
                    final View superior = holder.getView(R.id.dynamic_list_item_superior);
                    if (dynamic.getVerifyLevel() == 1) {
                        superior.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, AppUtils2.getString(R.string.verify_boy));
                        holder.setBackgroundRes(R.id.tv_content, R.drawable.shape_daren_bg);
                        holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_daren);
                    } else {
                        superior.setVisibility(View.GONE);
                    }
                }

                // The menu button appears only on the current user's own posts.
                if (UserManager.getInstance().isSelf(dynamic.getUid())) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
                iv_delete.setOnClickListener(v -> {
                    DynamicMenuDialog menuDialog = new DynamicMenuDialog(context, dynamic.getUid());
                    menuDialog.setCallback(new DynamicMenuDialog.ICallback() {
                        @Override
                        public void onDelete() {
                            menuDialog.dismiss();
                            // getAdapterPosition is read at tap time, so it gives the row's
                            // current place rather than its place when it was bound.
                            showDeleteDialog(holder.getAdapterPosition(), dynamic);
                        }

                        @Override
                        public void onBlock() {
                            menuDialog.dismiss();
                            blockDynamic(dynamic);
                        }
                    });
                    menuDialog.show();
                });

                ImageLoader.loadAvatar(photo, dynamic.getAppface());
                name.setText(dynamic.getUname());
                AppUtils2.bindLevel(level, dynamic.getSex(), dynamic.getLevel());

                // The avatar, name, level and time views all open the author's profile. The uid is
                // parsed with Integer.valueOf, so it must be a decimal integer string; an empty
                // uid makes the tap do nothing.
                View.OnClickListener openPersonalPage = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(dynamic.getUid())) {
                            BannerRouter.openUserProfile(context, Integer.valueOf(dynamic.getUid()), dynamic.getAppface());
                        }
                    }
                };
                photo.setOnClickListener(openPersonalPage);
                name.setOnClickListener(openPersonalPage);
                level.setOnClickListener(openPersonalPage);
                time.setOnClickListener(openPersonalPage);

                String content = dynamic.getContent();

                TextView contentView = holder.getView(R.id.dynamic_list_item_content);

                TextView translate = holder.getView(R.id.dynamic_list_item_translate);
                View layout_translate = holder.getView(R.id.layout_translate);

                View follow = holder.getView(R.id.dynamic_list_item_follow);
                View videoCall = holder.getView(R.id.fragment_feed_item_video);
                TextView visibleTV = holder.getView(R.id.dynamic_list_item_private);
                // Own posts get no follow or video call button. They get a privacy label from the
                // visible code (2 shows none, 0 close friends only, 1 only me), and their text is
                // shown as is with the translation row hidden.
                if (UserManager.getInstance().isSelf(dynamic.getUid())) {
                    follow.setVisibility(View.GONE);
                    videoCall.setVisibility(View.GONE);
                    if (dynamic.getVisible() == 2) {
                        visibleTV.setVisibility(View.GONE);
                    } else if (dynamic.getVisible() == 0) {
                        visibleTV.setText(AppUtils2.getString(R.string.close_friends_only));
                        visibleTV.setVisibility(View.VISIBLE);
                    } else if (dynamic.getVisible() == 1) {
                        visibleTV.setText(AppUtils2.getString(R.string.myself_only));
                        visibleTV.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setText(content);
                    } else {
                        contentView.setVisibility(View.GONE);
                    }
                    layout_translate.setVisibility(View.GONE);
                } else {
                    visibleTV.setVisibility(View.GONE);
                    videoCall.setVisibility(View.VISIBLE);
                    // The follow button is hidden when the author is already followed or in time
                    // mode. It is INVISIBLE rather than GONE, so it still takes layout space, and
                    // the video button is widened to 50dp with a different background.
                    if (showTime || dynamic.getNoticeflg() == 1) {
                        follow.setVisibility(View.INVISIBLE);//不显示左滑入口时将宽度设定为 50
                        videoCall.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_video_go));
                        ViewGroup.LayoutParams layoutParams = videoCall.getLayoutParams();
                        layoutParams.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(50);
                        videoCall.setLayoutParams(layoutParams);
                    } else {
                        follow.setVisibility(View.VISIBLE);//显示左滑入口时将宽度设定为 40
                        // Resets the alpha and offset that playFollowSwipeAnimation may have left
                        // on a recycled row's follow view.
                        follow.setAlpha(1);
                        follow.setTranslationX(0);
                        videoCall.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_video_right));
                        ViewGroup.LayoutParams layoutParams = videoCall.getLayoutParams();
                        layoutParams.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(40);
                        videoCall.setLayoutParams(layoutParams);
                    }
                    follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("analy_feed_follow");
                            // The follow request itself is sent from the animation's end callback,
                            // not here.
                            playFollowSwipeAnimation(follow, videoCall, dynamic);
                        }
                    });


                    // Starts a video-type chat with the author. The analytics label joins the
                    // current user id with the feed video button's track value.
                    videoCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dynamic != null) {
                                Analytics.logEventWithLabel("analy_chart_video", UserManager.getInstance().getUserId() + "_track_" + ButtonType.FEEDVIDEOBTN.getValue());//视频通话入口
                                ChatLauncher.start(mContext, "" + dynamic.getUid(), null, dynamic.getUname(), CallType.VIDEO);
                            }
                        }
                    });
                    // Other users' posts with text go through bindTranslateText, so a previously
                    // chosen translation is redrawn after recycling. The toggle row is shown only
                    // when TranslateChecker says the text needs translating.
                    if (!TextUtils.isEmpty(content)) {
                        contentView.setVisibility(View.VISIBLE);
                        // This bind-time position is the one requestTranslation later refreshes
                        // once a translation arrives.
                        bindTranslateText(holder.getAdapterPosition(), contentView, translate, dynamic, false);

                        boolean needsTranslate = TranslateChecker.needsTranslate(dynamic.getContent());
                        if (needsTranslate) {
                            translate.setVisibility(View.VISIBLE);
                            layout_translate.setVisibility(View.VISIBLE);
                        } else {
                            layout_translate.setVisibility(View.GONE);
                        }
                    } else {
                        contentView.setVisibility(View.GONE);
                        layout_translate.setVisibility(View.GONE);
                    }
                }

                final FrameLayout imgParent = holder.getView(R.id.dynamic_list_item_img_parent);
                // The media area depends on the type. Type 1 shows a single image from the first
                // entry of getImgs, so that list must be non-empty. Type 2 shows the video's
                // poster with a play mark, type 3 exactly two images, type 4 a grid, and type 5
                // has no media.
                switch (holder.getItemViewType()) {
                    case 1:
                        bindSingleImage(imgParent, false, dynamic.getImgs().get(0));
                        break;
                    case 2:
                        bindSingleImage(imgParent, true, dynamic.getVideo());
                        break;
                    case 3:
                        bindTwoImages(imgParent, dynamic.getImgs());
                        break;
                    case 4:
                        bindImageGrid(imgParent, dynamic.getImgs());
                        break;
                    case 5:
                        imgParent.setVisibility(View.GONE);
                        break;
                }
                // Each counter shows its label text at 0 and the number otherwise.
                holder.setText(R.id.dynamic_list_item_love_num, dynamic.getZannum() == 0 ? this.context.getResources().getString(R.string.like) : "" + dynamic.getZannum());
                holder.setText(R.id.dynamic_list_item_gift_num, dynamic.getGiftnum() == 0 ? this.context.getResources().getString(R.string.giving_gift) : "" + dynamic.getGiftnum());
                holder.setText(R.id.dynamic_list_item_msg_num, dynamic.getCommentnum() == 0 ? this.context.getResources().getString(R.string.dynamic_comment) : "" + dynamic.getCommentnum());
                // Taps on these views go to the item-child click listener the host sets on the
                // adapter, not to handlers in this class.
                holder.addOnClickListener(R.id.dynamic_list_item_gift_parent);
                holder.addOnClickListener(R.id.dynamic_list_item_msg_parent);

                final ImageView loveImg = holder.getView(R.id.dynamic_list_item_love);
                final LikeView love = holder.getView(R.id.dynamic_list_item_love_anim);

                // The heart image follows zanflg, and a value of 1 shows the filled drawable.
                loveImg.setImageResource(dynamic.getZanflg() == 1 ? R.drawable.dynamic_item_love_click : R.drawable.dynamic_item_love);

                loveImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that DoubleUtils counts as a fast double click are ignored.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }

                        if (UserManager.getInstance().isSelf(dynamic.getUid())) {
                            AppUtils2.showToastRes(R.string.does_not_support_likes);
                            return;
                        }

                        // When zanflg is 1, the tap sends the undo request, and the row redraws
                        // only after success. Otherwise the icon is switched and the pop and
                        // LikeView animations start before the request; likeDynamic switches the
                        // icon back if the request fails.
                        if (dynamic.getZanflg() == 1) {
                            unlikeDynamic(dynamic, holder.getAdapterPosition());
                        } else {
                            // Setting LikeView unchecked without animation first means the
                            // following toggle moves it from unchecked to checked.
                            love.setCheckedWithoutAnimator(false);
                            loveImg.setImageResource(R.drawable.dynamic_item_love_click);
                            playPopAnimation(loveImg);
                            likeDynamic(dynamic, loveImg, holder.getAdapterPosition());
                            love.toggle();
                        }
                    }
                });

                final ImageView options = holder.getView(R.id.dynamic_list_item_options);
                // Own posts get the share icon and others the options icon; both open the same
                // ShareDialog.
                options.setImageDrawable(
                        AppUtils2.getDrawable(this.context, UserManager.getInstance().isSelf(dynamic.getUid()) ? R.drawable.icon_find_share : R.drawable.dynamic_item_options));
                options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share link carries the post id and the author uid as query
                        // parameters, and the same link is passed to the dialog and to the share
                        // call.
                        String shareUrl = ApiUrls.getUrl("/event/jump/dynamic") + "?" +
                                "dynamic_id=" + dynamic.getDynamic_id() + "&touid=" + dynamic.getUid();
                        ShareDialog shareDialog = new ShareDialog(DynamicListAdapter.this.context, dynamic.getUid(), shareUrl);
                        shareDialog.setListener(new ShareDialog.ShareListener() {
                            @Override
                            public void onBlock() {
                                blockDynamic(dynamic);
                                shareDialog.dismiss();
                            }

                            @Override
                            public void onShare(String platform) {
                                // The shared picture depends on the view type captured at bind
                                // time: the video poster for type 2, the author's avatar for type
                                // 5, which has no media, and otherwise the first image.
                                String img;
                                if (itemViewType == 2) {
                                    img = dynamic.getVideo().getPost();
                                } else if (itemViewType == 5) {
                                    img = dynamic.getAppface();
                                } else {
                                    img = dynamic.getImgs().get(0).getUrl();
                                }
                                ShareManager.getInstance().share(platform, AppUtils2.getString(R.string.share_dynamic_title), img, shareUrl, dynamic.getContent());
                            }

                            @Override
                            public void onShowContent() {
                                showContentDialog(dynamic.getDynamic_id());
                                shareDialog.dismiss();
                            }
                        });
                        shareDialog.show();
                    }
                });
                break;
            case 6:
                break;
            case 7:
                // Fills the avatar, name, level and time, then either translatable text or a gift
                // line, depending on the type string. When the type is null, the text, gift icon
                // and translate label are left untouched.
                DynamicComment comment = (DynamicComment) item;
                ImageLoader.loadAvatar((SimpleDraweeView) holder.getView(R.id.dynamic_list_item_photo), comment.getAppface());
                holder.setText(R.id.dynamic_list_item_comment_name, comment.getUname());
                AppUtils2.bindLevel((TextView) holder.getView(R.id.dynamic_list_item_comment_level), comment.getSex(), comment.getLevel());
                holder.setText(R.id.dynamic_list_item_comment_time, comment.getCtime());

                TextView commentContent = holder.getView(R.id.dynamic_list_item_comment_content);
                ImageView icon = holder.getView(R.id.dynamic_list_item_comment_gift_icon);

                TextView commentTranslate = holder.getView(R.id.dynamic_list_item_comment_translate);

                if (comment.getType() != null) {

                    // Types that do not end in "gift" are text comments, and the translate toggle
                    // is shown only on other users' comments.
                    if (!comment.getType().endsWith("gift")) {
                        icon.setVisibility(View.GONE);
                        commentContent.setTextColor(this.context.getResources().getColor(R.color.black));
                        bindTranslateText(holder.getAdapterPosition(), commentContent, commentTranslate, comment, false);
                        if (!UserManager.getInstance().isSelf(comment.getUid())) {
                            commentTranslate.setVisibility(View.VISIBLE);
                        } else {
                            commentTranslate.setVisibility(View.GONE);
                        }
                    } else {
                        icon.setVisibility(View.VISIBLE);
                        commentTranslate.setVisibility(View.GONE);
                        commentContent.setTextColor(this.context.getResources().getColor(R.color.color_ff3473));
                        // For example, a gift name "Rose" with count 3 gives the give_you text
                        // followed by “Rose” X3. The gift id must be a decimal integer string to
                        // build the icon URL.
                        commentContent.setText(AppUtils2.getString(R.string.give_you) + "“" + comment.getGiftname() + "” X" + comment.getGiftnum());
                        ImageLoader.load(icon, ApiUrls.giftIconUrl(Integer.valueOf(comment.getGiftid())), R.color.transparent);
                    }
                }
                break;
            case 8:
                // Each bind builds a new horizontal LinearLayoutManager and a new
                // SecretFriendAdapter, wrapping each recommended entry in a RecommendItem.
                final RecommendGroup group = (RecommendGroup) item;
                TextView checkMoreBtn = (TextView) holder.getView(R.id.check_more);
                checkMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fixed id "1000" is passed to the listener with no payload.
                        if (actionListener != null) {
                            actionListener.onSelect("1000", null);
                        }
                    }
                });
                RecyclerView recyclerView = holder.getView(R.id.fragment_find_item_recycleview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                List<ListItem> items = new ArrayList<>();
                for (DynamicRecommendResponse.DynamicRecommendItem recommendItem : group.getItems()) {
                    items.add(new RecommendItem(recommendItem));
                }
                SecretFriendAdapter adapter = new SecretFriendAdapter(this.mContext, items);
                recyclerView.setAdapter(adapter);
                break;
        }
    }

    /**
     * Fills a nine-cell grid for three or more images; two or fewer hide the whole media area.
     * Cells up to the image count show images. The rest of the last used row is INVISIBLE, so rows
     * keep three equal columns, and cells in unused rows are GONE. At most nine images are shown.
     */
    private void bindImageGrid(FrameLayout parent, final List<DynamicImg> imgs) {
        // The grid layout is inflated into the holder's media container once and reused on later
        // binds of the same view type.
        if (parent.getChildCount() == 0) {
            parent.addView(inflater.inflate(R.layout.dynamic_list_item_image_more, null, false));
        }
        SimpleDraweeView[] imgViews = new SimpleDraweeView[]{
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img1),
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img2),
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img3),
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img4),
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img5),
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img6),
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img7),
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img8),
                (SimpleDraweeView) parent.findViewById(R.id.dynamic_list_item_image_img9)};
        if (imgs != null && imgs.size() > 2) {
            final int imgSize = imgs.size();
            // Counts the rows used, rounding up. For 5 images, (5 - 1) / 3 + 1 = 2 rows, so cells
            // 0 to 4 load images, cell 5 is INVISIBLE and cells 6 to 8 are GONE.
            final int rowSize = (imgSize - 1) / 3 + 1;
            for (int i = 0; i < imgViews.length; i++) {
                final int index;
                if (i < imgSize) {
                    imgViews[i].setVisibility(View.VISIBLE);
                    index = i;
                    ImageLoader.load(imgViews[i], imgs.get(i).getUrl());
                    // index is a final copy of i, so each cell opens the preview at its own image.
                    imgViews[i].setOnClickListener(v -> {
                        openImagePreview(imgs, index, false);
                    });
                } else if (i < rowSize * 3) {
                    imgViews[i].setVisibility(View.INVISIBLE);
                } else {
                    imgViews[i].setVisibility(View.GONE);
                }
            }
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes and loads one image or video poster. A wider-than-tall image gets a height of half the
     * usable screen width and a width scaled by its aspect ratio, up to maxImageWidth. A taller
     * one keeps that width and gets a scaled height, up to maxImageHeight. A square one is a
     * square of that side. A null img hides both the picture and the play mark.
     */
    private void bindSingleImage(FrameLayout parent, final boolean isVideo, final DynamicImg img) {
        if (parent.getChildCount() == 0) {
            parent.addView(inflater.inflate(R.layout.dynamic_list_item_image_single, null, false));
        }
        final ImageView imgView = (ImageView) parent.findViewById(R.id.dynamic_list_item_image_single_img);
        final ImageView playImgView = (ImageView) parent.findViewById(R.id.dynamic_list_item_image_single_play);
        if (img != null) {
            imgView.setVisibility(View.VISIBLE);
            int iWidth, iHeight;
            // Example at a screen width of 1080 px and density 3: (1080 - 120) / 2 = 480,
            // maxImageWidth is 1080 - 90 = 990 and maxImageHeight is 480 * 224 / 168 = 640. A
            // 1600x900 image becomes 853x480, and a 900x1600 image becomes 480x853, capped to
            // 480x640.
            iWidth = (int) ((DisplayUtils.screenWidth - ScreenUtil.dip2px(40)) / 2f);
            // The limits are computed once, from the screen width at the first bind, and then
            // reused.
            if (maxImageWidth == 0) {
                maxImageWidth = (int) (DisplayUtils.screenWidth - ScreenUtil.dip2px(30));
                maxImageHeight = iWidth * 224 / 168;
            }

            // A zero side makes the ratio infinite; the int cast turns that into
            // Integer.MAX_VALUE, and the cap then reduces it to the maximum. A 0x0 image falls
            // into the square branch.
            int width = img.getWidth();
            int height = img.getHeight();
            if (width > height) {
                //图片是长方形, 长边显示为目标宽度
                iHeight = iWidth;
                iWidth = (int) (iHeight * (width / (float) height));
                if (iWidth >= maxImageWidth) {
                    iWidth = maxImageWidth;
                }
            } else if (width < height) {
                //图片是纵方形, 长边显示为目标高度
                iHeight = (int) (iWidth * (height / (float) width));
                if (iHeight >= maxImageHeight) {
                    iHeight = maxImageHeight;
                }
            } else {
                //图片是正方形, iWidth和iHeight不变
                iHeight = iWidth;
            }

            // The picture's layout params are cast to FrameLayout.LayoutParams, so its parent must
            // be a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgView.getLayoutParams();
            lp.width = iWidth;
            lp.height = iHeight;
            imgView.setLayoutParams(lp);

            final String url;
            // A video shows the poster from getPost, while tapping it plays getUrl through
            // openImagePreview.
            if (isVideo) {
                url = img.getPost();
                playImgView.setVisibility(View.VISIBLE);
            } else {
                url = img.getUrl();
                playImgView.setVisibility(View.GONE);
            }
            ImageLoader.load(imgView, url);

            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<DynamicImg> imgs = new ArrayList<>();
                    imgs.add(img);
                    openImagePreview(imgs, 0, isVideo);
                }
            });
        } else {
            imgView.setVisibility(View.GONE);
            playImgView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a full-screen view. A video plays the first entry's URL. Images are each turned into a
     * LocalMedia, with url2 as the path and url as the compressed path, and the previewer opens at
     * index on the top activity. A null or empty list does nothing.
     */
    private void openImagePreview(List<DynamicImg> imgs, int index, boolean isVideo) {
        if (imgs == null || imgs.size() == 0) {
            return;
        }

        if (isVideo) {
            VideoPlayer.play(context, imgs.get(0).getUrl());
        } else {
            List<LocalMedia> localImgs = new ArrayList<>();
            for (DynamicImg img : imgs) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setWidth(img.getWidth());
                localMedia.setHeight(img.getHeight());
                localMedia.setPath(img.getUrl2());
                localMedia.setCompressPath(img.getUrl());

                localImgs.add(localMedia);
            }

            VideoPlayer.preview(ActivityHolder.getTopActivity(), index, localImgs);
        }
    }

    /**
     * Grows the view from scale 0 to full size over 700 ms.
     */
    private void playPopAnimation(View v) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(v, scaleX, scaleY).setDuration(700);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();
    }

    /**
     * Follows the post's author. On result 1, every post in the list by the same uid is marked
     * followed, so each of those rows hides its follow button and widens its video button on
     * rebind. Failures show a toast and leave noticeflg unchanged.
     */
    private void followUser(final Dynamic dynamic) {
        HashMap<String, String> params = AppUtils2.createParams();
        params.put("follow_uid", dynamic.getUid());
        HttpClient.request(ApiUrls.getUrl("/live/fans/follow"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToast(AppUtils2.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    AppUtils2.showToast(AppUtils2.getString(R.string.follow_success));
                    dynamic.setNoticeflg(1);
                    //判断下所有的uid 是不是一样的，将所有的数据都设置为关注。
                    for (MultiItemEntity item : getData()) {
                        if (item instanceof Dynamic) {
                            Dynamic other = (Dynamic) item;
                            if (other.getUid().equals(dynamic.getUid())) {
                                other.setNoticeflg(1);
                            }
                        }
                    }
                    // Refreshes the whole list, because posts by the same author can sit at
                    // scattered positions.
                    notifyDataSetChanged();
                } else {
                    AppUtils2.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Sends the undo request. On result 1 it clears zanflg, lowers the count and rebinds the row
     * at the position read at tap time.
     */
    private void unlikeDynamic(Dynamic dynamic, int position) {
        HashMap<String, String> params = AppUtils2.createParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        HttpClient.request(ApiUrls.getUrl("/feed/social/unzan"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToast(AppContext.getContext().getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    dynamic.setZanflg(0);
                    // A count of 0 stays 0 instead of becoming -1.
                    dynamic.setZannum(dynamic.getZannum() - 1 < 0 ? 0 : dynamic.getZannum() - 1);
                    notifyItemChanged(position);
                } else {
                    AppUtils2.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Sends the like request after convert has already switched the icon. On result 1, zanflg is
     * set, the count rises by one and the row rebinds from the model. On failure or any other
     * result, the icon is switched back and zanflg and the count stay as they were.
     */
    private void likeDynamic(Dynamic dynamic, ImageView loveImg, int position) {
        HashMap<String, String> params = AppUtils2.createParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        HttpClient.request(ApiUrls.getUrl("/feed/social/zan"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToast(AppContext.getContext().getString(R.string.fail_to_net));
                loveImg.setImageResource(R.drawable.dynamic_item_love);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    dynamic.setZanflg(1);
                    dynamic.setZannum(dynamic.getZannum() + 1);
                    notifyItemChanged(position);
                } else {
                    AppUtils2.showToast(response.getMsg());
                    loveImg.setImageResource(R.drawable.dynamic_item_love);
                }
            }
        });
    }

    /**
     * When the last item is not a comment, appending a comment adds a blank DynamicComment as a
     * header and then the comment, in one list. For example, an empty list given C becomes [blank,
     * C], and adding D then gives [blank, C, D]. The list call resolves to the base class's
     * collection overload, so it does not re-enter this method.
     */
    @Override
    public void addData(MultiItemEntity data) {
        if (data instanceof DynamicComment) {
            int size = getData().size();
            boolean addTitle = true;
            if (size > 0) {
                MultiItemEntity item = getData().get(size - 1);
                if (item instanceof DynamicComment) {
                    addTitle = false;
                }
            }
            if (addTitle) {
                List<MultiItemEntity> dataList = new ArrayList<>();
                dataList.add(new DynamicComment());
                dataList.add(data);
                addData(dataList);
                return;
            }
        }
        super.addData(data);
    }

    private void showContentDialog(String dynamicId) {
        ContentDialog contentDialog = new ContentDialog(context, dynamicId);
        contentDialog.show();
    }

    /**
     * Confirms, then asks the server to block the author. On result 1 the detail screen returns
     * the post as result type 2 and closes; on any other screen every post by that author is
     * removed from the list. The dialog closes only on result 1.
     */
    final void blockDynamic(final Dynamic dynamic) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(AppUtils2.getString(R.string.dont_watch_it_moment));
        dialog.setNegativeButton(AppUtils2.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(AppUtils2.getString(R.string.ok3), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = AppUtils2.createParams();
                params.put("tuid", dynamic.getUid());
                String url = ApiUrls.getUrl("/feed/users/black");
                HttpClient.request(url, new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        AppUtils2.showToast(AppUtils2.getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            AppUtils2.showToast(response.getMsg());
                            Activity topActivity = ActivityHolder.getTopActivity();
                            if (topActivity.getClass().equals(DynamicDetailActivity.class)) {
                                Intent intent = new Intent();
                                intent.putExtra("type", 2);
                                intent.putExtra("dynamic", dynamic);
                                topActivity.setResult(Activity.RESULT_OK, intent);
                                topActivity.finish();
                            } else {
                                int position = -1;
                                List<MultiItemEntity> data = getData();
                                // Walking from the end keeps the indices of items not yet visited
                                // stable as entries are removed. position ends as the lowest
                                // removed index and only signals that something was removed.
                                for (int i = data.size() - 1; i >= 0; i--) {
                                    MultiItemEntity entity = data.get(i);
                                    if (!(entity instanceof Dynamic)) {
                                        continue;
                                    }
                                    Dynamic tmpDynamic = (Dynamic) entity;
                                    if (dynamic.getUid().equals(tmpDynamic.getUid())) {
                                        data.remove(i);
                                        position = i;
                                    }
                                }

                                if (position >= 0) {
                                    // Refreshes the whole list, because the removed posts can be
                                    // scattered through it.
                                    notifyDataSetChanged();
                                }
                            }
                            dialog.dismiss();
                        } else {
                            AppUtils2.showToast(response.getMsg());
                        }
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Plays the follow gesture, then follows. The follow button slides right while fading to half
     * alpha, as the video button's left edge moves 10dp to the left over the same time. At the end
     * followUser runs and the follow button becomes INVISIBLE. Taps while the follow button is not
     * VISIBLE are ignored.
     */
    void playFollowSwipeAnimation(View follow, View videoCall, Dynamic dynamic) {
        if (follow.getVisibility() != View.VISIBLE) {
            return;
        }
        // Slides by three quarters of the video button's current width; for example, a 120 px
        // button gives a 90 px slide.
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", 0f, videoCall.getWidth() * 0.75f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(follow, translateX, alpha);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets the start values, so the slide begins from the resting place even if the
                // view was left moved.
                follow.setAlpha(1);
                follow.setTranslationX(0);
                follow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                followUser(dynamic);
                follow.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        Log.d("TEst", "first:" + follow.getWidth());
        //videocall布局的左边缘向左扩展
        final int left = videoCall.getLeft();
        // At density 3, dp2px(10) is 30 px, so the left edge moves from 0 to 30 px outward.
        ValueAnimator videoCallAnimator = ValueAnimator.ofInt(0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10));
        videoCall.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_video_go));

        videoCallAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Calls layout() directly, which changes only the view's current bounds, not its
                // layout params.
                videoCall.layout(left - value, videoCall.getTop(), videoCall.getRight(), videoCall.getBottom());
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's 300 ms duration and linear interpolator apply to both child animators.
        animatorSet.setDuration(300).setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(oa, videoCallAnimator);
        animatorSet.start();
    }

    /**
     * Binds exactly two images; any other count, or null, hides the media area. Tapping either
     * image opens a preview of both, starting with the tapped one: the first image view gives
     * index 0 and the other gives index 1.
     */
    private void bindTwoImages(FrameLayout parent, final List<DynamicImg> images) {
        if (parent.getChildCount() == 0) {
            parent.addView(inflater.inflate(R.layout.dynamic_list_item_image_two, null, false));
        }
        ImageView imgView1 = (ImageView) parent.findViewById(R.id.dynamic_list_item_image_two_img1);
        ImageView imgView2 = (ImageView) parent.findViewById(R.id.dynamic_list_item_image_two_img2);
        if (images != null && images.size() == 2) {
            ImageLoader.load(imgView1, images.get(0).getUrl());
            ImageLoader.load(imgView2, images.get(1).getUrl());
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = 0;
                    if (view.getId() != R.id.dynamic_list_item_image_two_img1) {
                        index = 1;
                    }
                    openImagePreview(images, index, false);
                }
            };
            imgView1.setOnClickListener(listener);
            imgView2.setOnClickListener(listener);
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * The host sets this to receive the recommendation strip's "check more" tap.
     */
    public void setActionListener(ItemEvents.ItemListener actionListener) {
        this.actionListener = actionListener;
    }
}

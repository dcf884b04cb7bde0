/*
 * Binds one recent-conversation row of a message list from a RecentContact, as an item provider
 * with a single view type. convert is the entry point. It runs the bind helpers in a fixed order:
 * background, avatar and nickname, message preview, failure icon, time, hidden-contact marker,
 * unread badge, online or live state, level, badge icons and VIP lock markers. Most per-contact
 * facts come from the UserShipManager singleton, keyed by contact id. Optional parts of the row
 * sit in ViewStubs and are inflated on first need, so later binds of the same recycled row find
 * the inflated views instead.
 */
package app.message.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.MsgFeatureGate;
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager;
import com.rentavan.melo.component.msg.session.ChatSessionHelper;
import com.rentavan.melo.component.msg.session.extension.IMCustomAttachment;
import com.rentavan.melo.component.vip.VipSubscriptionDialogActivity;
import com.rentavan.melo.component.vip.help.VipManager;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;
import com.rentavan.melo.data.bean.HallMasterData;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.MsgSystemOfficiResponse;
import com.rentavan.melo.data.bean.http.vip.VipBaseBean;
import com.rentavan.melo.data.bean.msg.LiveInfo;
import com.rentavan.melo.data.bean.noble.NobleInfoBean;
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig;
import com.rentavan.melo.widget.view.GradientTextHelper;
import com.rentavan.melo.widget.view.GradientTextView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import launcher.LiveRoomLauncher;

import java.lang.ref.WeakReference;

import emoji.EmojiTextHelper;

import format.MessageTextFormatter;

import imageloader.ImageLoaderHolder;

import util.CommonUtils;
import util.ImageHelper;
import util.JsonUtils;
import util.AppLog;

import contact.ContactNameHelper;

import app.density.DateUtil;

import balance.BalanceManager;

public class RecentContactProvider extends BaseItemProvider<RecentContact, BaseViewHolder> {
    /**
     * When true, convert binds the level label and the offline and online branches of
     * bindLiveState show it; the live branch hides it whatever this flag says.
     */
    boolean showLevel;
    /**
     * Only compared with 1 in the live click handlers: 1 records enter source 10 for the button or
     * 9 for the avatar, and any other value records 5 or 6.
     */
    private int liveType;

    public RecentContactProvider(boolean showLevel , int liveType){
        this.showLevel=showLevel;
        this.liveType=liveType;
    }

    @Override
    public int viewType() {
        // Always 0, so every row from this provider shares one view type and the single layout
        // below.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.home_msg_list_item_default;
    }

    /**
     * Reverses what the live branch of bindLiveState shows, cancelling the animation as well as
     * hiding it. Each view is looked up and null-checked because the status group and button exist
     * only after their ViewStubs have been inflated.
     */
    private void hideLiveStatus(BaseViewHolder helper){
        View liveStatusGroup = helper.itemView.findViewById(R.id.home_msg_item_live_status_group);
        if (liveStatusGroup != null) {
            LottieAnimationView liveBtnImg = liveStatusGroup.findViewById(R.id.home_msg_item_live_party_status);
            if (liveBtnImg != null) {
                liveBtnImg.cancelAnimation();
                liveBtnImg.setVisibility(View.GONE);
            }

            View liveBtnView = liveStatusGroup.findViewById(R.id.home_msg_item_live_party_status_bg);
            if (liveBtnView != null) {
                liveBtnView.setVisibility(View.GONE);
            }
        }

        View liveBtnButton = helper.itemView.findViewById(R.id.home_msg_item_live_party_btn);
        if (liveBtnButton != null) {
            liveBtnButton.setVisibility(View.GONE);
        }
    }

    /**
     * 查找普通或stub类型的View
     */
    private View findOrInflateView(BaseViewHolder helper, int stubId, int viewId) {
        // The real view id is tried first because an inflated ViewStub removes itself from the
        // hierarchy and its id no longer resolves; on a recycled row the stub is therefore
        // inflated at most once. Returns null when neither id is found, and callers check for
        // that.
        View view = helper.itemView.findViewById(viewId);
        if (view != null) {
            return view;
        }

        View stub = helper.itemView.findViewById(stubId);
        if (stub instanceof ViewStub) {
            return ((ViewStub) stub).inflate();
        }

        return null;
    }

    private void bindHeader(TextView rightNickname, ImageView imageView, GradientTextView leftNickname,
                            RecentContact recent) {
        // The system-message account gets a fixed icon and the official title. The title goes in
        // the plain right-hand TextView when the preview text is empty, and in the gradient left
        // one otherwise.
        String account = recent.getContactId();
        if (account.equals(SystemMessageConfig.getSystemMessageUid())) {
            // Clearing the pending image request and both URL tags stops an avatar load started
            // for a contact this row showed before from landing later. With the loaded tag gone,
            // the next normal bind of the row reloads its avatar.
            Glide.with(imageView).clear(imageView);
            imageView.setTag(R.id.tag_loaded_image_url, null);
            imageView.setTag(R.id.tag_loading_image_url, null);
            imageView.setImageResource(R.drawable.icon_message_inform);
            String ext = getMessageText(recent);
            if (TextUtils.isEmpty(ext)) {
                rightNickname.setVisibility(View.VISIBLE);
                leftNickname.setVisibility(View.GONE);
                rightNickname.setText(CommonUtils.getString(R.string.official_msg));
            } else {
                rightNickname.setVisibility(View.GONE);
                leftNickname.setVisibility(View.VISIBLE);
                leftNickname.setText(CommonUtils.getString(R.string.official_msg));
            }
            // Reset to the default colour so a recycled row does not keep a previous contact's
            // gradient.
            GradientTextHelper.applyColors(leftNickname, "#333333");
        } else {
            // A null avatar URL becomes an empty string so it can be compared and stored in the
            // tags.
            String url = ContactNameHelper.getAvatarUrl(account);
            if (url == null) {
                url = "";
            }
            // Two tags prevent repeat loads: the loaded tag holds the URL that finished
            // successfully, and the loading tag holds the URL most recently requested. Rebinding
            // the same contact after its avatar finished skips the load. Switching to another
            // contact clears the loaded tag and starts a new load.
            Object loadedUrl = imageView.getTag(R.id.tag_loaded_image_url);
            if (!(loadedUrl instanceof String) || !loadedUrl.equals(url)) {
                imageView.setTag(R.id.tag_loaded_image_url, null);
                imageView.setTag(R.id.tag_loading_image_url, url);
                String finalUrl = url;
                ImageHelper.loadCircleWithCallback(imageView, url, success -> {
                    // Success is recorded only if the loading tag still equals this URL, so a slow
                    // load for a contact the row no longer shows is not marked as loaded.
                    if (success && finalUrl.equals(imageView.getTag(R.id.tag_loading_image_url))) {
                        imageView.setTag(R.id.tag_loaded_image_url, finalUrl);
                    }
                });
            }

            // A ship name from UserShipManager takes precedence; the ContactNameHelper display
            // name is used when it is null or empty.
            String text = UserShipManager.Companion.getInstance().getShipName(account);
            String defaultName = ContactNameHelper.getDisplayName(account, recent.getSessionType());
            if (TextUtils.isEmpty(text)) {
                text = defaultName;
            }
            // setText is skipped when the text already matches, avoiding a redundant update on
            // rebinding.
            if (!TextUtils.equals(leftNickname.getText(), text)) {
                leftNickname.setText(text);
            }
            // Colour priority is nickname colours through GradientTextHelper first, then a single
            // honour colour parsed with Color.parseColor, then the default #333333.
            String strColor = UserShipManager.Companion.getInstance().getHonorColor(account);
            String nicknameColor = UserShipManager.Companion.getInstance().getNicknameColors(account);
            if (!TextUtils.isEmpty(nicknameColor)) {
                GradientTextHelper.applyColors(leftNickname, nicknameColor);
            } else if (!TextUtils.isEmpty(strColor)) {
                leftNickname.setTextColor(Color.parseColor(strColor));
            }else {
                GradientTextHelper.applyColors(leftNickname, "#333333");
            }
        }
    }

    /**
     * Showing inflates the level stub if needed. Hiding only looks up the already inflated layout,
     * so a row whose stub was never inflated is left as it is rather than inflated just to be
     * hidden.
     */
    private void setLevelVisible(BaseViewHolder helper, boolean visible) {
        if (visible) {
            // 获取或inflate Level
            View levelLayout = findOrInflateView(helper, R.id.msg_level_stub, R.id.msg_level_layout);
            if (levelLayout != null) {
                levelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            View levelLayout = helper.itemView.findViewById(R.id.msg_level_layout);
            if (levelLayout != null) {
                levelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The nameplate shows only when the noble type id is above 0, and the custom icon also needs a
     * non-empty icon URL. A null bean, or an id of 0 or less, hides both views.
     */
    private void bindNoble(TextView textView, ImageView imageView, String account) {
        //自定义勋章设置
        NobleInfoBean customAuthBean = UserShipManager.Companion.getInstance().getNobleInfo(account);
        if (customAuthBean != null && customAuthBean.getNoble_type_id() > 0) {
            textView.setVisibility(View.VISIBLE);
            CommonUtils.setNameplate(textView, customAuthBean.getNoble_type_id());

            // 系统贵族非贵族勋章
            if (!TextUtils.isEmpty(customAuthBean.getNoble_custom_auth_icon())) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().loadImage(imageView, customAuthBean.getNoble_custom_auth_icon());
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * For a VIP type above 0 the view is handed to CommonUtils.setVipIcon; otherwise it is hidden
     * here.
     */
    private void bindVip(ImageView vip, String account) {
        VipBaseBean vipBaseBean = UserShipManager.Companion.getInstance().getVipInfo(account);
        if (vipBaseBean != null && vipBaseBean.getVip_type() > 0) {
            CommonUtils.setVipIcon(vip, vipBaseBean.getVip_type());
        } else {
            vip.setVisibility(View.GONE);
        }
    }

    private void bindBackground(View container, RecentContact recent) {
        // Followed contacts get a flat grey colour resource; all others get the white/grey
        // selector drawable.
        boolean isFriend = UserShipManager.Companion.getInstance().isFollowed(recent.getContactId());
        if (isFriend) {
            container.setBackgroundResource(R.color.color_f0f0f0);
        } else {
            container.setBackgroundResource(R.drawable.item_selector_white_gray);
        }
    }

    /**
     * Called from convert only when showLevel is set. It inflates the level stub if needed but
     * leaves the layout's visibility to setLevelVisible, which bindLiveState has already called in
     * the same bind.
     */
    private void bindLevel(BaseViewHolder helper, RecentContact recent) {
        // 获取或inflate Level
        View levelLayout = findOrInflateView(helper, R.id.msg_level_stub, R.id.msg_level_layout);
        if (levelLayout != null) {
            TextView number = levelLayout.findViewById(R.id.home_msg_item_close_level);
            if (number != null) {
                int textLevel = UserShipManager.Companion.getInstance().getUserLevel(recent.getContactId());
                number.setVisibility(View.VISIBLE);
                // A level of 0 or below reads Lv.1, so a contact with no level, e.g. 0, shows
                // Lv.1, while 7 shows Lv.7.
                if (textLevel > 0) {
                    number.setText("Lv." + textLevel);
                } else {
                    number.setText("Lv.1");
                }
            }

        }
    }

    /**
     * The marker shows exactly when UserShipManager reports the contact as hidden.
     */
    private void bindDnd(View imageView, RecentContact recent) {
        boolean isSpecial = UserShipManager.Companion.getInstance().isHidden(recent.getContactId());
        if (isSpecial) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * For the system account the preview is JSON, parsed into MsgSystem, and only its title is
     * shown. For other contacts, text messages are formatted first, and messages not sent by the
     * logged-in user are then formatted with the sender. Custom attachments render as HTML and
     * return before the emoji path.
     */
    private void bindContent(TextView contentTextView, RecentContact recent) {
        try {
            String content = getMessageText(recent);
            if (recent.getContactId().equals(SystemMessageConfig.getSystemMessageUid())) {
                if (!TextUtils.isEmpty(content)) {
                    // An exception from parsing or from reading the title lands in the catch block
                    // below, which logs it and leaves the preview empty.
                    MsgSystemOfficiResponse.MsgSystem msgSystemBean = JsonUtils.fromJson(content, MsgSystemOfficiResponse.MsgSystem.class);
                    content = msgSystemBean.getTitle();
                }
            } else {
                if (recent.getMsgType() == MsgTypeEnum.text) {
                    content = MessageTextFormatter.formatText(content);
                }
                if (!UserLoginInfo.getInstance().isSelf(recent.getFromAccount())) {
                    content = MessageTextFormatter.formatIncoming(content, recent.getFromAccount());
                }
                if (recent.getAttachment() != null && recent.getAttachment() instanceof IMCustomAttachment) {
                    contentTextView.setText(Html.fromHtml(content));
                    return;
                }
            }
            // System titles and previews without a custom attachment are rendered through the
            // emoji helper.
            EmojiTextHelper.setEmojiText(contentTextView.getContext(), contentTextView, content, 0, 0.38F);
        } catch (Exception e) {
            AppLog.getInstance().logException(e);
            contentTextView.setText(Html.fromHtml(""));
        }
    }

    /**
     * Only a failed send shows the failure icon; every other status hides it. A null status
     * returns without touching the view, so it keeps whatever the previous bind of this recycled
     * row left.
     */
    private void bindStatusIcon(ImageView sendingView, RecentContact item) {
        MsgStatusEnum status = item.getMsgStatus();
        if (status == null) {
            return;
        }
        switch (status) {
            case fail:
                sendingView.setImageResource(R.drawable.nim_g_ic_failed_small);
                sendingView.setVisibility(View.VISIBLE);
                break;
            default:
                sendingView.setVisibility(View.GONE);
        }
    }

    private void bindUnreadCount(TextView unRead, RecentContact item) {
        int count = item.getUnreadCount();
        // Text is set even when hidden: 0 unread hides the badge with text "0", while 3 shows "3".
        unRead.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unRead.setText(String.valueOf(count));
    }

    /**
     * With no usable live info (null, no room id, no type, or type 3), the row uses the offline or
     * online layout. That layout shows the time, hides the live views, sets the level per
     * showLevel and disables the avatar; the two branches differ only in the online dot. Otherwise
     * the live views are inflated, time and level are hidden, and the button and avatar open the
     * room.
     */
    private void bindLiveState(BaseViewHolder helper, RecentContact item) {
        View imageView = helper.getView(R.id.home_msg_item_head);
        View onlineStatus = helper.getView(R.id.home_msg_item_online_status);
        View timeText = helper.getView(R.id.home_msg_item_time);
        LiveInfo liveInfo = UserShipManager.Companion.getInstance().getLiveInfo(item.getContactId());
        boolean onlineInfo = UserShipManager.Companion.getInstance().isOnline(item.getContactId());

        if ((liveInfo == null || liveInfo.getRoomid() == null || liveInfo.getLive_type() == null || liveInfo.getLive_type() == 3)) {
            if (onlineInfo) {
                onlineStatus.setVisibility(View.VISIBLE);
                hideLiveStatus(helper);
                timeText.setVisibility(View.VISIBLE);
                setLevelVisible(helper, showLevel);
                // Disabling the avatar stops a click listener set by an earlier live bind of this
                // recycled row from reacting to taps.
                imageView.setEnabled(false);

            } else {
                onlineStatus.setVisibility(View.GONE);
                hideLiveStatus(helper);
                timeText.setVisibility(View.VISIBLE);
                setLevelVisible(helper, showLevel);
                imageView.setEnabled(false);
            }
            return;
        }

        // 获取或inflate liveStatusGroup
        View liveStatusGroup = findOrInflateView(helper, R.id.home_msg_item_live_status_stub,
                R.id.home_msg_item_live_status_group);

        // 获取或inflate liveBtnView
        View liveBtnView = findOrInflateView(helper, R.id.home_msg_item_live_btn_stub,
                R.id.home_msg_item_live_party_btn);

        // If either view cannot be found or inflated, the method returns before changing the
        // online dot, time, level or listeners.
        if (liveStatusGroup == null || liveBtnView == null) {
            return;
        }

        ImageView liveBtnImg = liveStatusGroup.findViewById(R.id.home_msg_item_live_party_status_bg);
        LottieAnimationView liveBtnImgGif = liveStatusGroup.findViewById(R.id.home_msg_item_live_party_status);

        if (liveBtnImg == null || liveBtnImgGif == null) {
            return;
        }
        onlineStatus.setVisibility(View.GONE);
        liveBtnImg.setVisibility(View.VISIBLE);
        liveBtnImgGif.setVisibility(View.VISIBLE);
        // The animation resource is loaded once per view; later binds reuse the composition
        // already set.
        if (liveBtnImgGif.getComposition() == null) {
            liveBtnImgGif.setAnimation(R.raw.audio_live);
        }

        liveBtnView.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        setLevelVisible(helper, false);

        // Type 4 gets the live styling and types 1 and 2 the party styling. playAnimation is
        // skipped while already running, so rebinding does not restart it. Any other type hides
        // the button and icons and cancels the animation, and the listeners below are set either
        // way.
        if (liveInfo.getLive_type() == 4) {
            liveBtnView.setBackgroundResource(R.drawable.bg_item_bt_live);   // 设置背景
            liveBtnImg.setImageResource(R.drawable.ic_item_live_bg);         // 设置图标
            if (!liveBtnImgGif.isAnimating()) {
                liveBtnImgGif.playAnimation();
            }
        } else if (liveInfo.getLive_type() == 1 || liveInfo.getLive_type() == 2) {
            liveBtnView.setBackgroundResource(R.drawable.bg_item_bt_party); // 设置背景
            liveBtnImg.setImageResource(R.drawable.ic_item_party_bg);      // 设置图标
            if (!liveBtnImgGif.isAnimating()) {
                liveBtnImgGif.playAnimation();
            }
        } else {
            liveBtnView.setVisibility(View.GONE);
            liveBtnImg.setVisibility(View.GONE);
            liveBtnImgGif.cancelAnimation();
            liveBtnImgGif.setVisibility(View.GONE);
        }

        liveBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click handlers open the VIP subscription screen when canSendMessage with
                // argument 2 and the feature gate's isRestricted both return true. This is the
                // same condition convert uses for the lock markers.
                if (VipManager.INSTANCE.canSendMessage(item.getContactId(), 2) && MsgFeatureGate.INSTANCE.isRestricted(item.getContactId())) {
                    Intent intent = new Intent(mContext, VipSubscriptionDialogActivity.class);
                    intent.putExtra("privilege_type", "want_to_meet");
                    mContext.startActivity(intent);
                } else {
                    // While the logged-in user, matched by uid string, is live, opening a room is
                    // refused with a toast.
                    if (LiveRoomManager.getInstance().isUserLiving(UserLoginInfo.getInstance().getUid() + "")) {
                        CommonUtils.showToast(R.string.live_not_support_function);
                    } else {
                        // The recorded enter source depends on liveType and on the tapped view:
                        // the button records 10 or 5, and the avatar records 9 or 6.
                        if(liveType == 1){
                            BalanceManager.Companion.getInstance().setEnterSource(10);
                        }else {
                            BalanceManager.Companion.getInstance().setEnterSource(5);
                        }
                        openLiveRoom(liveInfo);
                    }
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipManager.INSTANCE.canSendMessage(item.getContactId(), 2) && MsgFeatureGate.INSTANCE.isRestricted(item.getContactId())) {
                    Intent intent = new Intent(mContext, VipSubscriptionDialogActivity.class);
                    intent.putExtra("privilege_type", "want_to_meet");
                    mContext.startActivity(intent);
                } else {
                    if (LiveRoomManager.getInstance().isUserLiving(UserLoginInfo.getInstance().getUid() + "")) {
                        CommonUtils.showToast(R.string.live_not_support_function);
                    } else {
                        if(liveType == 1){
                            BalanceManager.Companion.getInstance().setEnterSource(9);
                        }else {
                            BalanceManager.Companion.getInstance().setEnterSource(6);
                        }
                        openLiveRoom(liveInfo);
                    }
                }
            }
        });
        // Re-enabled here because the offline and online branches disable it.
        imageView.setEnabled(true);
    }

    private void bindTime(TextView timeTextView, RecentContact recent) {
        // A time of 0 shows empty text instead of being formatted.
        if (recent.getTime() == 0) {
            timeTextView.setText("");
        } else {
            timeTextView.setText(DateUtil.formatChatTime(recent.getTime()));
        }
    }

    @Override
    public void convert(BaseViewHolder helper, RecentContact item, int position) {
        // bindHeader changes these two visibilities only for the system account. This reset keeps
        // a recycled row that last showed the system account correct for other contacts.
        helper.getView(R.id.home_msg_item_enter_nickname).setVisibility(View.GONE);
        helper.getView(R.id.home_msg_item_nickname).setVisibility(View.VISIBLE);

        // 2. 背景设置（好友特殊背景）
        bindBackground(helper.getView(R.id.home_msg_item_container), item);

        // 3. 头像和昵称设置
        bindHeader((TextView) helper.getView(R.id.home_msg_item_enter_nickname),
                (ImageView) helper.getView(R.id.home_msg_item_head),
                (GradientTextView) helper.getView(R.id.home_msg_item_nickname),
                item);

        // 4. 消息内容设置
        bindContent((TextView) helper.getView(R.id.home_msg_item_content1), item);

        // 5. 消息状态设置（发送失败）
        bindStatusIcon((ImageView) helper.getView(R.id.home_msg_item_status), item);

        // 6. 时间设置
        bindTime((TextView) helper.getView(R.id.home_msg_item_time), item);

        // 7. 免打扰设置
        bindDnd(helper.getView(R.id.home_msg_item_dnd), item);

        // 8. 未读
        bindUnreadCount((TextView) helper.getView(R.id.home_msg_item_unread_number_tip), item);

        // 9. 在线状态/直播状态设置
        bindLiveState(helper, item);

        // 10.等级设置
        if(showLevel)
            bindLevel(helper, item);

        // 11.贵族勋章设置
        bindNoble((TextView) helper.getView(R.id.home_msg_item_nameplate),
                (ImageView) helper.getView(R.id.home_msg_item_custom_auth), item.getContactId());

        bindVip((ImageView) helper.getView(R.id.home_msg_item_vip), item.getContactId());

        // VIP 锁定标识
        View homeMsgItemHeadVipLock = helper.getView(R.id.home_msg_item_head_vip_lock);
        View homeMsgItemContent1VipLock = helper.getView(R.id.home_msg_item_content1_vip_lock);
        // The lock markers on avatar and preview follow the same condition the live click handlers
        // use to send the user to the VIP subscription screen.
        if (VipManager.INSTANCE.canSendMessage(item.getContactId(), 2) && MsgFeatureGate.INSTANCE.isRestricted(item.getContactId())) {
            homeMsgItemHeadVipLock.setVisibility(View.VISIBLE);
            homeMsgItemContent1VipLock.setVisibility(View.VISIBLE);
        } else {
            homeMsgItemHeadVipLock.setVisibility(View.GONE);
            homeMsgItemContent1VipLock.setVisibility(View.GONE);
        }
    }

    /**
     * 消息摘要
     */
    protected String getMessageText(RecentContact item) {
        // Both the system-account title placement in bindHeader and bindContent read this text, so
        // overriding it affects both.
        return ChatSessionHelper.getContentText(item);
    }

    /**
     * Maps live type 1 to LiveStyle.VIDEO, 2 to AUDIO and 4 to VIDEO_LIVE; a null or other type
     * leaves the live type of HallMasterData unset. The context is handed over in a WeakReference.
     */
    void openLiveRoom(LiveInfo liveInfo) {
        HallMasterData data = new HallMasterData();
        data.setRoomid(liveInfo.getRoomid());
        data.setEnterType(0);
        if(liveInfo.getLive_type() != null) {
            if(liveInfo.getLive_type() == 1) {
                data.setLive_type(LiveStyle.VIDEO.getType());
            } else if(liveInfo.getLive_type() == 2) {
                data.setLive_type(LiveStyle.AUDIO.getType());
            } else if (liveInfo.getLive_type() == 4) {
                data.setLive_type(LiveStyle.VIDEO_LIVE.getType());
            }
        }
        LiveRoomLauncher.enterLiveRoom(new WeakReference<>(mContext), data, false);
    }
}

/*
 * Renders one recommended user as a card with avatar, nickname, sex-and-age badge, up to four feed
 * thumbnails and a video-chat button. The constructors inflate the layout into this view and cache
 * its child views. setMsgCardData then fills those views and stores the item in recommendItem,
 * which the video-chat click reads later. Tapping a thumbnail opens a picture entry or plays a
 * video, and tapping elsewhere on the card opens the user's page.
 */
package com.zenroro.club.sv.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.avchat.call.model.CallType;
import com.zenroro.club.sv.bean.dynamic.Dynamic;
import com.zenroro.club.sv.bean.dynamic.DynamicImg;
import com.zenroro.club.sv.bean.http.dynamic.DynamicRecommendResponse;
import com.zenroro.club.sv.chat.launcher.ChatLauncher;
import com.zenroro.club.sv.core.router.BannerRouter;
import com.zenroro.club.sv.core.router.video.VideoPlayer;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.ImageLoader;
import com.zenroro.club.sv.utils.analytics.Analytics;

import java.util.List;

/**
 * 推荐卡片
 *
 */
public class RecommendCardView extends LinearLayout {

    private Context context;

    private ImageView avatarView;

    private TextView nicknameView;

    private TextView ageView;

    private ViewGroup feedLayout;

    /**
     * The three arrays run in parallel: index i of each holds the image, the container and the
     * play icon of one feed slot, so the card shows at most four feed entries.
     */
    private SimpleDraweeView showImages[] = new SimpleDraweeView[4];

    private ViewGroup showLayouts[] = new ViewGroup[4];

    private ImageView startIcons[] = new ImageView[4];

    private TextView introView;

    View interestGroup;

    TextView videoChatView;

    /**
     * Set only by setMsgCardData and null until then, which is what the video-chat click checks.
     */
    DynamicRecommendResponse.DynamicRecommendItem recommendItem;

    public RecommendCardView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor routes here, so the child views are looked up once per instance. Inflating
     * with attachToRoot true adds the layout as a child of this LinearLayout, and the returned
     * view is this card itself.
     */
    private void initView(Context context) {
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.layout_recommend, this, true);

        avatarView = (ImageView) view
                .findViewById(R.id.msg_list_top_card_appface);
        videoChatView = (TextView) view
                .findViewById(R.id.tv_video_chat);
        nicknameView = (TextView) view
                .findViewById(R.id.msg_list_top_card_nickname);
        ageView = (TextView) view.findViewById(R.id.msg_list_top_card_age);
        TextView levelView = (TextView) view
                .findViewById(R.id.msg_list_top_card_level);
        TextView positionView = (TextView) view
                .findViewById(R.id.msg_list_top_card_position);
        TextView featureView = (TextView) view
                .findViewById(R.id.msg_list_top_card_feature);
        TextView featureKeyView = (TextView) view
                .findViewById(R.id.msg_list_top_card_tv_feature_key);

        interestGroup = view
                .findViewById(R.id.interest_group);
        introView = (TextView) view.findViewById(R.id.tv_user_intro);

        feedLayout = (ViewGroup) view.findViewById(R.id.msg_list_top_card_show_layout);
        showLayouts[0] = (ViewGroup) view
                .findViewById(R.id.msg_list_top_card_show_layout1);
        showLayouts[1] = (ViewGroup) view
                .findViewById(R.id.msg_list_top_card_show_layout2);
        showLayouts[2] = (ViewGroup) view
                .findViewById(R.id.msg_list_top_card_show_layout3);
        showLayouts[3] = (ViewGroup) view
                .findViewById(R.id.msg_list_top_card_show_layout4);

        showImages[0] = (SimpleDraweeView) view.findViewById(R.id.msg_list_top_card_show1);
        showImages[1] = (SimpleDraweeView) view.findViewById(R.id.msg_list_top_card_show2);
        showImages[2] = (SimpleDraweeView) view.findViewById(R.id.msg_list_top_card_show3);
        showImages[3] = (SimpleDraweeView) view.findViewById(R.id.msg_list_top_card_show4);
        startIcons[0] = (ImageView) view.findViewById(R.id.msg_list_top_card_start_show1);
       startIcons[1] = (ImageView) view.findViewById(R.id.msg_list_top_card_start_show2);
        startIcons[2] = (ImageView) view.findViewById(R.id.msg_list_top_card_start_show3);
        startIcons[3] = (ImageView) view.findViewById(R.id.msg_list_top_card_start_show4);

        // The listener reads the recommendItem field at click time rather than capturing an item.
        // It therefore acts on the most recently bound data and does nothing before the first
        // setMsgCardData call.
        videoChatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == recommendItem){
                    return;
                }

                // The event label joins the user type with a fixed suffix; for example, type 1
                // gives "1_track_recommend".
                Analytics.onEvent("analy_chart_video", UserManager.getInstance().getUserType() + "_track_recommend");

                // Concatenating with "" turns the numeric uid into the string the launcher takes;
                // for example, uid 123 becomes "123".
                ChatLauncher.launch(getContext(), "" + recommendItem.getUid(), null, recommendItem.getNickname(),  CallType.VIDEO);
            }
        });
    }

    /**
     * 设置数据
     *
     */
    public void setMsgCardData(final DynamicRecommendResponse.DynamicRecommendItem item) {
        // A null item leaves the card's current content and recommendItem unchanged.
        if (item == null) {
            return;
        }
        // Stored so the video-chat listener set up in initView can reach the current item.
        this.recommendItem = item;
        // 用户头像
        ImageLoader.displayImage(avatarView, item.getAppface());
        // 昵称
        nicknameView.setText(item.getNickname());
        // 性别和年龄
        CommonUtils.setSexAge(ageView, Integer.parseInt(item.getSex()), item.getAge());
        // Intro and interest views are hidden on every bind, and nothing in this class shows them
        // again.
        introView.setVisibility(GONE);
        interestGroup.setVisibility(GONE);

        List<Dynamic> feedList = item.getFeed();
        // A null or empty feed hides the whole thumbnail strip.
        if (null != feedList && feedList.size() > 0) {
            feedLayout.setVisibility(VISIBLE);
            int count= feedList.size();
            // Loops over the four fixed slots, not over the feed: slots below the feed size are
            // filled and the rest are hidden. With three entries, slots 0 to 2 show and slot 3 is
            // set GONE. With six entries, only the first four show.
            for (int i = 0;i<showImages.length;i++){
                if(i<count){
                    showLayouts[i].setVisibility(VISIBLE);
                    final Dynamic dynamic = feedList.get(i);
                    // An entry without its own uid takes the recommended user's uid, so whatever
                    // opens the entry later sees an owner. This changes the Dynamic object held by
                    // the item that was passed in.
                    if (TextUtils.isEmpty(dynamic.getUid())){
                        dynamic.setUid(""+item.getUid());
                    }
                    // The thumbnail comes from the entry's first image, so every shown entry needs
                    // at least one image.
                    ImageLoader.displayDraweeImage(showImages[i], ((DynamicImg) dynamic.getImgs().get(0)).getUrl2() );
                    final String type = dynamic.getType();
                    // INVISIBLE rather than GONE keeps the icon's space in the layout for
                    // non-video entries.
                    startIcons[i].setVisibility(type.equals("video") ? View.VISIBLE : View.INVISIBLE);
                    // Each bind replaces the slot's listener, so a reused card does not act on old
                    // entries. Types other than "pic" and "video" do nothing when tapped.
                    showLayouts[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (type.equals("pic")) {
                                BannerRouter.openDynamic(0, dynamic, 0);
                            } else if (type.equals("video")) {
                                VideoPlayer.play(context, dynamic.getVideo().getUrl());
                            }
                        }
                    });
                }else{
                    showLayouts[i].setVisibility(GONE);
                }
            }
        }else{
            feedLayout.setVisibility(GONE);
        }

        // Replaces the card's own click listener on every bind. Unlike the video-chat button, it
        // captures the item directly.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerRouter.openUserPage(context, item.getUid(), item.getAppface());
            }
        });

    }
}

/*
 * Binds live-room chat messages into list rows, picking a row layout from each message's item type
 * and turning the message into styled text built from spans. convert runs on every bind: it resets
 * the row's background, alpha and font, then branches on item type. Item types 0, 4 and 9 go
 * through buildMessage, which branches on message type and, for user messages, calls buildSpanText
 * to put the nickname, badges and message text (or HTML for item type 9) in order. Tags set on the
 * message view (uid, mystery, nickname, bean) pass the message's identity to the click callbacks
 * of the shared listener. Tapping the translate bar sets the bean's status to 1, redraws the row
 * with payload 1001 and calls translateMessage, whose callbacks update the bean and post a partial
 * redraw to the main thread. onBindViewHolder sends that partial redraw to updateTranslateView.
 */
package com.rentavan.melo.component.vlive.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.simplifyspan.view.NetTextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.DimenUtils;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.HonorRoom;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.TranslateResponse;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.data.bean.live.RoomMsgBean;
import com.rentavan.melo.data.bean.noble.NobelBean;
import com.rentavan.melo.widget.view.GradientTextHelper;
import com.rentavan.melo.widget.view.GradientTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import account.AccountManager;

import api.ApiUrls;

import bubble.BubbleCache;
import bubble.BubbleImageCallback;

import click.ClickUtils;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import html.HtmlImageGetter;

import com.zenroro.club.sv.common.net.HttpClient;

import java.util.List;
import java.util.Map;

import giftmsg.GiftMsgListener;

import logger.DebugLog;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import span.SpanBuilder;

import spans.BadgeSpan;
import span.ClickSpan;
import spanunit.GiftSpanImage;
import spanunit.ImageSpan2;
import span.TextSpan;

import util.AppLog;
import util.CommonUtils;
import util.ImageHelper;
import util.ServerFlags;

/**
 * Rows are redrawn in full through convert, or only their translate bar through
 * updateTranslateView when the payload 1001 is present. The textSize and bold fields are read
 * again on every full bind.
 */
public class RoomMsgAdapterNew extends BaseMultiItemQuickAdapter<RoomMsgBean, BaseViewHolder> {

    /**
     * Single receiver for every callback raised here: span clicks, nickname taps, special-message
     * taps, game-win taps, HTML taps and long presses.
     */
    private GiftMsgListener clickListener;

    private Context context;
    private Resources resources;

    /**
     * Text size in sp, applied to the message view in convert on each bind; 13 sp unless changed.
     */
    private int textSize = 13;
    /**
     * When true, convert sets a bold default typeface on the message view; otherwise it sets a
     * normal one.
     */
    private boolean bold = false;

    /**
     * Registers the item type to layout pairs used by the multi-item base class; no layout is
     * registered for item types 6 to 8. The context is kept for image spans and badge drawables,
     * and its Resources for scaling bitmaps.
     */
    public RoomMsgAdapterNew(Context context, List<RoomMsgBean> data,
                             GiftMsgListener clickListener) {
        super(data);
        addItemType(0, R.layout.room_msg_item);
        addItemType(1, R.layout.room_msg_item_red_bg);
        addItemType(2, R.layout.room_msg_item_guid);
        addItemType(3, R.layout.room_msg_item_guid_follow);
        addItemType(4, R.layout.room_msg_item_bubble);
        addItemType(5, R.layout.room_msg_item_height_boys);
        //需要转换为富文本的消息
        addItemType(9, R.layout.room_msg_item_text_new);
        this.context = context;
        this.resources = context.getResources();
        this.clickListener = clickListener;
    }

    enum BackgroundType {
        BG_TYPE_DEFAULT,
        BG_TYPE_BUBBLE,
        BG_TYPE_PURPLE_BORDER,
        BG_TYPE_BLUE_BORDER
    }

    /**
     * Returns the span content for one message, chosen by message type, or null for any type not
     * listed here, in which case convert clears the text. User-sent types go to buildSpanText with
     * a type-specific text and default color. Announcement types build their own spans and tag the
     * message view's uid with a "unit_..." key, and a tap on the whole view calls
     * onSpecialMsgClick. That key is how the listener tells the announcements apart. htmlTextView
     * and tvNickName are null for item types 0 and 4.
     */
    private SpanBuilder buildMessage(BaseViewHolder holder, RoomMsgBean bean,
                                     NetTextView tvMessage,
                                     HtmlTextView htmlTextView,
                                     View itemView, boolean isSpTextEnable,
                                     GradientTextView tvNickName) {
        BackgroundType backgroundType = BackgroundType.BG_TYPE_DEFAULT;
        // The message color is msg_color when it is set, otherwise opaque white. A malformed color
        // string makes Color.parseColor throw IllegalArgumentException, which convert's catch
        // logs, and the rest of that row's binding is skipped.
        if (bean.getType() == RoomMsgType.Normal || bean.getType() == RoomMsgType.Danmu) {
            return buildSpanText(tvMessage, htmlTextView, itemView,
                    bean, bean.getMsg(), TextUtils.isEmpty(bean.getMsg_color()) ? 0xffffffff : Color.parseColor(bean.getMsg_color()), tvNickName);
        } else if (bean.getType() == RoomMsgType.NormalNew) {
            return buildSpanText(tvMessage, htmlTextView, itemView,
                    bean, bean.getMsg(), TextUtils.isEmpty(bean.getMsg_color()) ? 0xffffffff : Color.parseColor(bean.getMsg_color()), tvNickName);
        } else if (bean.getType() == RoomMsgType.Win) {
            // 您送出 miao(送出) unit(个) + 幸运礼物(名) + miao(赚取了) + wincoin(个金币)
            return buildSpanText(tvMessage, htmlTextView, itemView,
                    bean, CommonUtils.getString(R.string.gift_send_push) + bean.getGiftName() +
                            String.format(CommonUtils.getString(R.string.gift_win_content), CommonUtils.formatCoin(bean.getWinCoin())),
                    0xFF98ECD6, tvNickName);
        } else if (bean.getType() == RoomMsgType.WinSuper) {
            // 恭喜 [nickname] 送出 [giftName]x[count] 获得巨额返奖中奖 38888 币
            MarqueeMessage.SuperMarqueeContent content = bean.getMarqueeContent();
            SpanBuilder giftSpanBuilder = new SpanBuilder();
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_congratulations) , Color.parseColor("#FFFFFF"))
                    .setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(content.getNickname(), Color.parseColor("#DE9C00"))
                    .setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_send), Color.parseColor("#FFFFFF"))
                    .setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(content.getGiftName() + "x" + content.getGiftNum(), Color.parseColor("#DE9C00"))
                    .setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_get_super_win) , Color.parseColor("#FFFFFF"))
                    .setGravity(tvMessage, 2));
            // The coin bitmap is scaled to 12 by 12 dp before wrapping, and gets 2 dp of margin on
            // each side.
            giftSpanBuilder.append(new ImageSpan2(context,
                    CommonUtils.getScaledBitmap(resources, R.drawable.icon_coin1, ScreenUtil.dip2px(12), ScreenUtil.dip2px(12)),
                    ScreenUtil.dip2px(12), ScreenUtil.dip2px(12))
                    .setMarginLeft(ScreenUtil.dip2px(2))
                    .setMarginRight(ScreenUtil.dip2px(2))
                    .setGravity(2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.formatCoin(content.getWin_coin()) + ", ", Color.parseColor("#DE9C00"))
                    .setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_to_play) , Color.parseColor("#DE9C00"))
                    .setGravity(tvMessage, 2));
            // The "unit_super_win" key in the uid tag is what onSpecialMsgClick receives along
            // with the view.
            tvMessage.setTag(R.id.span_tag_uid, "unit_super_win");
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onSpecialMsgClick(tvMessage);
                }
            });
            return giftSpanBuilder;
        } else if (bean.getType() == RoomMsgType.Follow) {
            // The nickname field of a Follow message is split in buildSpanText; here only the
            // followed text is supplied.
            return buildSpanText(tvMessage, htmlTextView, itemView,
                    bean, CommonUtils.getString(R.string.flowed_ta),
                    0xFF98ECD6, tvNickName);
        } else if (bean.getType() == RoomMsgType.Gift) {
            SpanBuilder spanBuilder = buildSpanText(tvMessage, htmlTextView, itemView,
                    bean, bean.getMsg(),
                    0xFFF8D996, tvNickName);
            // The gift icon is appended only when the gift id differs from the bean's bao gift id.
            // It is a 20 dp image loaded from the gift icon URL for that id.
            if (bean.getBaoGiftId() != bean.getGiftId()) {
                String url = ApiUrls.getGiftIconUrl(String.valueOf(bean.getGiftId()));
                spanBuilder.append(new GiftSpanImage(tvMessage, url, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20))
                        .setMarginLeft(ScreenUtil.dip2px(2)).setGravity(2));
            }
            return spanBuilder;
        } else if (bean.getType() == RoomMsgType.LiveShare) {
            SpanBuilder spanBuilder = buildSpanText(tvMessage, htmlTextView, itemView,
                    bean, bean.getMsg(),
                    0xFFFFDF79, tvNickName);
            return spanBuilder;
        } else if (bean.getType() == RoomMsgType.Thumbsup) {
            SpanBuilder spanBuilder = buildSpanText(tvMessage, htmlTextView, itemView,
                    bean, CommonUtils.getString(R.string.live_like_msg),
                    0xFF98ECD6, tvNickName);
            spanBuilder.append(new ImageSpan2(context, CommonUtils.getScaledBitmap(resources, R.drawable.room_like_icon, ScreenUtil.dip2px(10), ScreenUtil.dip2px(10)), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10))
                    .setMarginLeft(ScreenUtil.dip2px(2))
                    .setGravity(2));
            return spanBuilder;
        } else if (bean.getType() == RoomMsgType.InRoom) {
            SpanBuilder spanBuilder = buildSpanText(tvMessage, htmlTextView, itemView,
                    bean, bean.getMsg(),
                    0xFF98ECD6, tvNickName);
            tvMessage.setTag(R.id.span_tag_uid, "");
            return spanBuilder;
        } else if (bean.getType() == RoomMsgType.System || bean.getType() == RoomMsgType.Master) {
            SpanBuilder giftSpanBuilder = new SpanBuilder();
            if (!TextUtils.isEmpty(bean.getNickname())) {
                giftSpanBuilder.append(new TextSpan(bean.getNickname() + ": ", 0xFFF8D996));
                giftSpanBuilder.append(new TextSpan(bean.getMsg(), 0xFFF8D996));
            } else {
                giftSpanBuilder.append(new TextSpan(bean.getMsg(), 0xFFF8D996)
                        .setGravity(tvMessage, 80));
            }
            tvMessage.setTag(R.id.span_tag_uid, "");
            return giftSpanBuilder;
        } else if (bean.getType() == RoomMsgType.SystemNoble) {
            int noblecolor = Color.parseColor(TextUtils.isEmpty(bean.getNicknameColor()) ? "#9EF9FF" : bean.getNicknameColor());
            SpanBuilder builder = new SpanBuilder();
            builder.append(new TextSpan(CommonUtils.getString(R.string.room_system_title) + ": ", 0xFFF8D996).setClickableUnit(new ClickSpan(tvMessage, clickListener)))
                    .append(new TextSpan(bean.getRoom().getTitle(), 0xFFF8D996).setClickableUnit(new ClickSpan(tvMessage, clickListener)))
                    .append(new TextSpan(bean.getNickname(), noblecolor).setClickableUnit(new ClickSpan(tvMessage, clickListener)))
                    .append(new TextSpan(bean.getMsg(), 0xFFF8D996).setClickableUnit(new ClickSpan(tvMessage, clickListener)));
            tvMessage.setTag(R.id.span_tag_uid, bean.getUid());
            tvMessage.setTag(R.id.span_tag_mystery, bean.getMystery());
            tvMessage.setTag(R.id.span_tag_nickname, bean.getNickname());
            return builder;
        } else if (bean.getType() == RoomMsgType.PKMsg) {

            SpanBuilder giftSpanBuilder = new SpanBuilder()
                    .append(new TextSpan(bean.getMsg(), 0xFFF8D996));

            tvMessage.setTag(R.id.span_tag_uid, "");
            return giftSpanBuilder;
        } else if (bean.getType() == RoomMsgType.WheelSurfAward) {

            SpanBuilder giftSpanBuilder = new SpanBuilder();
            giftSpanBuilder.append(new TextSpan(bean.getMsg(), 0xFFF8D996).setGravity(tvMessage, 2));
            giftSpanBuilder.append(new GiftSpanImage(tvMessage, ApiUrls.getGiftIconUrl(String.valueOf(bean.getGiftId())), ScreenUtil.dip2px(20), ScreenUtil.dip2px(20))
                    .setMarginLeft(ScreenUtil.dip2px(2)).setGravity(2));
            giftSpanBuilder.append(new TextSpan(", ", Color.parseColor("#DE9C00")).setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_to_play) , Color.parseColor("#6171FE")).setGravity(tvMessage, 2));

            tvMessage.setTag(R.id.span_tag_uid, "unit_wheel_surf_award");
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onSpecialMsgClick(tvMessage);
                }
            });
            return giftSpanBuilder;
        } else if (bean.getType() == RoomMsgType.LuckNumGameAward) {

            SpanBuilder giftSpanBuilder = new SpanBuilder();
            giftSpanBuilder.append(new TextSpan(bean.getMsg(), 0xFFF8D996).setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(", ", Color.parseColor("#DE9C00")).setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_to_play) , Color.parseColor("#6171FE")).setGravity(tvMessage, 2));

            tvMessage.setTag(R.id.span_tag_uid, "unit_luck_game_award");
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onSpecialMsgClick(tvMessage);
                }
            });
            return giftSpanBuilder;
        } else if (bean.getType() == RoomMsgType.GameRaceAward) {
            SpanBuilder giftSpanBuilder = new SpanBuilder();
            giftSpanBuilder.append(new TextSpan(bean.getMsg(), 0xFFF8D996).setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(", ", Color.parseColor("#DE9C00")).setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_to_play) , Color.parseColor("#6171FE")).setGravity(tvMessage, 2));

            tvMessage.setTag(R.id.span_tag_uid, "unit_game_race_award");
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onSpecialMsgClick(tvMessage);
                }
            });
            return giftSpanBuilder;
        } else if (bean.getType() == RoomMsgType.LuckGiftBao) {
            SpanBuilder giftSpanBuilder = new SpanBuilder();
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_super_win) , Color.parseColor("#FFFFFF"))
                    .setGravity(tvMessage, 2));
            giftSpanBuilder.append(new ImageSpan2(context,
                    CommonUtils.getScaledBitmap(resources, R.drawable.icon_coin1, ScreenUtil.dip2px(12), ScreenUtil.dip2px(12)),
                    ScreenUtil.dip2px(12), ScreenUtil.dip2px(12))
                    .setMarginLeft(ScreenUtil.dip2px(2))
                    .setMarginRight(ScreenUtil.dip2px(2))
                    .setGravity(2));
            giftSpanBuilder.append(new TextSpan(bean.getMsg(), Color.parseColor("#DE9C00"))
                    .setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_super_win_start) , Color.parseColor("#FFFFFF"))
                    .setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_to_play) , Color.parseColor("#DE9C00"))
                    .setGravity(tvMessage, 2));
            tvMessage.setTag(R.id.span_tag_uid, "unit_luck_gift_bao");
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onSpecialMsgClick(tvMessage);
                }
            });
            return giftSpanBuilder;
        } else if (bean.getType() == RoomMsgType.GameWin) {
            SpanBuilder giftSpanBuilder = new SpanBuilder();
            giftSpanBuilder.append(new TextSpan(bean.getMsg(), 0xFFF8D996).setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(", ", Color.parseColor("#DE9C00")).setGravity(tvMessage, 2));
            giftSpanBuilder.append(new TextSpan(CommonUtils.getString(R.string.live_luck_to_play) , Color.parseColor("#6171FE")).setGravity(tvMessage, 2));

            tvMessage.setTag(R.id.span_tag_uid, "unit_game_luck_win");
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onGameWinMsgClick(tvMessage, bean);
                }
            });
            return giftSpanBuilder;
        } else if (bean.getType() == RoomMsgType.PKStart) {
            // pk开始，插入前往pk微件
            SpanBuilder spanBuilder = new SpanBuilder();
            String pkTip = bean.getMsg();
            if (LiveRoomManager.getInstance().isPkEnabled()) {
                spanBuilder.append(new TextSpan(pkTip, 0xFFF8D996))
                        .append(new ImageSpan2(context,
                                CommonUtils.getScaledBitmap(resources, AccountManager.getInstance().isChinese() ? R.drawable.room_msg_item_to_pk : R.drawable.room_msg_item_to_pk_en, ScreenUtil.dip2px(40.5f), ScreenUtil.dip2px(15)),
                                ScreenUtil.dip2px(40.5f),
                                ScreenUtil.dip2px(15))
                                .setGravity(2)
                                .setMarginLeft(ScreenUtil.dip2px(2)));
                tvMessage.setTag(R.id.span_tag_uid, "unit_pk_intro");
                tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onSpecialMsgClick(tvMessage);
                    }
                });
            } else {
                spanBuilder.append(new TextSpan(pkTip, 0xFFF8D996));
            }
            return spanBuilder;
        }

        return null;
    }

    /**
     * Used on a full bind. The divider is hidden only while the status is 0 and the bar has never
     * been tapped. Status 1 shows the translating string, 2 shows the stored translation in white,
     * and any other value shows the full-text prompt. For example, status 0 after a tap shows the
     * divider with the prompt in room_tran_bt color.
     */
    private void updateTranslateState(RoomMsgBean bean, View line, View layout, TextView tranTV) {
        int translateStatus = bean.getTranslateStatus();
        layout.setVisibility(View.VISIBLE);
        if (translateStatus == 0 && !bean.isHasTranslateClicked()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        switch (translateStatus) {
            case 1:
                tranTV.setText(R.string.translating);
                tranTV.setTextColor(CommonUtils.getColor(R.color.room_tran_bt));
                break;
            case 2:
                tranTV.setText(bean.getMsg_translate());
                tranTV.setTextColor(CommonUtils.getColor(R.color.text_white));
                break;
            default:
                tranTV.setText(R.string.translation_full_text);
                tranTV.setTextColor(CommonUtils.getColor(R.color.room_tran_bt));

        }
    }

    /**
     * Used for payload 1001 redraws, so it finds its own views in the holder. The divider shows
     * for status 1 or 2 or once the bar was tapped. The colors come from text_primary rather than
     * the colors updateTranslateState uses.
     */
    private void updateTranslateView(RoomMsgBean bean, BaseViewHolder holder) {
        LinearLayout translationLine = holder.getView(R.id.room_msg_item_transition_layout);
        View line = holder.getView(R.id.room_msg_item_line);
        TextView tranTV = holder.getView(R.id.room_msg_item_transition_tv);
        int translateStatus = bean.getTranslateStatus();
        translationLine.setVisibility(View.VISIBLE);
        if (translateStatus == 1 || translateStatus == 2 || bean.isHasTranslateClicked()) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        switch (translateStatus) {
            case 1:
                tranTV.setText(R.string.translating);
                tranTV.setTextColor(CommonUtils.getColor(R.color.text_primary));
                break;
            case 2:
                tranTV.setText(bean.getMsg_translate());
                tranTV.setTextColor(CommonUtils.getColor(R.color.text_white));
                break;
            default:
                tranTV.setText(R.string.translation_full_text);
                tranTV.setTextColor(CommonUtils.getColor(R.color.text_primary));

        }
    }

    /**
     * Builds a user message in a fixed order: an optional hidden lead character, the nickname,
     * noble badge, custom auth icon, VIP icon, honor icons, level badge, the message, and for
     * Follow the target nickname. It then writes the identity tags on the message view. For item
     * type 9 the message goes into htmlTextView from bean.getMsg() rather than from msg, and the
     * builder holds only the prefix spans.
     */
    private SpanBuilder buildSpanText(NetTextView tvMessage, HtmlTextView htmlTextView, View itemBg, RoomMsgBean bean, String msg, int defColor, GradientTextView tvNickName) {
        SpanBuilder giftSpanBuilder = new SpanBuilder();
        // When the server flag is off, a transparent "i" at text size 1 leads the line.
        if (!ServerFlags.isEnabled()) {
            giftSpanBuilder.append(new TextSpan("i", Color.TRANSPARENT)
                    .setGravity(tvMessage, 2)
                    .setTextSize(1));
        }
        int nickNameColor;
        int messageColor = 0;
        // Bubble item types 4 and 9 take both colors from BubbleCache, keyed by the product id.
        // With no product or no cached value, the nickname color stays 0 and messageColor stays 0.
        // A messageColor of 0 later means "use defColor".
        if (bean.getItemType() == 4 || bean.getItemType() == 9) {

            String messageColorHex = null;
            String avatarColorHex = null;
            if (bean.getProductsBean() != null) {
                //获取气泡文字颜色值
                messageColorHex = BubbleCache.getInstance().getTextColor(bean.getProductsBean().getId());
                //获取气泡昵称颜色值
                avatarColorHex = BubbleCache.getInstance().getNicknameColor(bean.getProductsBean().getId());
            }

            if (!TextUtils.isEmpty(avatarColorHex)) {
                nickNameColor = Color.parseColor(avatarColorHex);
            } else {
                nickNameColor = 0;
            }
            if (!TextUtils.isEmpty(messageColorHex)) {
                messageColor = Color.parseColor(messageColorHex);
            }
        } else {
            // Other item types use the bean's nickname color, or #9EF9FF when it is empty.
            if (TextUtils.isEmpty(bean.getNicknameColor())) {
                nickNameColor = Color.parseColor("#9EF9FF");
            } else {
                nickNameColor = Color.parseColor(bean.getNicknameColor());
            }
        }

        String followNickname = null;
        // A Follow nickname holds comma-separated names. The first is shown as the sender, and the
        // second, if present, is appended after the message. For example, "Ann,Bob" gives "Ann: ",
        // then the flowed_ta text, then "Bob".
        if (bean.getType() == RoomMsgType.Follow) {
            //关注多格式处理
            String[] items = bean.getNickname().split(",");
            if (items.length >= 2) {
                //至少有2个元素
                followNickname = items[1];
            }
            // When a separate nickname view is present (item type 9), the name goes there instead
            // of into a span. nickname_colors is preferred over nicknameColor, with #9EF9FF as the
            // last fallback.
            if (tvNickName != null) {
                if (!TextUtils.isEmpty(bean.getNickname())) {
                    tvNickName.setVisibility(View.VISIBLE);
                    String nickNameNobelColor = bean.getNickname_colors();
                    if (TextUtils.isEmpty(nickNameNobelColor)) {
                        nickNameNobelColor = bean.getNicknameColor();
                    }
                    tvNickName.setText(items[0]);
                    if (!TextUtils.isEmpty(nickNameNobelColor)) {
                        GradientTextHelper.applyColors(tvNickName, nickNameNobelColor);
                    } else {
                        GradientTextHelper.applyColors(tvNickName, "#9EF9FF");
                    }
                    // The listener is set again on every bind so a recycled view reports the uid
                    // of the row it now shows.
                    tvNickName.setOnClickListener(v -> clickListener.onNicknameClick(tvNickName, bean.getUid()));
                } else {
                    // With no nickname the separate view is hidden so a recycled row shows no old
                    // name.
                    tvNickName.setVisibility(View.GONE);
                }
            } else {
                giftSpanBuilder.append(new TextSpan(items[0] + ": ", nickNameColor)
                        .setGravity(tvMessage, 2)
                        .setClickableUnit(new ClickSpan(tvMessage, clickListener).setTag("commonmes_nickname")));
            }

        } else if (bean.getType() != RoomMsgType.InRoom) {
            //进房间消息不显示昵称
            if (tvNickName != null) {
                DebugLog.log("测试彩色昵称", "tvNickName不为空");
                // Same nickname handling as the Follow branch, but using the whole nickname
                // instead of its first comma part.
                if (!TextUtils.isEmpty(bean.getNickname())) {
                    tvNickName.setVisibility(View.VISIBLE);
                    String nickNameNobelColor = bean.getNickname_colors();
                    if (TextUtils.isEmpty(nickNameNobelColor)) {
                        nickNameNobelColor = bean.getNicknameColor();
                    }
                    tvNickName.setText(bean.getNickname());
                    if (!TextUtils.isEmpty(nickNameNobelColor)) {
                        DebugLog.log("测试彩色昵称", "setNobelNickName");
                        GradientTextHelper.applyColors(tvNickName, nickNameNobelColor);
                    } else {
                        GradientTextHelper.applyColors(tvNickName, "#9EF9FF");
                    }
                    tvNickName.setOnClickListener(v -> clickListener.onNicknameClick(tvNickName, bean.getUid()));
                } else {
                    tvNickName.setVisibility(View.GONE);
                }
            } else {
                DebugLog.log("测试彩色昵称", "走旧逻辑了");
                // The span path writes the nickname and ": " as a ClickSpan tagged
                // "commonmes_nickname", colored with the nickname color chosen above.
                giftSpanBuilder.append(new TextSpan(bean.getNickname() + ": ", nickNameColor)
                        .setGravity(tvMessage, 2)
                        .setClickableUnit(new ClickSpan(tvMessage, clickListener).setTag("commonmes_nickname")));
            }
        }

        //添加贵族标签
        if (bean.getNoble_type_id() > 0) {
            DebugLog.log("测试贵族", "noble_type_id:" + bean.getNoble_type_id());
            ImageSpan2 nobel = buildNobelBadge(bean.getNoble_type_id());
            giftSpanBuilder.append(nobel);
        } else {
            DebugLog.log("测试贵族", "noble_type_id:null");
        }

        //显示自定义认证标；
        if (!TextUtils.isEmpty(bean.getNoble_custom_auth_icon())) {
            // The custom auth icon is a 14 by 14 dp image loaded from the URL the bean carries,
            // with 4 dp of right margin.
            GiftSpanImage customAuthIcon = new GiftSpanImage(tvMessage, bean.getNoble_custom_auth_icon(), DimenUtils.dp2px(14), DimenUtils.dp2px(14));
            giftSpanBuilder.append(customAuthIcon.setGravity(2)
                    .setMarginRight(ScreenUtil.dip2px(4))
                    .setGravity(2));
        }

        // Any positive vip_type adds a 34 by 14 dp icon picked by getVipIconRes.
        if (bean.getVip_type() > 0) {
            giftSpanBuilder.append(new ImageSpan2(context,
                    CommonUtils.getScaledBitmap(resources, CommonUtils.getVipIconRes(bean.getVip_type()), ScreenUtil.dip2px(34), ScreenUtil.dip2px(14)),
                    ScreenUtil.dip2px(34),
                    ScreenUtil.dip2px(14))
                    .setMarginRight(ScreenUtil.dip2px(4))
                    .setGravity(2));
        }

        // Each honor adds one icon 14 dp high, with its width in dp set to half the honor's width
        // value. For example, a width of 60 gives dp2px(30).
        if (bean.getHonor() != null && bean.getHonor().size() > 0) {
            for (HonorRoom honor : bean.getHonor()) {
                honor.getHid();
                String url = ApiUrls.getHonorIconUrl("user", honor.getHid());
                GiftSpanImage honorIcon = new GiftSpanImage(tvMessage, url, DimenUtils.dp2px((float) (honor.getWidth() * 0.5)), DimenUtils.dp2px(14));
                giftSpanBuilder.append(honorIcon.setGravity(2)
                        .setMarginRight(ScreenUtil.dip2px(4))
                        .setGravity(2));
            }
        }

        // 男女等级标签
        if (bean.getSex() == 1) {
            BadgeSpan levelBadge = buildLevelBadge(1, bean.getLevel(), 0);
            giftSpanBuilder.append(levelBadge);
        } else if (bean.getSex() == 2) {
            BadgeSpan levelBadge = buildLevelBadge(2, bean.getLevel(), 0);
            giftSpanBuilder.append(levelBadge);
        }

        //以下是文字部分
        if (bean.getItemType() == 9) {
            String originalMsg = bean.getMsg();
            if (bean.getType() == RoomMsgType.Gift) {
                String giftIconSpan = "<img src=\'" + ApiUrls.getGiftIconUrl(String.valueOf(bean.getGiftId())) + "\'/>";
                originalMsg += giftIconSpan;
            }
            try {
                // A bubble text color, when found, overrides the type's default color.
                if (messageColor == 0) {
                    htmlTextView.setTextColor(defColor);
                } else {
                    htmlTextView.setTextColor(messageColor);
                }
                htmlTextView.setVisibility(View.VISIBLE);
                htmlTextView.setHtml(originalMsg, new HtmlImageGetter(htmlTextView, ScreenUtil.dip2px(16)));
                // A tap is wired only when both uriType and uriParam are set, and the bean is
                // stored in the view's tag for the listener. Otherwise the tap and tag are cleared
                // and a long press reports the sender's uid and nickname. Returning false leaves
                // the long press unconsumed.
                if (bean.uriType != null && bean.uriParam != null) {
                    htmlTextView.setOnClickListener(v -> onHtmlClick(htmlTextView, v));
                    htmlTextView.setTag(R.id.span_tag_bean, bean);
                } else {
                    htmlTextView.setOnClickListener(null);
                    htmlTextView.setTag(R.id.span_tag_bean, null);
                    htmlTextView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            clickListener.onMsgLongClick(htmlTextView, bean.getUid(), bean.getNickname());
                            return false;
                        }
                    });
                }
            } catch (Exception e) {
                AppLog.getInstance().logException(e);
            }
        } else {
            // Outside item type 9, the message becomes a clickable span whose tag comes from
            // getSpanTag, in the bubble color when set, else defColor.
            giftSpanBuilder.append(new TextSpan(msg, messageColor != 0 ? messageColor : defColor)
                    .setClickableUnit(new ClickSpan(tvMessage, clickListener).setTag(getSpanTag(bean.getType())))
                    .setGravity(tvMessage, 2));
        }

        // Appends the second Follow name after the message, colored and clickable like a nickname.
        if (bean.getType() == RoomMsgType.Follow && !TextUtils.isEmpty(followNickname)) {
            giftSpanBuilder.append(new TextSpan(followNickname, nickNameColor)
                    .setGravity(tvMessage, 2)
                    .setClickableUnit(new ClickSpan(tvMessage, clickListener).setTag("commonmes_nickname")));
        }

        // Every user message leaves these four tags on the message view for the click handlers.
        // buildMessage may overwrite the uid tag afterwards.
        tvMessage.setTag(R.id.span_tag_uid, bean.getUid());
        tvMessage.setTag(R.id.span_tag_mystery, bean.getMystery());
        tvMessage.setTag(R.id.span_tag_nickname, bean.getNickname());
        tvMessage.setTag(R.id.span_tag_bean, bean);
        return giftSpanBuilder;
    }

    /**
     * LiveShare spans are tagged "live_share"; every other type shares the nickname tag.
     */
    private String getSpanTag(RoomMsgType type) {
        if (type == RoomMsgType.LiveShare) {
            return "live_share";
        } else {
            return "commonmes_nickname";
        }
    }

    /**
     * Passes the tapped HTML view on to the listener, which can read the bean from its tag.
     */
    private void onHtmlClick(HtmlTextView textView, View v) {
        clickListener.onHtmlMsgClick(textView);
    }

    /**
     * Without a bubble URL, any pending Glide load on this view is cleared before the plain
     * resource is set, so an earlier row's bubble cannot land on it later. With a URL, the bitmap
     * is loaded at its original size (Integer.MIN_VALUE is Glide's original-size marker). The
     * decoded result is cached on disk and handed to BubbleImageCallback with bgRes as its
     * fallback.
     */
    private void loadBackground(View itemBgView, String bubbleUrl, int bgRes) {
        if (itemBgView == null) {
            return;
        }
        if (TextUtils.isEmpty(bubbleUrl)) {
            Glide.with(itemBgView).clear(itemBgView);
            itemBgView.setBackgroundResource(bgRes);
            return;
        }
        Glide.with(itemBgView)
                .asBitmap()
                .load(bubbleUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(Integer.MIN_VALUE))
                .into(new BubbleImageCallback(itemBgView, bgRes));
    }

    /**
     * The text's left margin shrinks as the level gains digits: 17 dp for one digit, 15 for two,
     * 14 for three or more. For example, level 25 gives 15 dp. When the server flag is on, it is 4
     * dp for any level. The background bitmap is 14 dp high and 2.15 times that wide, so 42 px
     * gives (int) 90.3 = 90 px. A bgColor of 0 becomes opaque white.
     */
    private BadgeSpan buildLevelBadge(int sex, int level, int bgColor) {
        float textSize = 17;
        if (level >= 100) {
            textSize = 14;
        } else if (level >= 10) {
            textSize = 15;
        }
        return new BadgeSpan(level + "",
                bgColor == 0 ? 0xffffffff : bgColor,
                DimenUtils.dp2px(8),
                CommonUtils.getScaledBitmap(resources, CommonUtils.getLevelIconRes(sex, level),
                        (int) (ScreenUtil.dip2px(14) * 2.15f), ScreenUtil.dip2px(14)))
                .setTextBold().setGravity(2)
                .setBgSize((int) (ScreenUtil.dip2px(14) * 2.15f), ScreenUtil.dip2px(14))
                .setTextMarginLeft(DimenUtils.dp2px(ServerFlags.isEnabled() ? 4: textSize))
                .setTextMarginRight(DimenUtils.dp2px(4)).setGravity(2);
    }

    //生成Badge
    private ImageSpan2 buildNobelBadge(int nobleType) {
        // Paints the noble's name in its text color over the noble drawable into a new bitmap, and
        // returns it as an image span with 4 dp of right margin.
        DebugLog.log("测试贵族", "nobleType：" + nobleType);
        NobelBean nobelBean = CommonUtils.getNobelBean(nobleType);
        Drawable drawable = context.getResources().getDrawable(nobelBean.getNobel_type(), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(nobelBean.getText_color());
        paint.setTextSize(DimenUtils.dp2px(9));
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The width is the measured name plus dp2px(23), since 14 + 2 * 9 / 2 * 1 evaluates in
        // integer math to 14 + 9.
        int w = (int) paint.measureText(nobelBean.getNobel_name()) + DimenUtils.dp2px(14 + 2 * 9 / 2 * 1);
        int h = DimenUtils.dp2px(14);
        // A drawable that is not opaque needs an alpha channel, so it gets ARGB_8888; an opaque
        // one uses RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This baseline centers the text's full top-to-bottom height on the bitmap's vertical
        // middle. The text starts 17 dp from the left edge.
        float baseline = (h / 2.0f) + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        float x = DimenUtils.dp2px(17);
        canvas.drawText(nobelBean.getNobel_name(), x, baseline, paint);
        return new ImageSpan2(context, bitmap, w, h)
                .setMarginRight(ScreenUtil.dip2px(4))
                .setGravity(2);
    }

    /**
     * Views are reused, so background, alpha and font are reset first, before branching by item
     * type. Any exception while binding is logged and leaves the row partly bound.
     */
    @Override
    protected void convert(BaseViewHolder holder, RoomMsgBean bean) {
        try {
            NetTextView tvMessage = holder.getView(R.id.room_msg_item_text);
            //添加一个富文本容器
            HtmlTextView plainTvMessage = holder.getView(R.id.room_msg_item_text_h5);
            //添加一个富文本容器,给特殊昵称色
            GradientTextView tvNickName = holder.getView(R.id.room_msg_item_nickname);

            //用作翻译的容器
            LinearLayout translateView = holder.getView(R.id.room_msg_item_transition_layout);
            View line = holder.getView(R.id.room_msg_item_line);
            TextView tranTV = holder.getView(R.id.room_msg_item_transition_tv);
            ImageView transIconView = holder.getView(R.id.room_msg_item_transition_iv);

            LinearLayout itemBgView = holder.getView(R.id.room_msg_item_layout);

            if (itemBgView != null) {
                itemBgView.setBackgroundResource(R.drawable.bg_room_msg_default);
            }
            holder.itemView.setAlpha(1.0f);

            //调整字号及是否加粗
            if (tvMessage != null) {
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                if (bold) {
                    tvMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tvMessage.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
            DebugLog.log("测试礼物搬迁", "item类型：" + bean.getItemType());
            SpanBuilder giftSpanBuilder;
            // Item type 3 fills text only for FollowMaster; any other type leaves an empty
            // builder. A btnStatus of 0 shows the add icon, and any other value hides it and dims
            // the row to half alpha.
            if (bean.getItemType() == 3) {
                giftSpanBuilder = new SpanBuilder();
                ImageView followIcon = holder.getView(R.id.left_icon);
                ImageView avatarIcon = holder.getView(R.id.right_icon);
                if (bean.getType() == RoomMsgType.FollowMaster) {
                    tvMessage.setTag(R.id.span_tag_uid, bean.getType().ordinal() + "_guid");
                    if (!TextUtils.isEmpty(bean.getAppface())) {
                        ImageHelper.loadCircle(avatarIcon, bean.getAppface());
                    }
                    if (bean.getBtnStatus() == 0) {
                        followIcon.setVisibility(View.VISIBLE);
                        followIcon.setImageResource(R.drawable.icon_party_follow_add);
                    } else {
                        holder.itemView.setAlpha(0.5f);
                        followIcon.setVisibility(View.GONE);
                    }
                    giftSpanBuilder.append(new TextSpan(bean.getMsg(),
                            CommonUtils.getColor(R.color.main_primary_text_color)).setClickableUnit(new ClickSpan(tvMessage, clickListener)));
                }
            } else if (bean.getItemType() == 2) {
                // Guide rows tag the uid with the message type's ordinal plus "_guid", so the
                // click handler can tell which guide was tapped.
                tvMessage.setTag(R.id.span_tag_uid, bean.getType().ordinal() + "_guid");
                giftSpanBuilder = new SpanBuilder();
                if (bean.getType() == RoomMsgType.INVITE) {
                    giftSpanBuilder.append(new TextSpan(bean.getMsg(), Color.parseColor("#ffffff"))
                            .setClickableUnit(new ClickSpan(tvMessage, clickListener)));
                } else if (bean.getType() == RoomMsgType.APPLY) {
                    // Alpha is set both ways here so a recycled dimmed row is restored.
                    if (bean.getBtnStatus() == 0) {
                        holder.itemView.setAlpha(1.0f);
                    } else {
                        holder.itemView.setAlpha(0.5f);
                    }
                    giftSpanBuilder.append(new TextSpan(bean.getMsg(), CommonUtils.getColor(R.color.main_primary_text_color))
                            .setClickableUnit(new ClickSpan(tvMessage, clickListener)));
                }
            } else if (bean.getItemType() == 0) {
                //需要转换为富文本的消息
                giftSpanBuilder = buildMessage(holder, bean, tvMessage, null, itemBgView, true, null);
            } else if (bean.getItemType() == 4) {
                final String[] bubbleUrl = {null};
                if (bean.getProductsBean() != null) {
                    //说明用户使用装扮
                    bubbleUrl[0] = BubbleCache.getInstance().getBubbleUrl(bean.getProductsBean().getId(), 1);
                }
                loadBackground(itemBgView, bubbleUrl[0], R.drawable.bg_room_msg_default);
                giftSpanBuilder = buildMessage(holder, bean, tvMessage, null, itemBgView, false, null);
            } else if (bean.getItemType() == 5) {
                View rl = holder.getView(R.id.rl_boys);
                ImageView iv1 = holder.getView(R.id.iv_height_avatar1);
                ImageView iv2 = holder.getView(R.id.iv_height_avatar2);
                ImageView iv3 = holder.getView(R.id.iv_height_avatar3);
                List<String> boys = LiveRoomManager.getInstance().getHeightBoysAvatars();
                if (boys != null && boys.size() > 0) {
                    for (int i = 0; i < boys.size(); i++) {
                        if (i == 0) {
                            ImageHelper.loadCircle(iv1, boys.get(i), R.drawable.icon_unread_msg_face);
                        } else if (i == 1) {
                            ImageHelper.loadCircle(iv2, boys.get(i), R.drawable.icon_unread_msg_face);
                        } else if (i == 2) {
                            ImageHelper.loadCircle(iv3, boys.get(i), R.drawable.icon_unread_msg_face);
                        }
                    }
                }
                holder.addOnClickListener(rl.getId());
                giftSpanBuilder = null;
            } else if (bean.getItemType() == 9) {
                //使用富文本控件
                if (bean.getType() == RoomMsgType.Win) {
                    if (itemBgView != null) {
                        itemBgView.setBackgroundResource(R.drawable.bg_room_msg_lucky_award);
                    }
                } else {
                    final String[] bubbleUrl = {null};
                    if (bean.getProductsBean() != null) {
                        //说明用户使用装扮
                        bubbleUrl[0] = BubbleCache.getInstance().getBubbleUrl(bean.getProductsBean().getId(), 1);
                    }
                    //在这里设置不同的气泡以及字的颜色
                    loadBackground(itemBgView, bubbleUrl[0], R.drawable.bg_room_msg_default);
                    DebugLog.log("测试礼物搬迁", "气泡地址：" + bubbleUrl[0]);
                }
                //绑定数据以及昵称点击事件
                giftSpanBuilder = buildMessage(holder, bean, tvMessage, plainTvMessage, itemBgView, false, tvNickName);
            } else {
                if (bean.getType() == RoomMsgType.Share) {
                    giftSpanBuilder = new SpanBuilder();
                    giftSpanBuilder.append(new TextSpan(bean.getNickname() + "  分享了直播间成功助力主播，还有机会赢取6万元奖励 >", 0xFFFFFFFF)
                            .setClickableUnit(new ClickSpan(tvMessage, clickListener)));
                    tvMessage.setTag(R.id.span_tag_uid, "unit_share");
                } else {
                    giftSpanBuilder = new SpanBuilder();
                    giftSpanBuilder.append(new TextSpan(bean.getMsg(), 0xffffffff)
                            .setClickableUnit(new ClickSpan(tvMessage, clickListener)));
                    if (bean.getType() == RoomMsgType.RedBagSended) {
                        tvMessage.setTag(R.id.span_tag_uid, "unit_red_bag_get");
                    } else if (bean.getType() == RoomMsgType.WheelSurfBao) {
                        tvMessage.setTag(R.id.span_tag_uid, "unit_wheel_surf_bao");
                    }
                }
            }
            // A null builder clears the text so a recycled row doesn't keep old content.
            if (giftSpanBuilder != null) {
                tvMessage.setText(giftSpanBuilder.build());
            } else if (tvMessage != null) {
                tvMessage.setText("");
            }
            // The translate bar shows only for Normal or Danmu messages in room type 2, sent by a
            // user other than the signed-in one.
            if (((bean.getType() == RoomMsgType.Normal) || bean.getType() == RoomMsgType.Danmu) && LiveRoomManager.getInstance().getRoomType() == 2 &&
                    !TextUtils.isEmpty(bean.getUid()) && !bean.getUid().equals("" + UserLoginInfo.getInstance().getUid())) {

                updateTranslateState(bean, line, translateView, tranTV);
                translateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 800 ms of the previous one are dropped.
                        if (ClickUtils.INSTANCE.isFastClick(800L)) {
                            return;
                        }

                        int state = bean.getTranslateStatus();
                        // Status 1 means a request is in flight, so further taps are ignored.
                        // Tapping a finished translation (status 2) clears it and sends a new
                        // request. The row then shows the translating string through the 1001
                        // partial redraw.
                        if (state != 1) {
                            // The position is taken at tap time, but the result callbacks find the
                            // row again by the bean itself.
                            int position = holder.getLayoutPosition();
                            bean.setHasTranslateClicked(true);
                            if (state == 2) {
                                bean.setMsg_translate(null);
                            }
                            bean.setTranslateStatus(1);
                            notifyItemChanged(position, 1001);
                            //调用网络请求进行翻译
                            translateMessage(bean, position);
                        }
                    }
                });
            } else {
                // Rows that are not eligible hide the bar, since a recycled view may still show
                // one.
                line.setVisibility(View.GONE);
                translateView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLog.getInstance().logException(e);
        }
    }

    public int getCount() {
        return getItemCount();
    }

    /**
     * Payload 1001 redraws only the translate views and skips convert; any other payload, or none,
     * does a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && payloads.contains(1001)) {
            // 只刷新翻译部分视图
            RoomMsgBean item = getItem(position);
            updateTranslateView(item, holder);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    //网络请求获取翻译内容
    public void translateMessage(RoomMsgBean message, int position) {
        // Sends the message text and the signed-in user's uid to the translate endpoint. Each
        // callback sets the bean's status, then posts the row refresh to the main looper.
        Map<String, String> params = CommonUtils.createParams();
        params.put("input", message.getMsg());
        params.put("target_uid", UserLoginInfo.getInstance().getUid() + "");
        HttpClient.request(ApiUrls.getAPIUrl("/live/chat/msg_trans"), new RequestParams(params), new JSONHttpResponseHandler(TranslateResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                //网络请求失败
                message.setTranslateStatus(0);
                //通知当前item数据有更新
                new Handler(Looper.getMainLooper()).post(() -> {
                    refreshTranslateItem(position);
                });
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                //网络请求成功
                //通知当前item数据有更新
                try {
                    TranslateResponse response = (TranslateResponse) baseResponse;
                    // A translation is stored only when the result is 1 and the output is not
                    // empty. An is_same value of 1 resets the status to 0 so the prompt shows
                    // again with nothing stored.
                    if (response.getResult() == 1 &&
                            response.getData() != null && !TextUtils.isEmpty(response.getData().getOutput())) {

                        if (response.getData().getIs_same() == 1) {
                            message.setTranslateStatus(0);
                        } else {
                            message.setMsg_translate(response.getData().getOutput());
                            message.setTranslateStatus(2);
                        }

                    } else {
                        message.setTranslateStatus(0);
                    }
                } catch (Exception e) {
                    // A failed cast or read also resets the status to 0 instead of leaving the row
                    // stuck on translating.
                    message.setTranslateStatus(0);
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    refreshTranslateItemAfterResult(position);
                });
            }

            // Finds the bean's current index and adds the header count to get its adapter
            // position. For example, data index 3 with one header redraws row 4. If the bean is
            // gone, indexOf returns -1 and nothing is redrawn.
            private void refreshTranslateItem(int position) {
                int current = getData().indexOf(message);
                if (current >= 0) {
                    notifyItemChanged(current + getHeaderLayoutCount(), 1001);
                }
            }

            // Refreshes the same way as after a failure; the passed position is not consulted.
            private void refreshTranslateItemAfterResult(int position) {
                refreshTranslateItem(position);
            }
        });
    }

}

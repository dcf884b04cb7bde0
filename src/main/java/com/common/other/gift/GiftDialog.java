/*
 * Builds a bottom sheet that loads the offered gifts from the server when constructed, lists them
 * as tappable rows, and reports choices to the GiftItemClickListener set by the opener. A tap on a
 * row makes it the chosen gift and the only selected row; the send button then hands that gift to
 * the listener with a count of one, and the panel stays open. The video-chat button closes the
 * panel before telling the listener. Taps reach the listener only once setListener has been
 * called.
 */
package com.common.other.gift;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import image.loader.ImageLoader;
import util.CommonUtils;

/**
 * The gift panel of a moment: the gifts the server offers with their prices, the user's coins, a
 * send button for the gift chosen, and (when asked for) a video-chat button to the moment's author.
 */
public class GiftDialog extends Dialog {

    /** What the panel asks of the screen that opened it. */
    /** A confirmed send (of a gift chosen before). */
    public interface Callback {
        void onConfirm();
    }

    public interface GiftItemClickListener {
        void sendGift(String giftId, int count, int price, String giftName, boolean fromBag);

        void sendAVChatVideo();
    }

    /** The gifts one may send, as /feed/social/giftlist answers them. */
    public static class GiftListResponse extends HttpBaseResponse {
        /**
         * Private, yet read directly by the dialog's success handler, which Java allows inside the
         * enclosing class.
         */
        private List<Gift> data;
    }

    public static class Gift {
        /**
         * Gson maps the JSON key giftid to this field; name and price use their own names.
         */
        @SerializedName("giftid")
        String giftId;
        String name;
        int price;
    }

    private final LinearLayout giftList;
    private final TextView coinView;
    private final TextView sendButton;
    private final ImageView avatarView;
    private final List<Gift> gifts = new ArrayList<>();
    private Gift chosen;
    private GiftItemClickListener listener;

    public GiftDialog(Activity activity, boolean showVideoChat) {
        super(activity);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dynamic_gift);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        giftList = findViewById(R.id.gift_dialog_list);
        coinView = findViewById(R.id.gift_dialog_coin);
        sendButton = findViewById(R.id.gift_dialog_send);
        avatarView = findViewById(R.id.gift_dialog_avatar);
        View videoChat = findViewById(R.id.gift_dialog_video);
        videoChat.setVisibility(showVideoChat ? View.VISIBLE : View.GONE);
        videoChat.setOnClickListener(v -> {
            // The panel closes before the listener runs, so whatever the listener opens is not
            // covered by it.
            dismiss();
            if (listener != null) {
                listener.sendAVChatVideo();
            }
        });
        sendButton.setOnClickListener(v -> {
            if (chosen == null) {
                CommonUtils.showToast(R.string.gift_choose_first);
                return;
            }
            if (listener != null) {
                // This panel always sends one gift from the shop, never from the bag; each further
                // tap sends again with the same chosen gift.
                listener.sendGift(chosen.giftId, 1, chosen.price, chosen.name, false);
            }
        });
        // Loading starts at construction, so the rows may appear before or after the dialog is
        // shown.
        loadGifts();
    }

    public void setListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows to whom the gift goes: their avatar at the top of the panel. */
    public void showTop(String uid, String appface) {
        avatarView.setContentDescription(uid);
        ImageLoader.loadAvatar(avatarView, appface);
    }

    /** Shows the user's coins and gold. */
    public void updateCoin(long coin, long gold) {
        coinView.setText(getContext().getString(R.string.gift_dialog_coin, coin, gold));
    }

    private void loadGifts() {
        HttpClient.post(ApiUrls.getUrl("/feed/social/giftlist"), new RequestParams(CommonUtils.getCommonParams()),
                new JsonResponseHandler(GiftListResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // The cast relies on the handler having been built with
                        // GiftListResponse.class.
                        GiftListResponse list = (GiftListResponse) response;
                        // Any other result, or a missing list, leaves the current rows as they are
                        // with no message; only a network failure shows a toast.
                        if (response.getResult() == 1 && list.data != null) {
                            gifts.clear();
                            gifts.addAll(list.data);
                            showGifts();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        CommonUtils.showToast(R.string.fail_to_net);
                    }
                });
    }

    private void showGifts() {
        giftList.removeAllViews();
        for (final Gift gift : gifts) {
            final TextView item = new TextView(getContext());
            item.setText(getContext().getString(R.string.gift_dialog_item, gift.name, gift.price));
            item.setPadding(16, 16, 16, 16);
            item.setBackgroundResource(R.drawable.gift_dialog_item_bg);
            item.setOnClickListener(v -> {
                chosen = gift;
                for (int i = 0; i < giftList.getChildCount(); i++) {
                    // Marks only the tapped row selected, so after tapping the second of three
                    // rows the first and third are unmarked.
                    giftList.getChildAt(i).setSelected(giftList.getChildAt(i) == v);
                }
            });
            giftList.addView(item);
        }
    }
}

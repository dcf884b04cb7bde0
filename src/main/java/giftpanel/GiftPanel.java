package giftpanel;

import android.app.Dialog;
import android.content.Context;

import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.widget.giftwin.GiftWinModel;

import apply.ApplyCallback;
import util.CommonUtils;

/**
 * A panel that slides up over the room (the seat-apply panels are such panels). While one is up,
 * a gift win of the room is told on it (showWin).
 */
public class GiftPanel extends Dialog {

    /** Who hears the panel's answers (a seat asked for, a user picked...). */
    protected ApplyCallback callback;

    public GiftPanel(Context context) {
        super(context);
    }

    public GiftPanel(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(ApplyCallback callback) {
        this.callback = callback;
    }

    public ApplyCallback getCallback() {
        return callback;
    }

    /** Tells a gift win: who won how many coins with which gift. */
    public void showWin(GiftWinModel.GiftWinData data) {
        if (data == null || data.getWinCoin() <= 0) return;
        CommonUtils.toast(getContext().getString(R.string.room_gift_win_text,
                data.getNickname() == null ? "" : data.getNickname(), data.getWinCoin(),
                data.getGiftName() == null ? "" : data.getGiftName()));
    }
}

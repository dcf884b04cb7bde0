/*
 * Builds a plain dialog in code: a vertical layout with the tip text, formatted with the gift
 * count, and a Send label. Tapping Send closes the dialog and then calls the listener; no other
 * path calls it.
 */
package com.common.other.gift;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;

/** Explains the flower gift before it is first sent; Send confirms, closing cancels. */
public class SendFlowerTipDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public SendFlowerTipDialog(Context context, String receiveUid, int giftCount, int price, int type, OnConfirmListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These values are raw pixels, so the padding looks smaller on denser screens.
        layout.setPadding(32, 32, 32, 32);
        TextView text = new TextView(context);
        text.setText(context.getString(R.string.send_flower_tip, giftCount));
        TextView send = new TextView(context);
        send.setText(R.string.send_flower_confirm);
        send.setOnClickListener(v -> {
            // The dialog is dismissed before onConfirm runs, so it is gone even if the listener
            // opens another screen.
            dismiss();
            listener.onConfirm();
        });
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
    }
}

/*
 * Builds a bottom sheet that spans the screen's width from its layout, and wires every entry in
 * the constructor. Share entries close the sheet and pass their platform package to the listener.
 * Copy puts the link on the clipboard. Block and report go to the listener and show only when uid
 * is not the signed-in user's. Each click reads the listener when tapped, so setListener may come
 * after construction.
 */
package com.zenroro.club.sv.core.feature.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rentavan.melo.R;
import com.zenroro.club.sv.core.helper.share.SharePlatforms;
import com.zenroro.club.sv.core.user.UserManager;

import util.CommonUtils;

/**
 * The bottom sheet of a moment's "more" button: share it to an app, copy its link, and for another
 * user's moment block them or report it.
 */
public class ShareDialog extends Dialog {

    /** What the sheet's entries ask of the list that opened it. */
    public interface ShareListener {
        void onBlock();

        void onShare(String platform);

        void onShowContent();
    }

    private final String url;
    private ShareListener listener;

    public ShareDialog(Context context, String uid, String url) {
        super(context);
        this.url = url;
        // requestWindowFeature has to run before setContentView, as the platform refuses window
        // features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dynamic_share);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        bindPlatform(R.id.share_dialog_whatsapp, SharePlatforms.WHATSAPP);
        bindPlatform(R.id.share_dialog_facebook, SharePlatforms.FACEBOOK);
        bindPlatform(R.id.share_dialog_line, SharePlatforms.LINE);
        bindPlatform(R.id.share_dialog_more, SharePlatforms.EXTRA);
        // The sheet closes even when there is no clipboard service, just without the toast saying
        // the link was copied.
        findViewById(R.id.share_dialog_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("link", this.url));
                CommonUtils.showToast(R.string.share_link_copied);
            }
            dismiss();
        });
        // One's own moment can't be blocked or reported.
        boolean self = UserManager.getInstance().isSelf(uid);
        View block = findViewById(R.id.share_dialog_block);
        View report = findViewById(R.id.share_dialog_report);
        block.setVisibility(self ? View.GONE : View.VISIBLE);
        report.setVisibility(self ? View.GONE : View.VISIBLE);
        // Block and report leave the sheet open; with no listener set, these taps do nothing.
        block.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBlock();
            }
        });
        report.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShowContent();
            }
        });
        findViewById(R.id.share_dialog_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * The sheet closes before onShare runs, and with no listener set, a tap only closes it.
     */
    private void bindPlatform(int viewId, String platform) {
        findViewById(viewId).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onShare(platform);
            }
        });
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }
}

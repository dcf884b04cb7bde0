/*
 * Shows a bottom menu for one moment whose options depend on whether uid is the signed-in user:
 * their own moments offer delete and other users' moments offer block. The delete and block taps
 * only report the choice through the callback and do not dismiss, so the caller acts and closes
 * the dialog; cancel just dismisses.
 */
package com.zenroro.club.sv.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rentavan.melo.R;
import com.zenroro.club.sv.core.user.UserManager;

/** The menu of a moment's corner button: delete it (one's own) or block its author (another's). */
public class DynamicMenuDialog extends Dialog {

    public interface ICallback {
        void onDelete();

        void onBlock();
    }

    /**
     * Set after construction; until it is set, taps on delete and block do nothing.
     */
    private ICallback callback;

    public DynamicMenuDialog(Context context, String uid) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dynamic_menu);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Decided once at construction, so exactly one of delete and block is visible for the
        // dialog's lifetime.
        boolean self = UserManager.getInstance().isSelf(uid);
        View delete = findViewById(R.id.dynamic_menu_delete);
        View block = findViewById(R.id.dynamic_menu_block);
        delete.setVisibility(self ? View.VISIBLE : View.GONE);
        block.setVisibility(self ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> {
            if (callback != null) {
                callback.onDelete();
            }
        });
        block.setOnClickListener(v -> {
            if (callback != null) {
                callback.onBlock();
            }
        });
        findViewById(R.id.dynamic_menu_cancel).setOnClickListener(v -> dismiss());
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }
}

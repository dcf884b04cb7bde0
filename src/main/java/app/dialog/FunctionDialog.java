/*
 * Builds a plain dialog in code with a message line and an open button. bind fills the message
 * with the level and feature name and wires the button.
 */
package app.dialog;

import android.content.Context;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;

import launcher.LiveRoomLauncher;

/** A system notice of a feature unlocked at a level; its button opens the feature's page. */
public class FunctionDialog extends Dialog {
    private final TextView message;
    private final TextView button;

    public FunctionDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are in pixels, so the inset varies with screen density.
        layout.setPadding(32, 32, 32, 32);
        message = new TextView(context);
        button = new TextView(context);
        button.setText(R.string.function_dialog_open);
        layout.addView(message);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * Until bind is called the button has no listener and does nothing; each call replaces the
     * previous listener.
     */
    public void bind(int level, String function, String url) {
        message.setText(getContext().getString(R.string.function_dialog_text, level, function));
        button.setOnClickListener(v -> {
            // Every tap closes the dialog; the page opens only when url is neither null nor empty.
            dismiss();
            if (!TextUtils.isEmpty(url)) {
                LiveRoomLauncher.openWebPage(getContext(), function, url);
            }
        });
    }
}

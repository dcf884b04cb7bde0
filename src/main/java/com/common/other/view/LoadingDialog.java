package com.common.other.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A modal spinner shown while a request runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    private android.widget.TextView messageView;
    private String message;

    /** Shows the dialog with a message under the spinner (an upload's "Uploading"). */
    public void showMessage(String message) {
        this.message = message;
        if (messageView == null) {
            android.widget.LinearLayout box = new android.widget.LinearLayout(getContext());
            box.setOrientation(android.widget.LinearLayout.VERTICAL);
            box.setGravity(android.view.Gravity.CENTER);
            box.addView(new ProgressBar(getContext()));
            messageView = new android.widget.TextView(getContext());
            box.addView(messageView);
            setContentView(box);
        }
        messageView.setText(message);
        show();
    }

    /** The progress (0-100) after the message, as an upload reports it. */
    public void setProgress(int progress) {
        if (messageView != null) {
            messageView.setText(message + " " + progress + "%");
        }
    }
}

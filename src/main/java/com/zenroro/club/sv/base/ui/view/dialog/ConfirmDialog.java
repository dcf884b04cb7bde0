package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentavan.melo.R;

/** A question with a confirming and a cancelling button; each button runs the listener given with it. */
public class ConfirmDialog extends Dialog {

    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        messageView = findViewById(R.id.confirm_dialog_message);
        positiveButton = findViewById(R.id.confirm_dialog_positive);
        negativeButton = findViewById(R.id.confirm_dialog_negative);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    /** The dialog's text. */
    public void setContent(String content) {
        setMessage(content);
    }

    /** A notice with one button: the confirming button alone, running the listener given. */
    public void setButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        negativeButton.setVisibility(View.GONE);
    }
}

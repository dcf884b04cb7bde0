package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;

/** A message with two buttons (left and right), each with its text and its action. */
public class TwoButtonDialog extends Dialog {

    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;

    public TwoButtonDialog(Context context) {
        super(context, R.style.sdkr_BaseDialogStyle);
        setContentView(R.layout.dialog_two_button);
        messageView = findViewById(R.id.two_button_message);
        leftButton = findViewById(R.id.two_button_left);
        rightButton = findViewById(R.id.two_button_right);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setLeftButton(CharSequence text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
    }

    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }

    /** The confirming button (the right one). */
    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    /** The cancelling button (the left one). */
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    /** The message (the form the first-screen queue and the mission dispatcher use). */
    public void setContent(CharSequence message) {
        setMessage(message);
    }

    /** The right-hand button: the choice the dialog asks for. */
    public void setPrimaryButton(CharSequence text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    /** The left-hand button: the other way out. */
    public void setSecondaryButton(CharSequence text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }
}

/*
 * Shows a message with a positive and an optional negative button, laid out from dialog_common.
 * The setters only store text and listeners in fields. onCreate copies them into the views, so
 * they must be called before the dialog is first shown. A button with no listener dismisses the
 * dialog. A button with a listener leaves dismissing to that listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;

/** A plain question with a confirm and a cancel button; each button's listener decides whether to dismiss. */
public class CommonDialog extends Dialog {

    /**
     * Read only in onCreate, which Dialog runs once on first show; later setter calls do not reach
     * views already filled.
     */
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.dialog_common_message)).setText(message);
        TextView positive = findViewById(R.id.dialog_common_positive);
        positive.setText(positiveText);
        // A set listener replaces the default dismiss entirely, so it must call dismiss itself to
        // close the dialog.
        positive.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            } else {
                dismiss();
            }
        });
        TextView negative = findViewById(R.id.dialog_common_negative);
        negative.setText(negativeText);
        // The negative button shows only when setNegativeButton gave it non-null text; the
        // positive button always shows, even with null text.
        negative.setVisibility(negativeText == null ? View.GONE : View.VISIBLE);
        negative.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }
}

package menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.rentavan.melo.R;

/** The "more" menu of a conversation list as a dialog: mark all read, or clear the list. */
public class MoreDialog extends Dialog {

    private View.OnClickListener listener;

    public MoreDialog(Context context) {
        super(context);
    }

    /** Hears a tap on either item; the view's id tells which. */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_menu);
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                dismiss();
            }
        };
        findViewById(R.id.dialog_clear_unread_btn).setOnClickListener(click);
        findViewById(R.id.dialog_clear_list_btn).setOnClickListener(click);
    }
}

package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.IntimacyResponse;

/** The short pop-up telling the intimacy level reached with the chat peer; a tap closes it. */
public class SweetPopDialog extends Dialog {

    public SweetPopDialog(Activity activity, IntimacyResponse.Data data) {
        super(activity);
        TextView text = new TextView(activity);
        text.setPadding(32, 32, 32, 32);
        text.setText(activity.getString(R.string.sweet_level_up, data.getLevel()));
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }
}

/*
 * Builds the intimacy dialog in code: a vertical column with the level line above a voice call
 * text and a video call text that act as buttons. The level line is formatted from the peer's
 * level, score and next score. The buttons do nothing until their setters are called, and each
 * setter wraps the listener so that the dialog closes before the listener runs.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.IntimacyResponse;

/** The intimacy with the chat peer: level and score, and buttons for a voice or video call. */
public class SweetDialog extends Dialog {
    private final TextView audioButton;
    private final TextView videoButton;

    public SweetDialog(Activity activity, IntimacyResponse.Data data) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView level = new TextView(activity);
        level.setText(activity.getString(R.string.sweet_level_text, data.getLevel(), data.getScore(), data.getNextScore()));
        audioButton = new TextView(activity);
        audioButton.setText(R.string.sweet_voice_call);
        videoButton = new TextView(activity);
        videoButton.setText(R.string.sweet_video_call);
        layout.addView(level);
        layout.addView(audioButton);
        layout.addView(videoButton);
        setContentView(layout);
    }

    public void setAudioClickListener(View.OnClickListener listener) {
        // Setting again replaces the previous listener. dismiss runs before the caller's listener,
        // so the dialog closes whatever the listener does, even if it throws.
        audioButton.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }

    public void setVideoClickListener(View.OnClickListener listener) {
        videoButton.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}

package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;

import giftmsg.GiftMsgListener;

/**
 * A tappable part of a line of the room's message list. Tagged "commonmes_nickname" (or untagged)
 * it opens the speaker of the line (the text view's span_tag_uid); other tags ("live_share") are
 * the line's own action.
 */
public class ClickSpan extends ClickableSpan {

    private final TextView textView;
    private final GiftMsgListener listener;
    private String tag;

    public ClickSpan(TextView textView, GiftMsgListener listener) {
        this.textView = textView;
        this.listener = listener;
    }

    public ClickSpan setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (listener == null) {
            return;
        }
        if (tag == null || "commonmes_nickname".equals(tag)) {
            Object uid = textView.getTag(R.id.span_tag_uid);
            listener.onNicknameClick(textView, uid == null ? null : String.valueOf(uid));
        } else {
            listener.onSpecialMsgClick(textView);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }

    /** What the span carries: its tag (e.g. "commonmes_nickname", "span_task_sign"), null when none. */
    public Object getData() {
        return tag;
    }
}

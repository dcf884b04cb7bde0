/*
 * Handles touches on a TextView so that a ClickableSpan is highlighted while pressed and fired on
 * release. On ACTION_DOWN it maps the touch point to a text offset and stores the spans found
 * there. On ACTION_UP it clicks the first stored span and clears the highlight and selection; any
 * other non-move action just clears the highlight. Every event is then passed to
 * Touch.onTouchEvent for scrolling.
 */
package app.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.rentavan.melo.R;

import appcontext.AppContext;

/**
 * 超链接点击时显示高亮背景
 */

public class HighlightLinkMovementMethod extends BaseMovementMethod {
    public final String tag = HighlightLinkMovementMethod.class.getSimpleName();

    private boolean touchEnabled = true; // 是否响应点击事件
    private ClickableSpan[] clickableSpans;
    private int bgColorNormal; // 默认背景颜色
    private int highlightColor; // 选中背景颜色
    private BackgroundColorSpan highlightSpan;

    /**
     * Defaults to a transparent normal background and a gray highlight, both read from app
     * resources.
     */
    public HighlightLinkMovementMethod() {
        bgColorNormal = AppContext.getContext().getResources().getColor(R.color.transparent);
        highlightColor = AppContext.getContext().getResources().getColor(R.color.gray_cc);
    }

    /**
     * highlightColor is a resolved color int, not a resource id, since it goes straight into
     * BackgroundColorSpan.
     */
    public HighlightLinkMovementMethod(int highlightColor) {
        this.highlightColor = highlightColor;
        bgColorNormal = AppContext.getContext().getResources().getColor(R.color.transparent);
    }

    private void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll. A touch at x 50 with 10 left padding and scrollX 30 gives x 70 in the
            // layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans covering that offset; only the first one is
            // used below.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);

            if (clickableSpans.length > 0) {
                setTouchEnabled(false);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan,
                        buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setTouchEnabled(true);
                widget.setBackgroundColor(bgColorNormal);
            }
        } else if (action == MotionEvent.ACTION_UP) {

            // Uses the spans stored at the last ACTION_DOWN rather than recomputing, so the click
            // fires even if the finger slid off the link before release.
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan); //删除颜色
                }

            }
            Selection.removeSelection(buffer);

            widget.setBackgroundResource(R.color.transparent);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan); //删除颜色
            }

            widget.setBackgroundResource(R.color.transparent);
        }


        // Always delegated, so the widget still scrolls; this call's result is what the method
        // returns.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}

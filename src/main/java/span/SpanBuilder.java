package span;

import android.text.SpannableStringBuilder;

import spans.BadgeSpan;
import spanunit.GiftSpanImage;
import spanunit.ImageSpan2;

/** Builds a line of rich text from its parts (texts, images, badges), in order. */
public class SpanBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();

    /** Plain text in the view's own style (nothing for null). */
    public SpanBuilder appendText(CharSequence plain) {
        if (plain != null) {
            text.append(plain);
        }
        return this;
    }

    public SpanBuilder append(TextSpan unit) {
        unit.appendTo(text);
        return this;
    }

    public SpanBuilder append(ImageSpan2 unit) {
        unit.appendTo(text);
        return this;
    }

    public SpanBuilder append(GiftSpanImage unit) {
        unit.appendTo(text);
        return this;
    }

    public SpanBuilder append(BadgeSpan unit) {
        unit.appendTo(text);
        return this;
    }

    public SpannableStringBuilder build() {
        return text;
    }
}

// Stand-in for the NetTextView of SimplifySpan (cn.iwgang:simplifyspan, not served here): only what this app calls.
package cn.iwgang.simplifyspan.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view showing rich text whose parts can be tapped (its clickable spans take taps). */
public class NetTextView extends TextView {

    public NetTextView(Context context) {
        this(context, null);
    }

    public NetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}

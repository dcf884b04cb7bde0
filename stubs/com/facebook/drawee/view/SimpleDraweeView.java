// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee, not in the build: Fresco needs its native
// pipeline): an image view; the app loads its pictures into it with Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

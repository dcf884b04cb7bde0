// Stand-in for NewbieGuide (com.app.hubert.guide, served only by JitPack): the calls the app makes,
// doing the real work (an overlay over the anchor view with the guide page's layout).
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}

package app.guide.listener;

import com.app.hubert.guide.core.b_2;

/**
 * Notified on show and on dismiss, each time with the object involved.
 */
public interface GuideCallback {
    void onGuideShow(b_2 b);
    void onGuideDismiss(b_2 b);
}

/*
 * Receives the guide Controller when a guide is shown and when it is dismissed.
 */
package app.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface GuideCallback {
    void onGuideShow(Controller controller);
    void onGuideDismiss(Controller controller);
}

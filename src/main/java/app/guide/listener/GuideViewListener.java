/*
 * Receives a view acted on inside a guide, together with its Controller.
 */
package app.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface GuideViewListener {
    void onViewAction(View view, Controller b);
}

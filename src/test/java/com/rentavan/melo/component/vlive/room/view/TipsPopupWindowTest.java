/*
 * Checks that a tip popup shown above an anchor carries the text it was given and hides by itself
 * after about three seconds, with no tap.
 */
package com.rentavan.melo.component.vlive.room.view;

import android.app.Activity;
import android.widget.Button;

import com.rentavan.melo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class TipsPopupWindowTest {

    @Test
    public void aTipShowsAboveItsAnchorAndGoesByItselfAfterThreeSeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);

        TipsPopupWindow tip = new TipsPopupWindow(activity, "Turn the camera on", 6f);
        // The anchor must already be in the activity's content view so the popup has a window to
        // attach to.
        tip.showAboveAnchor(anchor);
        assertTrue(tip.isShowing());
        assertEquals("Turn the camera on",
                ((android.widget.TextView) tip.getContentView().findViewById(R.id.tips_text)).getText().toString());

        // The three seconds are counted on a background dispatcher, in real time.
        AppHost.run(Duration.ofMillis(500));
        assertTrue(tip.isShowing());
        // At most 60 rounds of a 100 ms real sleep plus 100 ms of host work, so about 6 s of
        // sleeping alone, twice the timeout. The loop stops as soon as the tip is gone, and the
        // cap keeps a tip that never hides from hanging the test.
        for (int i = 0; i < 60 && tip.isShowing(); i++) {
            Thread.sleep(100);
            AppHost.run(Duration.ofMillis(100));
        }
        assertFalse(tip.isShowing());
    }
}

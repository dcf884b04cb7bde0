/*
 * Drives MarqueeHonorLayout inside a bare Robolectric activity. A MarqueeMessage is parsed from
 * JSON with Gson and queued with addMarquee, the marquee_text view is read after each step, and
 * the main looper is idled by SHOW_MILLIS to move on to the next line. The first test also checks
 * that a tap reports the message's jump target through setJumpCallBack, and that clearMarquee
 * hides the layout and empties the text. The second test checks that the queue still advances
 * after the layout is detached from the window and attached again.
 */
package com.common.other.marquee;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.live.MarqueeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import host.AppTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class MarqueeHonorLayoutTest {

    @Test
    public void showsEachLineInTurnAndATapJumpsToTheMessagesRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeHonorLayout marquee = new MarqueeHonorLayout(activity);
        activity.setContentView(marquee);
        // A two-slot array lets the lambda record the callback's type and id, because a captured
        // local could not be reassigned inside it.
        final String[] jump = new String[2];
        marquee.setJumpCallBack((type, id) -> {
            jump[0] = type;
            jump[1] = id;
        });
        // ctype 1 with roomid 77 is what the tap later reports as ("live", "77"). The first line
        // carries its own msg, while the second has only nickname and giftName.
        MarqueeMessage msg = new Gson().fromJson("{\"ctype\":1,\"roomid\":\"77\",\"marquees\":["
                + "{\"msg\":\"Ann sent a Rose\"},{\"nickname\":\"Bo\",\"giftName\":\"Car\"}]}", MarqueeMessage.class);

        marquee.addMarquee(msg);
        TextView text = marquee.findViewById(R.id.marquee_text);
        // The first line shows as soon as addMarquee returns, with no looper time needed.
        assertEquals("Ann sent a Rose", text.getText().toString());

        marquee.performClick();
        assertEquals("live", jump[0]);
        assertEquals("77", jump[1]);

        // A line without its own text shows who sent which gift.
        ShadowLooper.idleMainLooper(MarqueeHonorLayout.SHOW_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("Bo Car", text.getText().toString());

        marquee.clearMarquee();
        assertEquals(android.view.View.INVISIBLE, marquee.getVisibility());
        // After clearMarquee, even a full SHOW_MILLIS of looper time leaves the text empty, so the
        // queued second line does not come back.
        ShadowLooper.idleMainLooper(MarqueeHonorLayout.SHOW_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("", text.getText().toString());
    }

    /** A line on screen as the layout leaves the window and comes back: the lines added later still show. */
    @Test
    public void afterTheLayoutIsTakenOffTheScreenAndPutBackTheQueueGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeHonorLayout marquee = new MarqueeHonorLayout(activity);
        activity.setContentView(marquee);
        marquee.addMarquee(new Gson().fromJson("{\"ctype\":1,\"roomid\":\"77\",\"marquees\":[{\"msg\":\"Ann sent a Rose\"}]}",
                MarqueeMessage.class));
        TextView text = marquee.findViewById(R.id.marquee_text);
        assertEquals("Ann sent a Rose", text.getText().toString());

        // Replacing the content view detaches the layout while its first line is still showing,
        // and setting it again reattaches the same instance.
        activity.setContentView(new android.view.View(activity));
        activity.setContentView(marquee);
        marquee.addMarquee(new Gson().fromJson("{\"ctype\":1,\"roomid\":\"78\",\"marquees\":[{\"msg\":\"Bo sent a Car\"}]}",
                MarqueeMessage.class));
        ShadowLooper.idleMainLooper(MarqueeHonorLayout.SHOW_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals("Bo sent a Car", text.getText().toString());
    }
}

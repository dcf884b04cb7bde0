/*
 * Checks that the drawer guide bubble appears inside a room that has users, that tapping the
 * highlighted anchor removes it and reports OPEN_DRAWER to the callback, and that it does not show
 * a second time. The test builds a bare activity whose content is a frame holding a 100 by 60
 * anchor view. It then moves LiveRoomManager's room state around calls to
 * GuidController.showDrawerGuide. The shown-once record lives in the app's key-value store under
 * GUIDE_PREFIX plus the guide type's name, so that key is removed first.
 */
package com.rentavan.melo.utils.guid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.common.other.view.GuidLayout;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class GuidControllerTest {

    @Test
    public void theDrawerGuideShowsOnceInARoomWithUsersAndATapCompletesIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View anchor = new View(activity);
        content.addView(anchor, new FrameLayout.LayoutParams(100, 60));
        activity.setContentView(content);
        // Runs the host loop briefly so the content view is attached and laid out before the
        // anchor's position is read.
        AppHost.run(Duration.ofMillis(100));
        // Collects each guide type handed to the callback; its final contents show the tap was
        // reported once and only for OPEN_DRAWER.
        List<GuidController.GuidType> completed = new ArrayList<>();
        // a new install: no room test before this one has shown the guide
        com.rentavan.melo.component.common.AppConfigManager.getInstance().getMmkv()
                .removeValueForKey(constants.LoginConstants.GUIDE_PREFIX + GuidController.GuidType.OPEN_DRAWER.name());

        // outside a room: no guide
        LiveRoomManager.leaveRoom();
        assertFalse(GuidController.showDrawerGuide(activity, anchor, completed::add));

        LiveRoomManager.getInstance().enterRoom("7001", null, false);
        // Entering the room and giving it two user ids sets up the case in which showDrawerGuide
        // returns true.
        LiveRoomManager.getInstance().updateUserIds(Arrays.asList("1", "2"));
        assertTrue(GuidController.showDrawerGuide(activity, anchor, completed::add));
        AppHost.run(Duration.ofMillis(100));
        // The search starts from the root view, so the bubble is found wherever in the window the
        // guide adds it.
        GuidLayout bubble = ((ViewGroup) content.getRootView()).findViewById(R.id.guide);
        assertNotNull(bubble);
        assertEquals(activity.getString(R.string.guid_open_drawer), bubble.getText().toString());

        // the highlighted view is tapped: the guide goes and reports it was seen
        int[] at = new int[2];
        // The touch point is 5 pixels right and 5 down from the anchor's top-left corner in window
        // coordinates, so the ACTION_UP lands on the highlighted area of the overlay.
        anchor.getLocationInWindow(at);
        View overlay = GuidController.currentGuide.getOverlay();
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        assertEquals(Arrays.asList(GuidController.GuidType.OPEN_DRAWER), completed);
        assertNull(((ViewGroup) content.getRootView()).findViewById(R.id.guide));

        // shown once
        assertFalse(GuidController.showDrawerGuide(activity, anchor, completed::add));
        // Leaves the shared LiveRoomManager outside any room so later tests do not start inside
        // room 7001.
        LiveRoomManager.leaveRoom();
    }
}

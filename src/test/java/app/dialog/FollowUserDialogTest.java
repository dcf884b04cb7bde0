/*
 * Checks the follow prompt's two buttons. show() opens the dialog in a bare activity for a room
 * user named Mia, with a listener that writes each callback into heard. Each test clicks one
 * button and then asserts the exact callback list and that the dialog has closed.
 */
package app.dialog;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.RoomUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import callback.FollowUserListener;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppTestRunner.class)
public class FollowUserDialogTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty every time; the strings
     * record both the order and the arguments of the callbacks.
     */
    private final List<String> heard = new ArrayList<>();

    private FollowUserDialog show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoomUserInfo host = new RoomUserInfo();
        host.setNickname("Mia");
        FollowUserDialog dialog = new FollowUserDialog(activity, new FollowUserListener() {
            @Override
            public void onFollow(RoomUserInfo userInfo) {
                heard.add("follow " + userInfo.getNickname());
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        }, host);
        dialog.show();
        return dialog;
    }

    @Test
    public void okFollowsTheUserShown() {
        FollowUserDialog dialog = show();
        // The nickname passed in is the one the dialog shows.
        assertEquals("Mia", ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        // The listener gets the same user object the dialog was built with, so its nickname comes
        // back.
        assertEquals(List.of("follow Mia"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelFollowsNoOne() {
        FollowUserDialog dialog = show();
        dialog.findViewById(R.id.cancel_action).performClick();
        assertEquals(List.of("cancel"), heard);
        assertFalse(dialog.isShowing());
    }
}

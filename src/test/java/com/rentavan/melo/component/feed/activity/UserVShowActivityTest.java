/*
 * Robolectric tests for UserVShowActivity, which is opened with a "dynamic_id" extra. open()
 * builds the screen from that intent and runs the app for two seconds so the backend's answer is
 * applied before any check. The first test publishes two videos and a picture for one owner and a
 * video for the signed-in user. It checks that the list holds only the owner's videos, starts at
 * the given moment and closes from its back button. The second test passes an id that no post has
 * and reads the empty message. The @After method clears the login flag.
 */
package com.rentavan.melo.component.feed.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import backend.FeedEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class UserVShowActivityTest {

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    /**
     * The id is passed as a string extra; the backend's post ids are used as they are.
     */
    private static UserVShowActivity open(String dynamicId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVShowActivity.class).putExtra("dynamic_id", dynamicId);
        UserVShowActivity screen = Robolectric.buildActivity(UserVShowActivity.class, intent).setup().get();
        // Two seconds let the screen's request be answered before the list is read.
        AppHost.run(Duration.ofSeconds(2));
        return screen;
    }

    @Test
    public void theOwnersVideosShowFromTheMomentGiven() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account mia = server.state().addAccount("vshow-mia" + System.nanoTime() + "@example.com");
        mia.nickname = "Mia";
        BackendState.Account me = server.state().addAccount("vshow-me" + System.nanoTime() + "@example.com");
        FeedEndpoints feed = server.state().feed;
        // Publishing order: Dance, then the picture Lunch, then Song; the show opens at Dance.
        FeedEndpoints.Post dance = feed.publishVideo(mia, "Dance", server.state().fileUrl("dance.mp4"));
        feed.publish(mia, "Lunch", server.state().fileUrl("lunch.jpg")); // a picture: not in the show
        feed.publishVideo(mia, "Song", server.state().fileUrl("song.mp4"));
        feed.publishVideo(me, "Mine", server.state().fileUrl("mine.mp4")); // another user's
        // Signs in the second account, whose own video must not appear in Mia's show.
        MsgNewFragmentTest.signIn(me);

        UserVShowActivity screen = open(dance.id);
        RecyclerView list = screen.findViewById(R.id.video_feed_list);
        // Measuring and laying out at 320 by 470 gives the layout manager a visible window, so it
        // can report which item is at the front.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        // Two items remain, Dance and Song: Lunch is a picture and Mine belongs to another user.
        assertEquals(2, list.getAdapter().getItemCount());
        // Dance sits at adapter position 1, so Song is at position 0, and the screen has scrolled
        // to the moment it was given.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        View front = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mia", ((TextView) front.findViewById(R.id.video_feed_item_name)).getText().toString());
        assertEquals("Dance", ((TextView) front.findViewById(R.id.video_feed_item_content)).getText().toString());

        screen.findViewById(R.id.top_back).performClick();
        // The back button finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownMomentSaysItIsGone() throws Exception {
        BackendServer server = AppHost.startBackend();
        MsgNewFragmentTest.signIn(server.state().addAccount("vshow-none" + System.nanoTime() + "@example.com"));

        // "999999" is taken as an id that no post on the backend has.
        UserVShowActivity screen = open("999999");
        TextView empty = screen.findViewById(R.id.video_feed_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view becomes visible with the deleted-moment text instead of a list.
        assertEquals("This moment has been deleted", empty.getText().toString());
    }
}

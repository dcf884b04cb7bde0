package roommsg;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.live.RoomMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.ref.WeakReference;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;
import host.AppHost;
import host.AppTestRunner;
import msglist.MsgListHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The room's message list: messages arrive in batches, the oldest go past the list's limit. */
@RunWith(AppTestRunner.class)
public class RoomMessageQueueTest {

    private static RoomMsgBean said(int n) {
        RoomMsgBean bean = new RoomMsgBean();
        bean.setType(RoomMsgType.Normal);
        bean.setUid(String.valueOf(1000 + n));
        bean.setNickname("Guest " + n);
        bean.setMsg("line " + n);
        return bean;
    }

    @Test
    public void messagesArriveInABatchAndTheOldestGoPastTheLimit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        View tips = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list);
        activity.setContentView(root);
        MsgListHelper.INSTANCE.setup(list);
        RoomMessageQueue queue = new RoomMessageQueue(new WeakReference<>(activity), list, null, null);
        queue.setTipsLayout(tips);

        for (int i = 0; i < 3; i++) {
            queue.enqueue(said(i));
        }
        // Nothing is drawn until the batch's delay has passed.
        assertEquals(0, queue.getData().size());
        AppHost.run(Duration.ofMillis(400));
        assertEquals(3, queue.getData().size());
        assertEquals("line 0", queue.getData().get(0).getMsg());

        for (int i = 3; i < RoomMessageQueue.MAX_MESSAGES + 10; i++) {
            queue.addMessage(said(i));
        }
        assertEquals(RoomMessageQueue.MAX_MESSAGES, queue.getData().size());
        assertEquals("line 10", queue.getData().get(0).getMsg());

        queue.clear();
        assertEquals(0, queue.getData().size());
    }

    /** In a busy room a message arrives every 100 ms: batches still reach the list while the stream goes on. */
    @Test
    public void aBusyRoomsMessagesShowWhileMoreKeepComing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        MsgListHelper.INSTANCE.setup(list);
        RoomMessageQueue queue = new RoomMessageQueue(new WeakReference<>(activity), list, null, null);

        for (int i = 0; i < 10; i++) {
            queue.enqueue(said(i));
            AppHost.run(Duration.ofMillis(100));
        }
        assertTrue(queue.getData().size() >= 8);
        assertEquals("line 0", queue.getData().get(0).getMsg());
    }
}

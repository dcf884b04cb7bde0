/*
 * Robolectric tests for DynamicCommentDialogActivity, the comment screen for one moment opened by
 * its id. open() publishes a moment on the test backend and signs in a second account both in
 * UserLoginInfo and in the NIM SDK. It then starts the activity and waits until the comment count
 * label has text. The popup window it returns is the application's latest one, which is taken as
 * the input box. send() types into that popup, taps send and waits for the outcome; the tests then
 * read the toast, the server's stored comments and the count label.
 */
package com.rentavan.melo.component.dynamic.comment.new0;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import backend.FeedEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DynamicCommentDialogActivityTest {

    /**
     * The backend's record of the moment; its comments list shows what the server actually
     * accepted.
     */
    private FeedEndpoints.Post post;
    private DynamicCommentDialogActivity screen;

    /** Opens the comments of an author's new moment as an intent naming it by id, signed in as a viewer; the input it opens. */
    private PopupWindow open() throws Exception {
        BackendServer server = AppHost.startBackend();
        // System.nanoTime makes each run's emails differ, so every test gets new accounts.
        BackendState.Account author = server.state().addAccount("author" + System.nanoTime() + "@example.com");
        author.nickname = "Lina";
        BackendState.Account viewer = server.state().addAccount("viewer" + System.nanoTime() + "@example.com");
        viewer.nickname = "Omar";
        post = server.state().feed.publish(author, "Sunset", server.state().fileUrl("sunset.jpg"));
        UserLoginInfo.getInstance().setUid(viewer.uid);
        UserLoginInfo.getInstance().setToken(viewer.token);
        UserLoginInfo.getInstance().setLogin(true);
        // The IM login uses the viewer's uid as a string and its imToken, alongside the HTTP token
        // set above.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(viewer.uid), viewer.imToken));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicCommentDialogActivity.class);
        intent.putExtra("dynamic_id", post.id);
        screen = Robolectric.buildActivity(DynamicCommentDialogActivity.class, intent).setup().get();
        // Waits for the count label to get text, that is for the first comment load to be applied;
        // only then is the latest popup window taken as the input.
        waitFor(() -> !count().isEmpty());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void send(PopupWindow input, String text) throws Exception {
        ((EditText) input.getContentView().findViewById(R.id.editTextMessage)).setText(text);
        input.getContentView().findViewById(R.id.buttonSendMessage).performClick();
        // Refused: a toast; posted: a toast and the list loaded again with the comment.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && (post.comments.isEmpty() || !count().endsWith("(0)")));
    }

    /** Runs the app (answers come in real time) until done holds, for 10 s at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after 100 rounds even if done never holds; the loop itself does not fail, so
        // the assertions after it report the timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.run(Duration.ofSeconds(1));
        }
    }

    private String count() {
        // Yields text such as "All comments (0)", which the tests compare whole.
        return ((TextView) screen.findViewById(R.id.comment_num_text)).getText().toString();
    }

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void aCommentTypedInTheInputIsPostedAndListed() throws Exception {
        PopupWindow input = open();
        assertEquals("All comments (0)", count());

        send(input, "Beautiful colours");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_posted), ShadowToast.getTextOfLatestToast());
        assertEquals("Beautiful colours", post.comments.get(0).get("content"));
        assertEquals("All comments (1)", count());
        // The comment view holds the RecyclerView as its first child; measuring and laying it out
        // at 320 by 2000 makes the adapter bind rows, so position 0 has a view holder.
        RecyclerView list = (RecyclerView) ((ViewGroup) screen.findViewById(R.id.comment_view)).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_list_item_comment_content);
        assertEquals("Beautiful colours", row.getText().toString());
    }

    @Test
    public void aBlankCommentIsRefused() throws Exception {
        PopupWindow input = open();

        // A single space counts as blank.
        send(input, " ");

        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the refusal also leaves the server without any comment and the label
        // at zero.
        assertEquals(0, post.comments.size());
        assertEquals("All comments (0)", count());
    }
}

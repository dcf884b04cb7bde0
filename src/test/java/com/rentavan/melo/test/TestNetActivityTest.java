/*
 * Taps the test button on TestNetActivity and counts the requests the in-process backend records
 * for the topics path, returning only those made after the tap. The signed-in test expects three
 * requests: the first two carry the app's headers and the third comes from a client without them.
 * It then checks the output logged under the screen's tag. The signed-out test expects the first
 * refusal to stop further requests and a toast showing the server's message. reset restores the
 * login flag, logging and the net library's error handler and debug flag after each test, because
 * these are process-wide singletons.
 */
package com.rentavan.melo.test;

import android.content.Intent;

import com.drake.net.NetConfig;
import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.AppHost;
import host.AppTestRunner;
import util.AppLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppTestRunner.class)
public class TestNetActivityTest {
    private static final String PATH = "/social/topic/alRecommend";

    @After
    public void reset() {
        UserLoginInfo.getInstance().setLogin(false);
        AppLog.getInstance().setEnabled(false);
        // Puts back the library's default error handler so a handler set during one test does not
        // carry into the next.
        NetConfig.INSTANCE.setErrorHandler(com.drake.net.interfaces.NetErrorHandler.DEFAULT.INSTANCE);
        NetConfig.INSTANCE.setDebug(true);
    }

    /** Taps the test button and waits until n more requests reached the topics endpoint. */
    private static List<Map<String, String>> tapAndWait(BackendServer server, int n) throws Exception {
        // The backend may already hold requests for this path from earlier tests, so only entries
        // past this count are returned.
        int before = server.requestHeaders(PATH).size();
        TestNetActivity screen = Robolectric.buildActivity(TestNetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestNetActivity.class)).setup().get();
        screen.findViewById(R.id.btn_test).performClick();
        // Polls at most 60 times at 500 ms each, which is at most 30 s of main-thread time, and
        // stops as soon as n new requests have arrived.
        for (int i = 0; i < 60 && server.requestHeaders(PATH).size() < before + n; i++) {
            AppHost.run(Duration.ofMillis(500));
        }
        // One more second after the count is reached lets the responses be handled, so their logs
        // and toasts exist when the test reads them.
        AppHost.run(Duration.ofSeconds(1));
        List<Map<String, String>> all = server.requestHeaders(PATH);
        // Returns a view of just the new entries, e.g. with before = 2 and five recorded, it holds
        // entries 2 to 4.
        return all.subList(before, all.size());
    }

    @Test
    public void theTopicsComeThreeWaysAndTheNetClientSendsTheAppHeaders() throws Exception {
        BackendServer server = AppHost.startBackend();
        MsgNewFragmentTest.signIn(server.state().addAccount("testnet-me@example.com"));
        AppLog.getInstance().setEnabled(true);

        List<Map<String, String>> sent = tapAndWait(server, 3);

        assertEquals(3, sent.size());
        assertEquals("melo", sent.get(0).get("x-client-appname"));
        assertEquals("android", sent.get(1).get("x-client-platform"));
        assertEquals("0", sent.get(1).get("encryption-type"));
        assertNull(sent.get(2).get("x-client-appname")); // the callback client has no header interceptor
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("测试net");
        // Counts the occurrences of "ChatTopicBean@" in the first message: split with limit -1
        // keeps trailing empty parts, so the number of parts minus one equals the number of
        // matches, e.g. three topics give four parts.
        assertEquals(server.state().chat.topics.size(), logs.get(0).msg.split("ChatTopicBean@", -1).length - 1);
        assertEquals("返回Response:0", logs.get(1).msg);
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        BackendServer server = AppHost.startBackend();
        UserLoginInfo.getInstance().setLogin(false);

        List<Map<String, String>> sent = tapAndWait(server, 1);

        assertEquals(1, sent.size()); // the first refusal ends the block
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the room screen's seat invitation, seat taking, announcement and live-task requests
 * against the backend. Before each test a host and a female viewer are created and the host goes
 * live. A dynamic proxy is also registered with ObserverHub to record each message handed to it.
 * signIn switches the login singleton to one account and enters the room through LiveRoomManager,
 * so every request runs as that user. Answers come back on network threads, so await pumps the
 * main thread until the into callback has stored a result.
 */
package com.rentavan.melo.component.vlive;

import com.rentavan.melo.component.vlive.helper.LiveHelper;
import com.rentavan.melo.component.vlive.helper.LiveHelperCallback;
import com.rentavan.melo.component.vlive.helper.ObserverHub;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.ui.live.LiveRoomApi;
import com.rentavan.melo.component.vlive.ui.live.presenter.LiveRoomMsgDispatcher;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomAnnounceContent;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgResponse;
import com.rentavan.melo.data.bean.http.chatroom.LiveTaskResponse;
import com.rentavan.melo.data.bean.http.chatroom.MsgBody;
import com.mt.http.bean.HttpBaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import room.view.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The live room's seat requests and announcement, as the room screen makes them, against the backend. */
@RunWith(AppTestRunner.class)
public class RoomSeatRequestTest {

    private BackendServer server;
    private BackendState.Account host;
    private BackendState.Account viewer;
    private BackendState.Room room;
    private LiveHelperCallback listener;
    /** The channel messages the room screen heard, as type and payload. */
    private final List<Object[]> heard = new ArrayList<>();

    @Before
    public void openRoom() throws Exception {
        server = AppHost.startBackend();
        host = server.state().addAccount("seat-host" + System.nanoTime() + "@example.com");
        host.nickname = "Host Lia";
        viewer = server.state().addAccount("seat-viewer" + System.nanoTime() + "@example.com");
        viewer.sex = 2;
        // goLive creates the host's room on the backend. Its uid is the room id used in every
        // request below.
        room = server.state().roomData.goLive(host, "Evening songs");
        // onHandleMsg records the type and the body's data and reports the message as handled.
        // getObserSeqId answers 1. equals and hashCode go by identity, so the hub can find this
        // exact proxy again. Any other method answers null.
        listener = (LiveHelperCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveHelperCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "onHandleMsg":
                            // args[1] is the message type and args[0] the MsgBody whose data is
                            // kept.
                            heard.add(new Object[]{args[1], ((MsgBody<?>) args[0]).getData()});
                            return true;
                        case "getObserSeqId":
                            return 1;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return null;
                    }
                });
        ObserverHub.getInstance().register(listener);
    }

    @After
    public void closeRoom() {
        LiveHelper.getInstance().removeCallback(listener);
        synchronized (server.state()) {
            // The room is removed while holding the state's lock, the same lock the invite step
            // uses.
            server.state().liveRooms.remove(room);
        }
    }

    private void signIn(BackendState.Account account) {
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
        // The third argument is true only when the account is the host, so the manager enters the
        // room either as anchor or as viewer.
        LiveRoomManager.getInstance().enterRoom(String.valueOf(room.uid), null, account == host);
    }

    /** Runs the main thread until the answer came (the network's threads answer in real time). */
    private static void await(List<Object> results) throws InterruptedException {
        // Up to 40 rounds of 500 ms, about 20 seconds in all, stopping once any result arrives. If
        // nothing comes, the list stays empty and the test's get(0) fails.
        for (int i = 0; i < 40 && results.isEmpty(); i++) {
            AppHost.run(Duration.ofMillis(500));
        }
    }

    /**
     * Successes store the response object and failures store "failed: " plus the message, so one
     * list holds either and a test tells them apart by type or text.
     */
    private static <T> ResultCallback<T> into(List<Object> results) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T res) {
                results.add(res);
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed: " + msg);
            }
        };
    }

    /** The host invites a viewer; the viewer takes a seat and the room hears the seats changed. */
    @Test
    public void anInvitedViewerTakesASeatAndTheRoomHearsIt() throws Exception {
        // The viewer is placed in the room's audience on the backend before the host invites them.
        synchronized (server.state()) {
            room.audience.add(viewer.uid);
        }
        signIn(host);
        List<Object> invite = new ArrayList<>();
        LiveRoomApi.inviteToSeat(String.valueOf(room.uid), String.valueOf(viewer.uid), into(invite));
        await(invite);
        assertEquals(1, invite.size());
        // 1 is the result code of a successful answer, the same code the seat-taking answer uses
        // below.
        assertEquals(1, ((HttpBaseResponse) invite.get(0)).getResult());

        signIn(viewer);
        List<Object> taken = new ArrayList<>();
        // The viewer accepts with APROVED, and the backend then records the viewer's uid on seat
        // 1.
        RoomPresenter.AcceptByMaster(String.valueOf(room.uid), 0, "", RoomConstants.AcceptStatus.APROVED, into(taken));
        await(taken);
        LiveRoomMsgResponse answer = (LiveRoomMsgResponse) taken.get(0);
        assertEquals(1, answer.getResult());
        assertEquals(Long.valueOf(viewer.uid), server.state().roomData.data(room).seats.get(1));

        // The screen replays the answer's broadcast as the room's channel would bring it.
        for (MsgBody<Object> body : answer.getData().get_broadcast_msg()) {
            ObserverHub.getInstance().handleBroadcastMsg(body);
        }
        // A short run lets any dispatch that went through the main thread reach the proxy before
        // the count is checked.
        AppHost.run(Duration.ofMillis(200));
        // Exactly one message must be heard, so the replay reaches the proxy once and nothing else
        // arrives in the meantime.
        assertEquals(1, heard.size());
        assertEquals(LiveRoomMsgDispatcher.LiveRoomMsgType.LOCAL_SEAT_UPDATE_MSG, heard.get(0)[0]);
    }

    /** A viewer the host did not invite is answered 4 (ask the host first) and sits nowhere. */
    @Test
    public void anUninvitedViewerIsToldToAskTheHost() throws Exception {
        signIn(viewer);
        List<Object> taken = new ArrayList<>();
        RoomPresenter.AcceptByMaster(String.valueOf(room.uid), 0, "", RoomConstants.AcceptStatus.APROVED, into(taken));
        await(taken);
        // Without an invitation the answer code is 4, and seat 1 on the backend stays empty.
        assertEquals(4, ((LiveRoomMsgResponse) taken.get(0)).getResult());
        assertNull(server.state().roomData.data(room).seats.get(1));
    }

    /** The room's announcement comes as its host wrote it; a room without one refuses. */
    @Test
    public void theAnnouncementComesAsTheHostWroteIt() throws Exception {
        signIn(viewer);
        List<Object> none = new ArrayList<>();
        LiveRoomApi.getAnnouncement(into(none));
        await(none);
        // The backend's refusal reaches onFailed, so it shows up with the "failed: " prefix.
        assertEquals("failed: The room has no announcement", none.get(0));

        backend.RoomDataEndpoints.RoomData data = server.state().roomData.data(room);
        // The announcement is written under the roomData lock, because the backend answers
        // requests on other threads.
        synchronized (server.state().roomData) {
            data.announceTitle = "Tonight";
            data.announceContent = "Requests open at nine";
            data.announceOpuid = host.uid;
        }
        List<Object> got = new ArrayList<>();
        LiveRoomApi.getAnnouncement(into(got));
        await(got);
        LiveRoomAnnounceContent content = (LiveRoomAnnounceContent) got.get(0);
        assertEquals("Requests open at nine", content.getContent());
        // The writer's uid comes back as a string.
        assertEquals(String.valueOf(host.uid), content.getOpuid());
    }

    /** The host's live tasks come as the room's task banners, each with how far it is done. */
    @Test
    public void theHostsLiveTasksComeAsBanners() throws Exception {
        backend.RoomDataEndpoints.RoomData data = server.state().roomData.data(room);
        synchronized (server.state().roomData) {
            // This task has a total of 5 and a done count of 2, and both come back as the strings
            // "5" and "2".
            backend.RoomDataEndpoints.Task task = new backend.RoomDataEndpoints.Task("https://img.example/t1.png", 5, "task_center", "");
            task.done = 2;
            data.tasks.add(task);
        }
        signIn(host);
        List<Object> got = new ArrayList<>();
        LiveTaskApi.getLiveTasks(into(got));
        await(got);
        LiveTaskResponse tasks = (LiveTaskResponse) got.get(0);
        assertEquals(1, tasks.getData().getList().size());
        assertEquals("2", tasks.getData().getList().get(0).getDone_num());
        assertEquals("5", tasks.getData().getList().get(0).getTotal_num());
    }
}

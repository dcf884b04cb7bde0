/*
 * Tests the line the messages tab shows for a gift message from another user. rowAfterGift starts
 * a backend, signs a new account in, opens the messages tab, and has a second account send a
 * custom gift message parsed from JSON. It then finds that sender's row by nickname and returns
 * its preview text. One test passes a gift with a magic_ball_list and one passes a plain gift.
 */
package com.rentavan.melo.thirds.nim.dealfactory.factory.im;

import android.view.View;
import android.widget.TextView;

import com.common.other.menu.HomeMenu;
import com.google.gson.Gson;
import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.component.msg.session.extension.GiftAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;

/** A gift message whose magic bag drew gifts shows, in the messages tab, what the bag gave. */
@RunWith(AppTestRunner.class)
public class IMMessageAvatarHintFactoryTest {

    /** The row text of the sender's conversation after she sends the gift (JSON body as the IM carries it). */
    private String rowAfterGift(String name, String giftJson) throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("hint-" + name + "-me@example.com");
        BackendState.Account her = server.state().addAccount("hint-" + name + "@example.com");
        // The row is later found by this nickname, so it must match the name passed in.
        her.nickname = name;
        MsgNewFragmentTest.signIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(1));

        LocalIMServer.sendCustom(String.valueOf(her.uid), String.valueOf(me.uid), "[Gift]",
                new Gson().fromJson(giftJson, GiftAttachment.class));
        AppHost.run(Duration.ofSeconds(2));

        // Found by the sender's nickname, the same name the caller passed.
        View row = MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), name);
        return ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString();
    }

    @Test
    public void aMagicBagGiftShowsWhatTheBagGave() throws Exception {
        String row = rowAfterGift("Noa", "{\"giftID\":\"7\",\"giftNum\":2,\"giftName\":\"Rose\",\"t_giftName\":\"Rose\","
                + "\"send_nickname\":\"Noa\",\"magic_ball_list\":[{\"text\":\"Star\",\"t_giftName\":\"Star\",\"giftNum\":1},"
                + "{\"text\":\"Moon\",\"t_giftName\":\"Moon\",\"giftNum\":3}]}");

        // Each part is written as name, "x" and count: Rose with giftNum 2 gives "Rosex2", and the
        // list's Star 1 and Moon 3 give "Starx1, Moonx3".
        assertEquals("Noa sent Rosex2, the magic bag gave: Starx1, Moonx3", row);
    }

    @Test
    public void aGiftWithoutMagicDrawsKeepsItsOwnLine() throws Exception {
        String row = rowAfterGift("Uma", "{\"giftID\":\"7\",\"giftNum\":1,\"giftName\":\"Rose\",\"t_giftName\":\"Rose\","
                + "\"send_nickname\":\"Uma\"}");

        // With no magic_ball_list the preview falls back to the plain "[Gift]" label.
        assertEquals("[Gift]", row);
    }
}

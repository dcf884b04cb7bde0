/*
 * Tests the find list and the call button on each row against the test backend. The first test
 * hosts FindFragment alone in a plain FragmentActivity, and the others open it inside HomeActivity
 * through openFindTab. The button depends on both sexes. For a girl, a boy's row shows a hi icon
 * that turns into a chat icon once the greeting succeeds. For a boy, a girl's row shows a call
 * icon that starts the video call. callIcon tells the icons apart by the drawable resource each
 * was created from.
 */
package com.rentavan.melo.component.find.fragment.new0;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ImageView;

import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.layout;
import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.openFindTab;
import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class FindFragmentTest {

    @Test
    public void listsTheOtherAccountsOfTheBackend() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("me@example.com");
        me.nickname = "Finder";
        server.state().addAccount("ana@example.com").nickname = "Ana";
        server.state().addAccount("ben@example.com").nickname = "Ben";
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setLogin(true);

        // A bare activity hosts the fragment, so the list is tested without the home page, and
        // commitNow attaches it before the run.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new FindFragment()).commitNow();
        AppHost.run(Duration.ofSeconds(2));

        RecyclerView list = activity.findViewById(R.id.find_list);
        // At 10000 pixels, taller than the shared helper's 4000, every account the backend has
        // gathered gets a bound row.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_find2_nickname)).getText().toString());
        }
        // The backend may hold accounts of earlier tests too; the two others show, newest first.
        assertTrue(names.toString(), names.indexOf("Ben") >= 0 && names.indexOf("Ben") < names.indexOf("Ana"));
        // The signed-in account is never listed.
        assertFalse(names.contains("Finder"));
        // With other accounts present, the empty-state view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.find_empty).getVisibility());
    }

    private static int callIcon(View row) {
        ImageView call = row.findViewById(R.id.item_find_call);
        // Robolectric's drawable shadow gives the resource id the icon was loaded from, which the
        // assertions compare with drawable ids.
        return Shadows.shadowOf(call.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void greetingABoyTurnsHisHiButtonIntoAChatButton() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("greet-me@example.com");
        // A girl (sex 2) looking at a boy (sex 1), so his row starts with the hi icon.
        me.sex = 2;
        BackendState.Account bob = server.state().addAccount("greet-bob@example.com");
        bob.nickname = "Bob";
        bob.sex = 1;
        HomeActivity home = openFindTab(server, me);
        RecyclerView list = home.findViewById(R.id.find_list);
        layout(list);
        assertEquals(R.drawable.img_find_boy_hi, callIcon(row(list, R.id.item_find2_nickname, "Bob")));

        row(list, R.id.item_find2_nickname, "Bob").findViewById(R.id.item_find_call).performClick();
        AppHost.run(Duration.ofSeconds(2));
        // Laid out again so the check reads the row as it is bound after the greeting.
        layout(list);

        assertTrue(server.state().match.greetings.contains(me.uid + ":" + bob.uid));
        assertEquals(R.drawable.img_find_boy_im, callIcon(row(list, R.id.item_find2_nickname, "Bob")));
        // Now the button opens the chat with him instead of greeting again.
        row(list, R.id.item_find2_nickname, "Bob").findViewById(R.id.item_find_call).performClick();
        // The chat opens within the click, so no host time runs before the started intent is read.
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aSecondGreetingIsRefusedAndTheRowStaysAsItWas() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("regreet-me@example.com");
        me.sex = 2;
        BackendState.Account tom = server.state().addAccount("regreet-tom@example.com");
        tom.nickname = "Tom";
        tom.sex = 1;
        HomeActivity home = openFindTab(server, me);
        RecyclerView list = home.findViewById(R.id.find_list);
        layout(list);
        // Greeted elsewhere (another device) after this list was loaded.
        server.state().match.greetings.add(me.uid + ":" + tom.uid);

        row(list, R.id.item_find2_nickname, "Tom").findViewById(R.id.item_find_call).performClick();
        AppHost.run(Duration.ofSeconds(2));
        layout(list);

        assertEquals("You have already said hi", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the hi icon; only a successful greeting swaps it.
        assertEquals(R.drawable.img_find_boy_hi, callIcon(row(list, R.id.item_find2_nickname, "Tom")));
    }

    @Test
    public void aGirlsCallButtonOpensTheVideoCallWithHer() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("call-me@example.com");
        // A boy looking at a girl: her row shows the call icon, and a tap starts the video call at
        // once.
        me.sex = 1;
        BackendState.Account ivy = server.state().addAccount("call-ivy@example.com");
        ivy.nickname = "Ivy";
        ivy.sex = 2;
        HomeActivity home = openFindTab(server, me);
        RecyclerView list = home.findViewById(R.id.find_list);
        layout(list);
        assertEquals(R.drawable.img_find_call, callIcon(row(list, R.id.item_find2_nickname, "Ivy")));

        row(list, R.id.item_find2_nickname, "Ivy").findViewById(R.id.item_find_call).performClick();

        Intent call = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(com.rentavan.melo.component.avchat.AgoraAVChatActivity.class.getName(), call.getComponent().getClassName());
        // The callee's uid travels as a string extra, not an int.
        assertEquals(String.valueOf(ivy.uid), call.getStringExtra("to_uid"));
    }
}

package com.rentavan.melo.component.msg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class LikeMeActivityTest {

    @Test
    public void listsWhoLikedMeNewestFirst() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("likeme-me@example.com");
        me.sex = 1;
        BackendState.Account ada = server.state().addAccount("likeme-ada@example.com");
        ada.nickname = "Ada";
        BackendState.Account bea = server.state().addAccount("likeme-bea@example.com");
        bea.nickname = "Bea";
        server.state().social.like(ada, me);
        server.state().social.like(bea, me);
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);

        LikeMeActivity screen = Robolectric.buildActivity(LikeMeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikeMeActivity.class)).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        RecyclerView list = screen.findViewById(R.id.like_me_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_find2_nickname)).getText().toString());
        }
        assertEquals("[Bea, Ada]", names.toString());
        assertEquals(View.GONE, screen.findViewById(R.id.like_me_empty).getVisibility());
    }
}

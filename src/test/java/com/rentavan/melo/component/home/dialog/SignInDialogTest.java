package com.rentavan.melo.component.home.dialog;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.NewRewardResponse;
import com.rentavan.melo.data.bean.http.sign.SignBeans;
import com.zenroro.club.sv.common.net.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import util.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * DialogManager2, which asks for the grid and claims the reward in the app, is not in the build yet
 * (MissionDispatcher is far off): this test makes its two requests through the app's HttpClient.
 */
@RunWith(AppTestRunner.class)
public class SignInDialogTest {

    private final List<HttpBaseResponse> answers = new ArrayList<>();

    private void post(String path, HashMap<String, String> params, Class<?> type) throws Exception {
        HttpClient.post(ApiUrls.getUrl(path), new RequestParams(params), new JSONHttpResponseHandler<Object>(type) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                answers.add(response);
            }
        });
        AppHost.run(Duration.ofSeconds(2));
    }

    @Test
    public void claimsTodaysRewardAndASecondClaimTheSameDayIsRefused() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("sign@example.com");
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        post("/task-v1/Task/signTasks", CommonUtils.getCommonParams(), SignBeans.class);
        SignInDialog dialog = new SignInDialog(home, ((SignBeans) answers.get(0)).getData());
        List<Integer> claimed = new ArrayList<>();
        dialog.setListener(claimed::add);
        dialog.show();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(7, ((RecyclerView) dialog.findViewById(R.id.dialog_signin_rec)).getAdapter().getItemCount());

        dialog.findViewById(R.id.dialog_signin_btn).performClick();
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("task_id", String.valueOf(claimed.get(0)));
        post("/task-v1/Task/signIn", params, NewRewardResponse.class);
        NewRewardResponse reward = (NewRewardResponse) answers.get(1);
        assertEquals(1, reward.getResult());
        dialog.showReward(reward.getData());
        assertEquals("10 coins", ((TextView) dialog.findViewById(R.id.dialog_signin_ok_text_top)).getText().toString());

        post("/task-v1/Task/signIn", params, NewRewardResponse.class);
        assertEquals(0, answers.get(2).getResult());
        assertTrue(answers.get(2).getMsg().contains("already signed in today"));
    }
}

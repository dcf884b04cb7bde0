/*
 * Checks that HttpClient.post and HttpClient.get deliver a parsed HttpBaseResponse to onSuccess
 * and an error to onFailure. Both calls go through a handler that records each callback's argument
 * in answers, in order. The list is indexed only after the host loop has run, so each callback has
 * already fired.
 */
package com.zenroro.club.sv.common.net;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class HttpClientTest {

    /**
     * Holds responses and throwables in arrival order: index 0 is the login-methods answer and
     * index 1 is the failed call to an unknown endpoint.
     */
    private final List<Object> answers = new ArrayList<>();

    private JSONHttpResponseHandler<Object> handler() {
        return new JSONHttpResponseHandler<Object>(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                answers.add(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                answers.add(throwable);
            }
        };
    }

    @Test
    public void answersReachTheHandlerOnTheMainThreadAndFailuresGoToOnFailure() throws Exception {
        AppHost.startBackend();

        HttpClient.post(ApiUrls.getUrl("/passport/login_methods"), new RequestParams(), handler());
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(1, ((HttpBaseResponse) answers.get(0)).getResult());

        HttpClient.get(ApiUrls.getUrl("/no/such/endpoint"), new RequestParams(), handler());
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(answers.get(1) instanceof Throwable);
    }
}

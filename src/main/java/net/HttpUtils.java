package net;

import com.loopj.android.http.RequestParams;
import com.mt.http.net.JSONHttpResponseHandler;
import com.zenroro.club.sv.common.net.HttpClient;

/** Posts a request of the app's API to a full address (one already resolved by ApiUrls). */
public class HttpUtils {

    public static void post(String url, RequestParams params, JSONHttpResponseHandler<?> handler) {
        HttpClient.post(url, params, handler);
    }
}

/*
 * Sends the app's form-encoded requests through one shared OkHttpClient and hands every result to
 * the JSONHttpResponseHandler on the main thread. Parameters are encoded to a form entity once,
 * then used as the POST body or as the GET query. Network errors, encoding errors and non-2xx
 * statuses all reach handler.onFailure. A successful body reaches handler.handleBody as one
 * string.
 */
package com.zenroro.club.sv.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drake.net.NetConfig;
import com.drake.net.okhttp.OkHttpBuilderKt;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JSONHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import api.ApiUrls;
import converter.EnvelopeConverter;
import netconfig.ThrowableInterceptor;
import cz.msebera.android.httpclient.HttpEntity;
import kotlin.Unit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The app's client of its API: form-encoded requests, answers handed to a JSONHttpResponseHandler on the main thread. */
public class HttpClient {

    /**
     * Every handler callback is posted through this Handler, so handlers always run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and has no limit on their number.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    /**
     * The field is volatile and is set inside the synchronized init(), so a thread that calls send
     * always sees the finished client.
     */
    private static volatile OkHttpClient client;

    /** Also sets up the network layer of the Kotlin screens on the same server, with the app's converter. */
    public static void init(Context context) {
        // The OkHttp client is set up first, then the Kotlin network layer is pointed at the same
        // base URL.
        init();
        NetConfig.INSTANCE.initialize(ApiUrls.getBaseUrl(), context, builder -> {
            OkHttpBuilderKt.setRequestInterceptor(builder, new ThrowableInterceptor());
            return Unit.INSTANCE;
        });
        NetConfig.INSTANCE.setConverter(new EnvelopeConverter());
    }

    /**
     * Can be called any number of times, because it builds the client only once. Connecting times
     * out after 15 seconds and each read after 30.
     */
    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    /** Runs work off the main thread. */
    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    /** The API's requests are posts. */
    public static void request(String url, RequestParams params, JSONHttpResponseHandler<?> handler) {
        // Every call through request becomes a POST.
        post(url, params, handler);
    }

    public static void post(String url, RequestParams params, JSONHttpResponseHandler<?> handler) {
        try {
            HttpEntity entity = form(params);
            // The content type comes from the entity, so the body and its header always agree.
            RequestBody body = RequestBody.create(bytes(entity), MediaType.parse(entity.getContentType().getValue()));
            send(new Request.Builder().url(url).post(body).build(), handler);
        } catch (IOException e) {
            // Encoding errors go to the handler on the main thread, the same way network failures
            // do.
            MAIN.post(() -> handler.onFailure(e));
        }
    }

    public static void get(String url, RequestParams params, JSONHttpResponseHandler<?> handler) {
        try {
            String query = new String(bytes(form(params)), "UTF-8");
            // For example, url "a?x=1" with query "b=2" becomes "a?x=1&b=2", and an empty query
            // leaves the url as it was.
            send(new Request.Builder().url(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).build(), handler);
        } catch (IOException e) {
            MAIN.post(() -> handler.onFailure(e));
        }
    }

    /** The parameters, URL-encoded as a form. */
    private static HttpEntity form(RequestParams params) throws IOException {
        // Null params are replaced by an empty set, which gives an empty body or query.
        return (params == null ? new RequestParams() : params).getEntity(null);
    }

    /**
     * The whole entity is held in memory, so large uploads are buffered in full.
     */
    private static byte[] bytes(HttpEntity entity) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        return out.toByteArray();
    }

    private static void send(Request request, JSONHttpResponseHandler<?> handler) {
        // Makes sure a client exists even when init was never called.
        init();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts and cancelled calls arrive here.
                MAIN.post(() -> handler.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                // try-with-resources closes the response on both paths and frees its connection.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status becomes an IOException such as "HTTP 404", and the body
                        // is not read.
                        IOException error = new IOException("HTTP " + r.code());
                        MAIN.post(() -> handler.onFailure(error));
                        return;
                    }
                    // The body has to be read before the response closes, and this happens on
                    // OkHttp's thread.
                    body = r.body().string();
                }
                // Only the raw text crosses to the main thread; handleBody gets it there.
                MAIN.post(() -> handler.handleBody(body));
            }
        });
    }
}

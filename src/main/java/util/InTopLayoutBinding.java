package util;

import android.util.Base64;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The app's file upload: one file's bytes (Base64, in the form field named) with the request's
 * parameters, posted to an address of the API. The listener hears the upload's id, its progress
 * (percent of the request sent) and the server's answer (HTTP code and body; -1 and null when no
 * answer came), on the upload's own thread.
 */
public class InTopLayoutBinding {

    public interface UploadListener {
        void initUpload(int uploadId);

        void onUploadProcess(int progress);

        void onUploadDone(int responseCode, String responseMessage);
    }

    private static final InTopLayoutBinding INSTANCE = new InTopLayoutBinding();
    private final OkHttpClient client = new OkHttpClient();
    private UploadListener listener;
    private Call call;
    private int uploads;

    public static InTopLayoutBinding getInstance() {
        return INSTANCE;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public synchronized void upload(byte[] data, String fileName, String fieldName, String url, HashMap<String, String> params) {
        final UploadListener target = listener;
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        form.add(fieldName, Base64.encodeToString(data == null ? new byte[0] : data, Base64.NO_WRAP));
        form.add("name", fileName);
        RequestBody body = new ProgressBody(form.build(), target);
        call = client.newCall(new Request.Builder().url(url).post(body).build());
        target.initUpload(++uploads);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    target.onUploadDone(-1, null);
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text = response.body() == null ? null : response.body().string();
                target.onUploadDone(response.code(), text);
            }
        });
    }

    /** Drops the upload under way: its answer is not told. */
    public synchronized void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /** A request body that tells the listener how much of it was sent. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final UploadListener target;

        ProgressBody(RequestBody body, UploadListener target) {
            this.body = body;
            this.target = target;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long sent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    sent += byteCount;
                    if (total > 0) {
                        target.onUploadProcess((int) (100 * sent / total));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

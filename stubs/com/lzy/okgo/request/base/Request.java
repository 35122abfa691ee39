// Stand-in for the OkGo HTTP library, written from the app's calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/** A request under construction; execute() sends it on one shared OkHttpClient. */
public abstract class Request<T, R extends Request> {
    private static OkHttpClient client;
    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    protected Request(String url) { this.url = url; }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    protected abstract okhttp3.Request.Builder builder();

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders h) { if (h != null) headers.putAll(h); return (R) this; }

    @SuppressWarnings("unchecked")
    public R params(HttpParams p) {
        if (p != null) for (Map.Entry<String, java.util.List<String>> e : p.entrySet())
            for (String v : e.getValue()) params.put(e.getKey(), v, false);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object t) { return (R) this; }

    /** Calls onStart now, then posts the outcome and onFinish to the main thread. */
    @SuppressWarnings("unchecked")
    public void execute(final StringCallback cb) {
        cb.onStart((Request<String, ? extends Request>) this);
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request req;
        try {
            okhttp3.Request.Builder b = builder();
            for (Map.Entry<String, String> e : headers.entrySet())
                if (e.getKey() != null && e.getValue() != null) b.header(e.getKey(), e.getValue());
            req = b.build();
        } catch (RuntimeException e) {
            deliver(main, cb, null);
            return;
        }
        client().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { deliver(main, cb, null); }

            @Override
            public void onResponse(Call call, okhttp3.Response r) {
                Response<String> res = null;
                try {
                    // Every HTTP status, 404 and 5xx included, becomes a success here, unlike the
                    // library, which sends 404 and 5xx replies to onError.
                    res = new Response<>(r.code(), r.body() == null ? "" : r.body().string());
                } catch (IOException ignored) {
                } finally {
                    r.close();
                }
                deliver(main, cb, res);
            }
        });
    }

    private static void deliver(Handler main, final StringCallback cb, final Response<String> res) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (res != null) cb.onSuccess(res);
                else cb.onError(new Response<String>(-1, null));
                cb.onFinish();
            }
        });
    }
}

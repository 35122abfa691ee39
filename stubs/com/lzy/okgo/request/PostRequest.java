// Stand-in for the OkGo HTTP library, written from the app's calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/** POST with the params form-encoded in the body. */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) { super(url); }

    @Override
    protected okhttp3.Request.Builder builder() {
        FormBody.Builder f = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.entrySet())
            for (String v : e.getValue()) f.add(e.getKey(), v);
        return new okhttp3.Request.Builder().url(url).post(f.build());
    }
}

// Stand-in for the OkGo HTTP library, written from the app's calls.
package com.lzy.okgo;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() { return INSTANCE; }

    public OkGo setCacheMode(CacheMode mode) { return this; }

    public static GetRequest<String> get(String url) { return new GetRequest<>(url); }

    public static PostRequest<String> post(String url) { return new PostRequest<>(url); }
}

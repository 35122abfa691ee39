// Stand-in for the OkGo HTTP library, written from the app's calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** Main-thread callbacks: onStart, then onSuccess (any HTTP reply) or onError (none), then onFinish. */
public abstract class StringCallback {
    public void onStart(Request<String, ? extends Request> request) {}

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {}

    public void onFinish() {}
}

// Stand-in for the OkGo HTTP library, written from the app's calls.
package com.lzy.okgo.model;

/** An HTTP reply (code and body), or code -1 and a null body when none came. */
public class Response<T> {
    private final int code;
    private final T body;

    public Response(int code, T body) { this.code = code; this.body = body; }

    public int code() { return code; }

    public T body() { return body; }
}

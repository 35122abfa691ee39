// Stand-in for the OkGo HTTP library, written from the app's calls.
package com.lzy.okgo.cache;

public enum CacheMode { NO_CACHE }

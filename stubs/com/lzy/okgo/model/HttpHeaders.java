// Stand-in for the OkGo HTTP library, written from the app's calls.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/** Header name to value; null values are skipped when sending. */
public class HttpHeaders extends LinkedHashMap<String, String> {
}

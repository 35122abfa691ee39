// Stand-in for the OkGo HTTP library, written from the app's calls.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Parameter name to its values, in insertion order. */
public class HttpParams extends LinkedHashMap<String, List<String>> {
    /** A null value is left out; replace drops earlier values of the key. */
    public void put(String key, String value, boolean replace) {
        if (key == null || value == null) return;
        List<String> l = replace ? null : get(key);
        if (l == null) put(key, l = new ArrayList<>());
        l.add(value);
    }
}

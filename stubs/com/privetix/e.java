package com.privetix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Privetix service's client library: a variable of a device.
 */
public class e {
    private final String id;
    private final String name;
    /** Each saved value, as {"value": the value, "context": its context}. */
    public final List<Map<String, Object>> values = new CopyOnWriteArrayList<>();

    e(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Its id. */
    public String a() {
        return id;
    }

    /** Its name. */
    public String b() {
        return name;
    }

    /** Saves one value with its context. */
    public void a(double value, Map context) {
        Map<String, Object> saved = new HashMap<>();
        saved.put("value", value);
        saved.put("context", context);
        values.add(saved);
    }
}

package com.privetix;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Privetix service's client library: a device of an account.
 */
public class c {
    private final String name;
    private final List<e> variables = new CopyOnWriteArrayList<>();

    c(String name) {
        this.name = name;
    }

    /** Its name. */
    public String b() {
        return name;
    }

    /** Its variables. */
    public e[] c() {
        return variables.toArray(new e[0]);
    }

    /** Creates a variable with a new unique id. */
    public e a(String name, String unit) {
        e variable = new e(UUID.randomUUID().toString(), name);
        variables.add(variable);
        return variable;
    }
}

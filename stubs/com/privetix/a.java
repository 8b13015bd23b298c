package com.privetix;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Privetix service's client library: the client of one account. Accounts are
 * kept by token in memory for the life of the process.
 */
public class a {
    private static final Map<String, List<c>> accounts = new ConcurrentHashMap<>();
    private List<c> devices;

    public a() {
    }

    /** The client of the token's account; the service refuses a null or empty token. */
    public a a(String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("No token");
        }
        devices = accounts.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>());
        return this;
    }

    /** The account's devices. */
    public c[] b() {
        return devices.toArray(new c[0]);
    }

    /** Creates a device. */
    public c a(String name, Map context, Map properties) {
        c device = new c(name);
        devices.add(device);
        return device;
    }

    /** The account's variable with that id; the service refuses an id the account does not hold. */
    public e b(String id) {
        for (c device : devices) {
            for (e variable : device.c()) {
                if (variable.a().equals(id)) {
                    return variable;
                }
            }
        }
        throw new IllegalArgumentException("No variable " + id);
    }
}

// Stand-in for the Kiwi game-shield proxy SDK: no proxy runs here. After Init, each server name
// gets a loopback address and a local port kept for that name; before Init, or for an empty name, < 0.
package com.kiwi.sdk;

import java.util.HashMap;
import java.util.Map;

public class Kiwi {
    private static final int FIRST_PORT = 30000;
    private static final Map<String, Integer> ports = new HashMap<>();
    private static boolean initialized;

    public static synchronized int Init(String key) {
        initialized = true;
        return 0;
    }

    public static synchronized int ServerToLocal(String name, StringBuffer ip, StringBuffer port) {
        if (!initialized) {
            return -1;
        }
        if (name == null || name.isEmpty()) {
            return -2;
        }
        Integer local = ports.get(name);
        if (local == null) {
            local = FIRST_PORT + ports.size();
            ports.put(name, local);
        }
        ip.append("127.0.0.1");
        port.append(local);
        return 0;
    }
}

// Stand-in for the Xiaomi MiPush SDK (not served by any registry).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A MiPush message; the app reads its extras. */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra == null ? new HashMap<>() : new HashMap<>(extra);
    }
}

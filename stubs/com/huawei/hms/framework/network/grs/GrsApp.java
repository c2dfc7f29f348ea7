// Stand-in for Huawei's GRS network SDK (not served): the device brand as a path prefix.
package com.huawei.hms.framework.network.grs;

import android.os.Build;

import java.util.Locale;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    // The brand, lower case, followed by the separator, e.g. "huawei/".
    public String getBrand(String separator) {
        return Build.BRAND.toLowerCase(Locale.ROOT) + separator;
    }
}

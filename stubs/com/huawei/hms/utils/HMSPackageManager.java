// Stand-in for Huawei HMS base utils (com.huawei.hms:base, not served by any registry).
package com.huawei.hms.utils;

import android.content.Context;

/** The state of HMS Core (package com.huawei.hwid) on this device. */
public class HMSPackageManager {
    public static final String HMS_PACKAGE = "com.huawei.hwid";

    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context;
    }

    public static HMSPackageManager getInstance(Context context) {
        return new HMSPackageManager(context);
    }

    public PackageManagerHelper.PackageStates getHMSPackageStates() {
        return new PackageManagerHelper(context).getPackageStates(HMS_PACKAGE);
    }
}

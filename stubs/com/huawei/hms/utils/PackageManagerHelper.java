// Stand-in for Huawei HMS base utils (com.huawei.hms:base, not served by any registry).
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads a package's state from the PackageManager. */
public class PackageManagerHelper {

    public enum PackageStates {
        ENABLED, DISABLED, NOT_INSTALLED
    }

    private final PackageManager packageManager;

    public PackageManagerHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public PackageStates getPackageStates(String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(
                    packageName, PackageManager.MATCH_DISABLED_COMPONENTS);
            return info.enabled ? PackageStates.ENABLED : PackageStates.DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return PackageStates.NOT_INSTALLED;
        }
    }
}

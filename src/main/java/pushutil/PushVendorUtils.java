package pushutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/** Picks the push vendor of this device from android.os.Build, read at call time. */
public final class PushVendorUtils {
    private static final String GMS_PACKAGE = "com.google.android.gms";

    private static volatile boolean googlePlayEnabled = true;

    private PushVendorUtils() {
    }

    /** The vendor by Build.MANUFACTURER, then Build.BRAND; else GOOGLE_PLAY while enabled, else OTHER. */
    public static PushVendor detectVendor(Context context) {
        PushVendor vendor = byName(Build.MANUFACTURER);
        if (vendor == null) {
            vendor = byName(Build.BRAND);
        }
        if (vendor == null) {
            vendor = googlePlayEnabled ? PushVendor.GOOGLE_PLAY : PushVendor.OTHER;
        }
        return vendor;
    }

    private static PushVendor byName(String name) {
        switch (name == null ? "" : name.trim().toLowerCase(Locale.ROOT)) {
            case "huawei": case "honor": return PushVendor.HUAWEI;
            case "xiaomi": case "redmi": return PushVendor.XIOAMI;
            case "oppo": case "realme": case "oneplus": return PushVendor.OPPO;
            case "vivo": case "iqoo": return PushVendor.VIVO;
            default: return null;
        }
    }

    public static void setGooglePlayEnabled(boolean enabled) {
        googlePlayEnabled = enabled;
    }

    /** Every vendor is enabled, except GOOGLE_PLAY after setGooglePlayEnabled(false). */
    public static boolean isVendorEnabled(PushVendor vendor) {
        return vendor != PushVendor.GOOGLE_PLAY || googlePlayEnabled;
    }

    /** Whether Google Play services (com.google.android.gms) is installed. */
    public static boolean isGooglePlayAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

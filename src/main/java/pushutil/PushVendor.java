package pushutil;

/** The push service a device registers with. XIOAMI is Xiaomi, spelled as the callers spell it. */
public enum PushVendor {
    HUAWEI, OPPO, XIOAMI, VIVO, GOOGLE_PLAY, OTHER
}

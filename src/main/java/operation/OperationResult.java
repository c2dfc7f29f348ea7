/*
 * Immutable result built by PushOperationBaseReceiver. Its PushInfo brand is the broadcast's
 * extra_push_brand string, which is null when that extra is missing.
 */
package operation;

/**
 * What an operation broadcast from the push library reports.
 */
public class OperationResult {
    public static class PushInfo {
        public final String brand;

        public PushInfo(String brand) {
            this.brand = brand;
        }

        @Override
        public String toString() {
            return "PushInfo{brand=" + brand + "}";
        }
    }

    public final PushInfo pushInfo;

    public OperationResult(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }
}

// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): receives the SDK's log lines.
package com.youzan.androidsdk;

public interface LogCallback {
    void onLog(String eventType, String message);
}

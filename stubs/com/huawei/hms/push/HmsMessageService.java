// Stand-in for Huawei HMS Push (com.huawei.hms:push, not served by any registry).
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service that receives HMS push events; the app overrides onNewToken. */
public class HmsMessageService extends Service {

    /** Called when HMS hands the app a new push token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

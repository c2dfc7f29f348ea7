// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): any other action the page sends, with its JSON data.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsCustomEvent {
    public abstract void callAction(Context context, String action, String data);
}

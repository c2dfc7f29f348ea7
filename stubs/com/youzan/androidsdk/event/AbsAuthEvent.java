// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): the page asks the app to sign the user in.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean isForce);
}

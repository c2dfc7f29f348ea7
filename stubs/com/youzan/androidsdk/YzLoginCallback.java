// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): the outcome of a sign-in.
package com.youzan.androidsdk;

public interface YzLoginCallback {
    void onSuccess(YouzanToken token);

    void onFail(String msg);
}

// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): the token a sign-in hands back.
package com.youzan.androidsdk;

public final class YouzanToken {
    final String accessToken;

    YouzanToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

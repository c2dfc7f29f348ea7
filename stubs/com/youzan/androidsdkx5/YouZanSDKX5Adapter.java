// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): selects the X5 web view for the SDK's pages.
package com.youzan.androidsdkx5;

public class YouZanSDKX5Adapter {
}

// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): the settings given to init.
package com.youzan.androidsdk;

import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public final class InitConfig {
    public interface InitCallBack {
        void readyCallBack(boolean success, String msg);
    }

    final String clientId;
    final String appkey;
    final YouZanSDKX5Adapter adapter;
    final InitCallBack initCallBack;
    final LogCallback logCallback;

    private InitConfig(Builder builder) {
        clientId = builder.clientId;
        appkey = builder.appkey;
        adapter = builder.adapter;
        initCallBack = builder.initCallBack;
        logCallback = builder.logCallback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String clientId;
        private String appkey;
        private YouZanSDKX5Adapter adapter;
        private InitCallBack initCallBack;
        private LogCallback logCallback;

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder appkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Builder adapter(YouZanSDKX5Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder initCallBack(InitCallBack initCallBack) {
            this.initCallBack = initCallBack;
            return this;
        }

        public Builder logCallback(LogCallback logCallback) {
            this.logCallback = logCallback;
            return this;
        }

        /**
         * Checks nothing: an empty clientId or appkey only shows up when YouzanSDK.init reports a
         * failed security check to initCallBack.
         */
        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}

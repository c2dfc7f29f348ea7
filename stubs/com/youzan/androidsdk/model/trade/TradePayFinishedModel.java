// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): a finished payment, read from the page's JSON.
package com.youzan.androidsdk.model.trade;

public final class TradePayFinishedModel {
    private String tid;
    private int status;
    private String payType;

    @Override
    public String toString() {
        return "TradePayFinishedModel{tid=" + tid + ", status=" + status + ", payType=" + payType + "}";
    }
}

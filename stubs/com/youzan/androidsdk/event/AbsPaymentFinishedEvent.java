// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): the page reports a finished payment.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.trade.TradePayFinishedModel;

public abstract class AbsPaymentFinishedEvent {
    public abstract void call(Context context, TradePayFinishedModel tradePayFinishedModel);
}

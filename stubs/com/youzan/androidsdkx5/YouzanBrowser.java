// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): the shop's X5 web view, which hands page events to the subscribed events.
package com.youzan.androidsdkx5;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsCustomEvent;
import com.youzan.androidsdk.event.AbsPaymentFinishedEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.model.trade.TradePayFinishedModel;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private static final Gson GSON = new Gson();
    private final List<Object> events = new ArrayList<>();

    public YouzanBrowser(Context context) {
        super(context);
    }

    public void subscribe(AbsAuthEvent event) {
        events.add(event);
    }

    public void subscribe(AbsShareEvent event) {
        events.add(event);
    }

    public void subscribe(AbsPaymentFinishedEvent event) {
        events.add(event);
    }

    public void subscribe(AbsCustomEvent event) {
        events.add(event);
    }

    // The page's entry: "auth" (json true/false = forced), "share" (a product), "paymentFinished"
    // (a trade); any other name goes to the custom events as an action with its json.
    public void dispatchEvent(String name, String json) {
        for (Object event : events) {
            switch (name) {
                case "auth":
                    if (event instanceof AbsAuthEvent) {
                        ((AbsAuthEvent) event).call(getContext(), Boolean.TRUE.equals(GSON.fromJson(json, Boolean.class)));
                    }
                    break;
                case "share":
                    if (event instanceof AbsShareEvent) {
                        ((AbsShareEvent) event).call(getContext(), GSON.fromJson(json, GoodsShareModel.class));
                    }
                    break;
                case "paymentFinished":
                    if (event instanceof AbsPaymentFinishedEvent) {
                        ((AbsPaymentFinishedEvent) event).call(getContext(), GSON.fromJson(json, TradePayFinishedModel.class));
                    }
                    break;
                default:
                    if (event instanceof AbsCustomEvent) {
                        ((AbsCustomEvent) event).callAction(getContext(), name, json);
                    }
            }
        }
    }
}

// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): the page shares a product.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel goodsShareModel);
}

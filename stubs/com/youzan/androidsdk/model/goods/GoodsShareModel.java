// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): a product to share, read from the page's JSON.
package com.youzan.androidsdk.model.goods;

public final class GoodsShareModel {
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

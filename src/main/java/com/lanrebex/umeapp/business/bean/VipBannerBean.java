package com.lanrebex.umeapp.business.bean;

/** VIP banner page; imageRes holds the photo URL to show. */
public class VipBannerBean {
    public String imageRes;

    public VipBannerBean(String imageRes) {
        this.imageRes = imageRes;
    }

    public String getImageRes() {
        return imageRes;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }
}

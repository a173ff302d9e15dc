package com.lanrebex.umeapp.business.bean;

/** EventBus event carrying the uploaded head image URL. */
public class EventHeadImagePathBean {
    public String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}

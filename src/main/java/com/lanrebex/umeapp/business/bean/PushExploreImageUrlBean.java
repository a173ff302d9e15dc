package com.lanrebex.umeapp.business.bean;

/** Request body part: one image of a posted article (imgs[]). */
public class PushExploreImageUrlBean {
    public String url;
    public float scale;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}

package com.lanrebex.umeapp.business.bean;

/** Request body part: cover image of a posted video (mediaImg). */
public class MediaImageBean {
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

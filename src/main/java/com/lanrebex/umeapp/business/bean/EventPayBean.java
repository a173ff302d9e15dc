package com.lanrebex.umeapp.business.bean;

/** EventBus event asking to buy the product with this SKU id. */
public class EventPayBean {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

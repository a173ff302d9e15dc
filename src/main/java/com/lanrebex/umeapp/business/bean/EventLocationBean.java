/*
 * Wraps one location string given to the only constructor. The field is public and not final, so
 * setLocation or direct access can still replace it.
 */
package com.lanrebex.umeapp.business.bean;

/** EventBus event carrying the chosen location. */
public class EventLocationBean {
    public String location;

    public EventLocationBean(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

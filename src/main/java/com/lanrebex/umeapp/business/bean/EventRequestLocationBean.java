/*
 * Wraps one boolean set by the only constructor. There is no no-argument form, so every instance
 * must state granted or not explicitly.
 */
package com.lanrebex.umeapp.business.bean;

/** EventBus event: location permission was granted. */
public class EventRequestLocationBean {
    public boolean granted;

    public EventRequestLocationBean(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}

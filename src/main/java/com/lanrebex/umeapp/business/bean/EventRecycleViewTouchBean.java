package com.lanrebex.umeapp.business.bean;

/** EventBus event carrying a touch position on the match cards. */
public class EventRecycleViewTouchBean {
    public float touchX;
    public float touchY;

    public float getTouchX() {
        return touchX;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }
}

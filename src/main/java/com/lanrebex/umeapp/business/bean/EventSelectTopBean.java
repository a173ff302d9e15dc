/*
 * Wraps one topic string given to the only constructor. It stays mutable through setTopic or the
 * public field.
 */
package com.lanrebex.umeapp.business.bean;

/** EventBus event carrying the chosen topic. */
public class EventSelectTopBean {
    public String topic;

    public EventSelectTopBean(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}

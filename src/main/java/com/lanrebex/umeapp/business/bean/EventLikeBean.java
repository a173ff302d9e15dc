package com.lanrebex.umeapp.business.bean;

/** EventBus event: an article like changed. */
public class EventLikeBean {
}

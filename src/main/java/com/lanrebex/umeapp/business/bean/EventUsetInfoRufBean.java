package com.lanrebex.umeapp.business.bean;

/** EventBus event: the user's profile changed and must be reloaded. */
public class EventUsetInfoRufBean {
}

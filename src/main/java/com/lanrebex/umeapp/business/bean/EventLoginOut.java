package com.lanrebex.umeapp.business.bean;

/** EventBus event: the user logged out. */
public class EventLoginOut {
}

package com.lanrebex.umeapp.business.bean;

/** EventBus event: login finished. */
public class EventLogin {
}

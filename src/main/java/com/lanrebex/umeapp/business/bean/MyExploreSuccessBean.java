package com.lanrebex.umeapp.business.bean;

/** EventBus event: the user's own articles changed. */
public class MyExploreSuccessBean {
}

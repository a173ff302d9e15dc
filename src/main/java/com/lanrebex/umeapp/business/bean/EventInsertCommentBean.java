package com.lanrebex.umeapp.business.bean;

/** EventBus event: a comment was posted. */
public class EventInsertCommentBean {
}

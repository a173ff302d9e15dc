package com.lanrebex.umeapp.moudule.im

/**
 * What the "who liked me" row of the conversation page is told after a load: how many users like
 * the user, as text.
 */
class FirstBean(val countStr: String)

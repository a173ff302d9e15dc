package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/follower/delFollower/{uid}; its result is not read. */
public class DelFollowerObject extends ApiResponse<Object> {
}

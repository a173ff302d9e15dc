package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/follow/delFollow/{uid}; its result is not read. */
public class DelFollowObject extends ApiResponse<Object> {
}

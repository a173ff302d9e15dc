package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/follower/addFollower/{uid}; its result is not read. */
public class AddFollowerObject extends ApiResponse<Object> {
}

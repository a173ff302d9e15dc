package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/follow/addFollow/{uid}; its result is not read. */
public class AddFollowObject extends ApiResponse<Object> {
}

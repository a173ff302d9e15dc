package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/userinfo/setUserInfo; its result is not read. */
public class SetUserInfoObject extends ApiResponse<Object> {
}

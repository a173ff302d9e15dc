package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/system/userClient; its result is not read. */
public class UserClientObject extends ApiResponse<Object> {
}

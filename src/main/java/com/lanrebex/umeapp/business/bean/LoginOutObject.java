package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/account/logOut; its result is not read. */
public class LoginOutObject extends ApiResponse<Object> {
}

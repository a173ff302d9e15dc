package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/account/sms/callback; its result is not read. */
public class SMScallObject extends ApiResponse<Object> {
}

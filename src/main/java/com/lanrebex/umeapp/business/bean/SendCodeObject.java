package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/account/sendCode, POST /api/accountauth/sendCodeByUpdatePhoneNo; its result is not read. */
public class SendCodeObject extends ApiResponse<Object> {
}

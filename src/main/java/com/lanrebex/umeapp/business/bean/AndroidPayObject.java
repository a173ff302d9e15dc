package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/pay/androidPay; its result is not read. */
public class AndroidPayObject extends ApiResponse<Object> {
}

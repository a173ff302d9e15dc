package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/userinfo/updateLable; its result is not read. */
public class UpdateLableObject extends ApiResponse<Object> {
}

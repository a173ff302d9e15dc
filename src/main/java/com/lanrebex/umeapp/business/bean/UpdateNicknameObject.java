package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/userinfo/updateNickname; its result is not read. */
public class UpdateNicknameObject extends ApiResponse<Object> {
}

package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of GET /api/sns/updateLike; its result is not read. */
public class UpdataLikeObject extends ApiResponse<Object> {
}

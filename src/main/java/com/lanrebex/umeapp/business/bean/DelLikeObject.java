package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/like/delLike/{uid}; its result is not read. */
public class DelLikeObject extends ApiResponse<Object> {
}

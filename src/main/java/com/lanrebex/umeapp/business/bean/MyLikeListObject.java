package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/like/myLikeList; its result is not read. */
public class MyLikeListObject extends ApiResponse<Object> {
}

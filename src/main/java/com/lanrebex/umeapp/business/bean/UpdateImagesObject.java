package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/userinfo/updateImgs; its result is not read. */
public class UpdateImagesObject extends ApiResponse<Object> {
}

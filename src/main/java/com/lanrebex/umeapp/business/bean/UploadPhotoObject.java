package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/userinfo/uploadPhoto; its result is not read. */
public class UploadPhotoObject extends ApiResponse<Object> {
}

package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/userinfo/updateSignature; its result is not read. */
public class UpdateSignatureObject extends ApiResponse<Object> {
}

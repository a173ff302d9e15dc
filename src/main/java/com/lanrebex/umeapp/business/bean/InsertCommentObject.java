package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/sns/insertComment; its result is not read. */
public class InsertCommentObject extends ApiResponse<Object> {
}

package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/visitor/myVisitorList; its result is not read. */
public class MyVisitorListObject extends ApiResponse<Object> {
}

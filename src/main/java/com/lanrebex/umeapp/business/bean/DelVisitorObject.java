package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/visitor/delVisitor/{uid}; its result is not read. */
public class DelVisitorObject extends ApiResponse<Object> {
}

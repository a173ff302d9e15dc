package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/visitor/addVisitor/{uid}; its result is not read. */
public class AddVisitorObject extends ApiResponse<Object> {
}

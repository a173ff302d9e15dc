package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/usermatchset/save; its result is not read. */
public class SaveMatchsetObject extends ApiResponse<Object> {
}

package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/blacklist/delBlacklist/{uid}; its result is not read. */
public class DelBlackObject extends ApiResponse<Object> {
}

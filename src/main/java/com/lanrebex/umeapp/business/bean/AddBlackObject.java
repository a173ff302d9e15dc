package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/blacklist/addBlacklist/{uid}; its result is not read. */
public class AddBlackObject extends ApiResponse<Object> {
}

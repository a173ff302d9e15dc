package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of GET /api/sns/deleteArticle; its result is not read. */
public class DelExplorebject extends ApiResponse<Object> {
}

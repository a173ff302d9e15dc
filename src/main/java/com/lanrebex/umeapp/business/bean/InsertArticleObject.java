package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/sns/insertArticle; its result is not read. */
public class InsertArticleObject extends ApiResponse<Object> {
}

package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/sns/reprotArticle; its result is not read. */
public class ReprotArticleObject extends ApiResponse<Object> {
}

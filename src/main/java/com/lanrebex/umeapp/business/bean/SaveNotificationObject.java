package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/usernotificationsettings/saveOrUpdate; its result is not read. */
public class SaveNotificationObject extends ApiResponse<Object> {
}

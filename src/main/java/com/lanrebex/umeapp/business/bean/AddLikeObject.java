/*
 * Gives the like response its payload type, DataBean, which holds one likeType string read through
 * the public field or the accessors alike.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/like/addLike/{uid}/{type}. */
public class AddLikeObject extends ApiResponse<AddLikeObject.DataBean> {
    public static class DataBean {
        public String likeType;

        public String getLikeType() {
            return likeType;
        }

        public void setLikeType(String likeType) {
            this.likeType = likeType;
        }
    }
}

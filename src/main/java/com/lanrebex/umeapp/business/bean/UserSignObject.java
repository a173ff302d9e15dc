/*
 * Holds the data of the user-sign response in two layers: DataBean wraps an ImUserInfoBean that
 * carries a nickname, a photo and the sign string.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/im/getUserSign. */
public class UserSignObject extends ApiResponse<UserSignObject.DataBean> {
    /**
     * Type argument of ApiResponse. imUserInfo is null until set, so check it before reading sign.
     */
    public static class DataBean {
        public ImUserInfoBean imUserInfo;

        public ImUserInfoBean getImUserInfo() {
            return imUserInfo;
        }

        public void setImUserInfo(ImUserInfoBean imUserInfo) {
            this.imUserInfo = imUserInfo;
        }

        public static class ImUserInfoBean {
            public String nickname;
            public String photo;
            /**
             * Held as an opaque String; this class neither checks nor changes it.
             */
            public String sign;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}

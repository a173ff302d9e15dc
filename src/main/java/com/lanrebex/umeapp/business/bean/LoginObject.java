/*
 * Carries the session data returned by the sign-in calls: the user id, an access token with its
 * type and lifetime, account details, and expiry and status values. Nothing here computes expiry
 * times or checks the token. Every value is stored exactly as set.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/account/login, POST /api/facebook/signin, POST /api/google/signin, POST /api/accountauth/updatePhoneNo. */
public class LoginObject extends ApiResponse<LoginObject.DataBean> {
    public static class DataBean {
        public String uid;
        public String accessToken;
        public String tokenType;
        /**
         * expiresIn is a long whose unit this class does not state, and it reads 0 when never set.
         */
        public long expiresIn;
        public String account;
        /**
         * authFlag is a String, not a boolean, so testing it takes a string comparison such as
         * equals.
         */
        public String authFlag;
        public String webId;
        /**
         * vipExpire and whoLikesMeExpire are longs that read 0 when never set. Whatever their
         * unit, 0 compares below any positive time value, so an unset expiry looks already past.
         */
        public long vipExpire;
        public long whoLikesMeExpire;
        /**
         * A primitive boolean, so it reads false when never set.
         */
        public boolean userInfoFlag;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getTokenType() {
            return tokenType;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(long expiresIn) {
            this.expiresIn = expiresIn;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAuthFlag() {
            return authFlag;
        }

        public void setAuthFlag(String authFlag) {
            this.authFlag = authFlag;
        }

        public String getWebId() {
            return webId;
        }

        public void setWebId(String webId) {
            this.webId = webId;
        }

        public long getVipExpire() {
            return vipExpire;
        }

        public void setVipExpire(long vipExpire) {
            this.vipExpire = vipExpire;
        }

        public long getWhoLikesMeExpire() {
            return whoLikesMeExpire;
        }

        public void setWhoLikesMeExpire(long whoLikesMeExpire) {
            this.whoLikesMeExpire = whoLikesMeExpire;
        }

        public boolean isUserInfoFlag() {
            return userInfoFlag;
        }

        public void setUserInfoFlag(boolean userInfoFlag) {
            this.userInfoFlag = userInfoFlag;
        }
    }
}

/*
 * Gives the getSts response its payload type, ResultBean, which carries three strings: access key
 * id, secret access key and session token. Each is a public field with a getter and setter over
 * that same field, and any one left unset stays null.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of GET /api/awssts/getSts. */
public class AwsObject extends ApiResponse<AwsObject.ResultBean> {
    public static class ResultBean {
        public String accessKeyId;
        public String secretAccessKey;
        public String sessionToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getSecretAccessKey() {
            return secretAccessKey;
        }

        public void setSecretAccessKey(String secretAccessKey) {
            this.secretAccessKey = secretAccessKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }
    }
}

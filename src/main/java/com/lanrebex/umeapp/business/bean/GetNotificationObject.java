/*
 * Holds one user's notification settings as a flat DataBean with five int switches and two time
 * strings. Every value is a plain field with a getter and setter and no conversion. The switches
 * stay numbers rather than booleans, and the times stay unparsed text.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/usernotificationsettings/getUserNotificationSettings/{uid}. */
public class GetNotificationObject extends ApiResponse<GetNotificationObject.DataBean> {
    public static class DataBean {
        /**
         * Each switch is an int, not a boolean, and no allowed range is set here, so any int is
         * kept. An unset switch reads 0.
         */
        public int notification;
        public int newFollow;
        public int ratings;
        public int showNoticeDetail;
        public int whoLikesMe;
        /**
         * beginTime and endTime stay strings; this class checks neither their format nor that
         * beginTime comes before endTime.
         */
        public String beginTime;
        public String endTime;

        public int getNotification() {
            return notification;
        }

        public void setNotification(int notification) {
            this.notification = notification;
        }

        public int getNewFollow() {
            return newFollow;
        }

        public void setNewFollow(int newFollow) {
            this.newFollow = newFollow;
        }

        public int getRatings() {
            return ratings;
        }

        public void setRatings(int ratings) {
            this.ratings = ratings;
        }

        public int getShowNoticeDetail() {
            return showNoticeDetail;
        }

        public void setShowNoticeDetail(int showNoticeDetail) {
            this.showNoticeDetail = showNoticeDetail;
        }

        public int getWhoLikesMe() {
            return whoLikesMe;
        }

        public void setWhoLikesMe(int whoLikesMe) {
            this.whoLikesMe = whoLikesMe;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}

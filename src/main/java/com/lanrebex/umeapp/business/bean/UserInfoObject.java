/*
 * Holds the data of the user-info response for one uid in two layers. DataBean carries four int
 * counts and followedFlag, and UserInfoBean carries the profile itself. Counts are plain ints and
 * timestamps plain longs, stored as given. No field here checks a range or is derived from another
 * field, such as age from birthday.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of POST /api/userinfo/getUserInfo/{uid}. */
public class UserInfoObject extends ApiResponse<UserInfoObject.DataBean> {
    /**
     * Type argument of ApiResponse. The four counts are 0 until set, so a 0 cannot tell an empty
     * count from a missing one.
     */
    public static class DataBean {
        public int followCount;
        public int followerCount;
        public int vistorsCount;
        public int likeCount;
        /**
         * false until set. It lives on DataBean, not on UserInfoBean.
         */
        public boolean followedFlag;
        /**
         * null until set; every profile field below is reached through it, so check it first.
         */
        public UserInfoBean userInfo;

        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public void setFollowerCount(int followerCount) {
            this.followerCount = followerCount;
        }

        public int getVistorsCount() {
            return vistorsCount;
        }

        public void setVistorsCount(int vistorsCount) {
            this.vistorsCount = vistorsCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isFollowedFlag() {
            return followedFlag;
        }

        public void setFollowedFlag(boolean followedFlag) {
            this.followedFlag = followedFlag;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * The profile. Unlike MatchsetListObject.Content, age is an int here. Both age and
         * birthday are stored, and nothing in this class keeps the two consistent.
         */
        public static class UserInfoBean {
            public String memberUid;
            public String nickname;
            public String photo;
            /**
             * Image strings kept apart from photo; the list is null until set.
             */
            public ArrayList<String> imgList;
            public String gender;
            public int age;
            public long birthday;
            public String location;
            public String signature;
            /**
             * A single String; this class does not split it into parts.
             */
            public String lable;
            /**
             * 0 until set; this class defines no values for it.
             */
            public int likeType;
            /**
             * vipExpire and whoLikesMeExpire are raw longs with no unit fixed here, and nothing in
             * this class compares them with the current time.
             */
            public long vipExpire;
            public long whoLikesMeExpire;

            public String getMemberUid() {
                return memberUid;
            }

            public void setMemberUid(String memberUid) {
                this.memberUid = memberUid;
            }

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

            public ArrayList<String> getImgList() {
                return imgList;
            }

            public void setImgList(ArrayList<String> imgList) {
                this.imgList = imgList;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public long getBirthday() {
                return birthday;
            }

            public void setBirthday(long birthday) {
                this.birthday = birthday;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getLable() {
                return lable;
            }

            public void setLable(String lable) {
                this.lable = lable;
            }

            public int getLikeType() {
                return likeType;
            }

            public void setLikeType(int likeType) {
                this.likeType = likeType;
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
        }
    }
}

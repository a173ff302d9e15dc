/*
 * Holds the data of the match-user list response: DataBean wraps an ArrayList of Content entries
 * directly, with no page wrapper between them. Each Content carries profile text as strings, two
 * int values and a list of image strings. All fields are public and can also be reached through
 * plain getters and setters, which store whatever they are given, null included.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of POST /api/match/getmatchuserList. */
public class MatchsetListObject extends ApiResponse<MatchsetListObject.DataBean> {
    /**
     * Type argument of ApiResponse here. content stays null until set, so check for a null list as
     * well as an empty one before iterating.
     */
    public static class DataBean {
        public ArrayList<Content> content;

        public ArrayList<Content> getContent() {
            return content;
        }

        public void setContent(ArrayList<Content> content) {
            this.content = content;
        }

        /**
         * One member entry. Unlike UserInfoObject, age is a String here, so it must be parsed
         * before it can be used as a number.
         */
        public static class Content {
            public String memberUid;
            public String nickname;
            public String photo;
            public String age;
            public String gender;
            public String location;
            public String signature;
            /**
             * vip and type are 0 until set; this class gives no meaning to their values.
             */
            public int vip;
            public int type;
            /**
             * Image list kept apart from photo; it is null until set, so check it before indexing.
             */
            public ArrayList<String> imgs;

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

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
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

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public ArrayList<String> getImgs() {
                return imgs;
            }

            public void setImgs(ArrayList<String> imgs) {
                this.imgs = imgs;
            }
        }
    }
}

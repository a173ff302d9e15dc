/*
 * Models one page of user rows: DataBean holds a PageInfoBean whose list holds ListBean entries
 * with profile fields and two flags. This page info carries no total, so list.size() is the only
 * count. Both boolean getters use the get prefix (getShowFlag, getLikeFlag), not the is prefix
 * used in the follow lists. Code that looks up these properties by name has to use the get form.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of POST /api/like/likeMeList. */
public class LikeMeListObject extends ApiResponse<LikeMeListObject.DataBean> {
    public static class DataBean {
        public PageInfoBean pageInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public static class PageInfoBean {
            public ArrayList<ListBean> list;

            public ArrayList<ListBean> getList() {
                return list;
            }

            public void setList(ArrayList<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {
                public String memberUid;
                public String nickname;
                public String photo;
                /**
                 * age is a stored int and is not derived from any date here. It reads 0 when never
                 * set.
                 */
                public int age;
                public String location;
                /**
                 * gender is free text; no set of allowed values is checked.
                 */
                public String gender;
                /**
                 * showFlag and likeFlag are independent primitives that both default to false, and
                 * setting one leaves the other unchanged.
                 */
                public boolean showFlag;
                public boolean likeFlag;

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

                public int getAge() {
                    return age;
                }

                public void setAge(int age) {
                    this.age = age;
                }

                public String getLocation() {
                    return location;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public boolean getShowFlag() {
                    return showFlag;
                }

                public void setShowFlag(boolean showFlag) {
                    this.showFlag = showFlag;
                }

                public boolean getLikeFlag() {
                    return likeFlag;
                }

                public void setLikeFlag(boolean likeFlag) {
                    this.likeFlag = likeFlag;
                }
            }
        }
    }
}

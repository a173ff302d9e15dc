/*
 * Holds the data of the visitor-me list response in three layers: DataBean, then PageInfoBean,
 * then an ArrayList of UserData entries, one per visiting member. Each entry has profile strings,
 * a gmtModify Date and a visitorCount int. As in the other paged lists, each level is null until
 * set, so walking data, pageInfo and list needs a check at each step.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;
import java.util.Date;

/** Response of POST /api/visitor/visitorMeList. */
public class VisitorMeListObject extends ApiResponse<VisitorMeListObject.DataBean> {
    /**
     * Type argument of ApiResponse for this response.
     */
    public static class DataBean {
        public PageInfoBean pageInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        /**
         * Page wrapper. The entry type is named UserData here, not ListBean as in the other paged
         * responses.
         */
        public static class PageInfoBean {
            /**
             * null until set; a null list and an empty list are different states.
             */
            public ArrayList<UserData> list;

            public ArrayList<UserData> getList() {
                return list;
            }

            public void setList(ArrayList<UserData> list) {
                this.list = list;
            }

            /**
             * One visiting member; its setters store any value, null included.
             */
            public static class UserData {
                public String memberUid;
                public String nickname;
                public String photo;
                public String gender;
                public String signature;
                /**
                 * A java.util.Date rather than a long; it is null until set.
                 */
                public Date gmtModify;
                /**
                 * 0 until set. It is an int, so it cannot hold a count above 2147483647.
                 */
                public int visitorCount;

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

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public String getSignature() {
                    return signature;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                public Date getGmtModify() {
                    return gmtModify;
                }

                public void setGmtModify(Date gmtModify) {
                    this.gmtModify = gmtModify;
                }

                public int getVisitorCount() {
                    return visitorCount;
                }

                public void setVisitorCount(int visitorCount) {
                    this.visitorCount = visitorCount;
                }
            }
        }
    }
}

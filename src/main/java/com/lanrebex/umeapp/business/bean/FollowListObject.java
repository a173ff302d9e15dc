/*
 * Models one page of followed users: DataBean wraps a PageInfoBean holding a total and a list of
 * ListBean rows. Each row gives a member's uid, name, photo, signature and a follow flag. The
 * shape matches FollowerListObject field for field, but the two sets of nested types are distinct,
 * so a row from one cannot be passed where the other is expected.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of POST /api/follow/list. */
public class FollowListObject extends ApiResponse<FollowListObject.DataBean> {
    public static class DataBean {
        public PageInfoBean pageInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public static class PageInfoBean {
            /**
             * total is kept apart from list, and nothing ties it to list.size().
             */
            public int total;
            public ArrayList<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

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
                public String signature;
                /**
                 * followFlag is a primitive boolean. It reads false when never set, so an absent
                 * value cannot be told apart from false.
                 */
                public boolean followFlag;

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

                public String getSignature() {
                    return signature;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                /**
                 * Named isFollowFlag under the JavaBeans rule for boolean getters.
                 */
                public boolean isFollowFlag() {
                    return followFlag;
                }

                public void setFollowFlag(boolean followFlag) {
                    this.followFlag = followFlag;
                }
            }
        }
    }
}

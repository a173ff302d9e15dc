/*
 * Holds one page of comments as nested plain data: the response's DataBean wraps a PageInfoBean,
 * whose total and list hold the comment count and one ListBean row per comment. Every field is
 * public and also has a getter and setter, so callers may use either. Nothing here validates or
 * computes anything. A field that is never assigned keeps its Java default: null for strings,
 * lists and dates, and 0 for total.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;
import java.util.Date;

/** Response of GET /api/sns/getCommentAll. */
public class CommentAllObject extends ApiResponse<CommentAllObject.DataBean> {
    /**
     * Type bound to ApiResponse's type parameter; its only content is the page info.
     */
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
             * total is stored apart from list, and nothing here ties it to list.size(). A list
             * that holds one page of rows may therefore be shorter than total.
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
                public String commentId;
                /**
                 * Nothing here checks that parentId matches the commentId of another row, or that
                 * toNickname is set only when parentId is.
                 */
                public String parentId;
                public String uid;
                public String nickname;
                public String photo;
                public String toNickname;
                public String commentContent;
                /**
                 * createtime is a mutable java.util.Date, and the getter returns that same object,
                 * so changing the returned Date changes this row as well.
                 */
                public Date createtime;

                public String getCommentId() {
                    return commentId;
                }

                public void setCommentId(String commentId) {
                    this.commentId = commentId;
                }

                public String getParentId() {
                    return parentId;
                }

                public void setParentId(String parentId) {
                    this.parentId = parentId;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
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

                public String getToNickname() {
                    return toNickname;
                }

                public void setToNickname(String toNickname) {
                    this.toNickname = toNickname;
                }

                public String getCommentContent() {
                    return commentContent;
                }

                public void setCommentContent(String commentContent) {
                    this.commentContent = commentContent;
                }

                public Date getCreatetime() {
                    return createtime;
                }

                public void setCreatetime(Date createtime) {
                    this.createtime = createtime;
                }
            }
        }
    }
}

/*
 * Holds the data of the notice list response in the same three layers as the other paged lists:
 * DataBean, then PageInfoBean, then an ArrayList of ListBean notices. Each notice names its
 * article, the sender, an optional comment text and a read flag, and carries the article's media
 * as a list of ImageBean or as a MediaImageBean. Both image types nested here hold only a url.
 * They are separate from the package-level MediaImageBean of the same simple name, which also has
 * a scale.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;
import java.util.Date;

/** Response of GET /api/sns/getNoticeList. */
public class NoticeListObject extends ApiResponse<NoticeListObject.DataBean> {
    /**
     * Type argument of ApiResponse; pageInfo is null until set.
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
         * Page wrapper; only the list of notices is modelled.
         */
        public static class PageInfoBean {
            public ArrayList<ListBean> list;

            public ArrayList<ListBean> getList() {
                return list;
            }

            public void setList(ArrayList<ListBean> list) {
                this.list = list;
            }

            /**
             * One notice row. The two int types are stored as given; this class defines no
             * constants for their values.
             */
            public static class ListBean {
                public String articleId;
                public int articleType;
                public int articleNoticeType;
                public String sendUid;
                public String nickName;
                public String photo;
                public String commentContent;
                /**
                 * A java.util.Date, unlike the long timestamps in other responses of this package;
                 * it is null until set.
                 */
                public Date createtime;
                /**
                 * false until set, so a notice whose flag is never filled reads as already read.
                 */
                public boolean unread;
                /**
                 * Images of the article. The list is null until set, so check it before indexing.
                 */
                public ArrayList<ImageBean> imgs;
                /**
                 * This names the nested MediaImageBean below, not the package-level class, because
                 * inside ListBean the member class of that name shadows the other one.
                 */
                public MediaImageBean mediaImg;

                public String getArticleId() {
                    return articleId;
                }

                public void setArticleId(String articleId) {
                    this.articleId = articleId;
                }

                public int getArticleType() {
                    return articleType;
                }

                public void setArticleType(int articleType) {
                    this.articleType = articleType;
                }

                public int getArticleNoticeType() {
                    return articleNoticeType;
                }

                public void setArticleNoticeType(int articleNoticeType) {
                    this.articleNoticeType = articleNoticeType;
                }

                public String getSendUid() {
                    return sendUid;
                }

                public void setSendUid(String sendUid) {
                    this.sendUid = sendUid;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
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

                public boolean isUnread() {
                    return unread;
                }

                public void setUnread(boolean unread) {
                    this.unread = unread;
                }

                public ArrayList<ImageBean> getImgs() {
                    return imgs;
                }

                public void setImgs(ArrayList<ImageBean> imgs) {
                    this.imgs = imgs;
                }

                public MediaImageBean getMediaImg() {
                    return mediaImg;
                }

                public void setMediaImg(MediaImageBean mediaImg) {
                    this.mediaImg = mediaImg;
                }

                /**
                 * Holds only a url, with no scale.
                 */
                public static class ImageBean {
                    public String url;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }

                /**
                 * Has the same simple name as the package-level class but is a different type with
                 * only a url, so an instance of one cannot be assigned to a variable of the other.
                 */
                public static class MediaImageBean {
                    public String url;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }
    }
}

/*
 * Models one page of articles: the response's DataBean holds a PageInfoBean, whose list holds one
 * ListBean per article with author fields, like state and images. Unlike the comment and follow
 * pages, this page info has no total, so the only count available is list.size(). Each ListBean
 * has two image holders, imgs for a list and mediaImg for a single image. This class does not
 * decide which of them is filled, and articleType is kept as a raw int with no mapping here.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of GET /api/sns/getTrendList, GET /api/sns/getFollowArticleList, GET /api/sns/getNewArticleList, GET /api/sns/getRelatedArticleList. */
public class ExploreArticleListObject extends ApiResponse<ExploreArticleListObject.DataBean> {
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
                public String articleId;
                /**
                 * articleType has no range check; any int set here is kept as is.
                 */
                public int articleType;
                /**
                 * imgs reads null when never assigned, not empty, so iterating it needs a null
                 * check first.
                 */
                public ArrayList<ImageBean> imgs;
                public MediaImageBean mediaImg;
                public String title;
                public String uid;
                public String nickname;
                public String photo;
                /**
                 * likeCount and islike are independent. Calling setIslike(true) does not raise
                 * likeCount, so code that toggles a like has to update both, for example islike
                 * false to true and likeCount 4 to 5.
                 */
                public int likeCount;
                public boolean islike;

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

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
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

                public int getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(int likeCount) {
                    this.likeCount = likeCount;
                }

                /**
                 * The getter is named isIslike because the JavaBeans rule for boolean getters puts
                 * "is" before the capitalised field name.
                 */
                public boolean isIslike() {
                    return islike;
                }

                public void setIslike(boolean islike) {
                    this.islike = islike;
                }

                /**
                 * ImageBean and MediaImageBean have the same two fields but are separate types, so
                 * one cannot be assigned to the other without copying.
                 */
                public static class ImageBean {
                    public String url;
                    /**
                     * scale defaults to 0f when never set, and no check here keeps it positive.
                     */
                    public float scale;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public float getScale() {
                        return scale;
                    }

                    public void setScale(float scale) {
                        this.scale = scale;
                    }
                }

                public static class MediaImageBean {
                    public String url;
                    public float scale;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public float getScale() {
                        return scale;
                    }

                    public void setScale(float scale) {
                        this.scale = scale;
                    }
                }
            }
        }
    }
}

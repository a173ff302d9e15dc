package com.lanrebex.umeapp.business.bean;

/** EventBus event asking to comment on an article. */
public class ExploreFirstCommentBean {
    public String articleId;

    public ExploreFirstCommentBean(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}

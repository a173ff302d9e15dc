/*
 * Holds the data of the match-success list response in three nested layers: DataBean holds a
 * PageInfoBean, which holds an ArrayList of ListBean rows. A reader walks data, then pageInfo,
 * then list. Each of those references is null until it is set, so each level needs a null check
 * before the next one is read.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;
import java.util.Date;

/** Response of POST /api/match/getmatchSuccessList. */
public class MatchSuccessListObject extends ApiResponse<MatchSuccessListObject.DataBean> {
    /**
     * Type argument of ApiResponse for this response; its only content is the page wrapper.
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
         * Page wrapper; only the rows of the page are modelled here.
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
             * One matched member. No setter checks its argument, so null strings or any number are
             * stored as given.
             */
            public static class ListBean {
                public String memberUid;
                public String nickname;
                public String photo;
                /**
                 * Kept as a raw long; nothing in this class converts it to a date.
                 */
                public long matchSuccessDate;
                public int visitedHomePage;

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

                public long getMatchSuccessDate() {
                    return matchSuccessDate;
                }

                public void setMatchSuccessDate(long matchSuccessDate) {
                    this.matchSuccessDate = matchSuccessDate;
                }

                public int getVisitedHomePage() {
                    return visitedHomePage;
                }

                public void setVisitedHomePage(int visitedHomePage) {
                    this.visitedHomePage = visitedHomePage;
                }
            }
        }
    }
}

/*
 * Holds a short list of photo-only rows and a separate int count, both inside the response's
 * DataBean. The two are set independently, so userLikeCount is not tied to the list's length.
 * Nothing here limits the list to three entries.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of POST /api/like/likemyfirst3andCount. */
public class First3Object extends ApiResponse<First3Object.DataBean> {
    public static class DataBean {
        public ArrayList<LikeMeFirst3ListBean> likeMeFirst3List;
        /**
         * A primitive int, so it reads 0 when never set.
         */
        public int userLikeCount;

        public ArrayList<LikeMeFirst3ListBean> getLikeMeFirst3List() {
            return likeMeFirst3List;
        }

        public void setLikeMeFirst3List(ArrayList<LikeMeFirst3ListBean> likeMeFirst3List) {
            this.likeMeFirst3List = likeMeFirst3List;
        }

        public int getUserLikeCount() {
            return userLikeCount;
        }

        public void setUserLikeCount(int userLikeCount) {
            this.userLikeCount = userLikeCount;
        }

        public static class LikeMeFirst3ListBean {
            public String photo;

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}

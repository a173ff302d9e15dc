/*
 * Binds ApiResponse to a bare ArrayList of single-field rows, each holding one topic name, with no
 * page info or count.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of POST /api/topic/getHotTopicList. */
public class HotListObject extends ApiResponse<ArrayList<HotListObject.DataBean>> {
    public static class DataBean {
        public String topicName;

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }
}

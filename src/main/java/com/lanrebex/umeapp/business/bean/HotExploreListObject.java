/*
 * The response's data is itself an ArrayList of DataBean rows, with no page wrapper or total. Each
 * row carries only a topic name.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of POST /api/topic/getTopicList. */
public class HotExploreListObject extends ApiResponse<ArrayList<HotExploreListObject.DataBean>> {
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

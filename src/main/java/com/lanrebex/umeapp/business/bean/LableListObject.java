/*
 * The data is a DataBean whose sysDicts list holds name-only rows. There is no paging or total,
 * and nothing here checks for duplicate or empty names.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;
import java.util.ArrayList;

/** Response of POST /api/sysdict/queryList. */
public class LableListObject extends ApiResponse<LableListObject.DataBean> {
    public static class DataBean {
        /**
         * Reads null, not empty, when never assigned.
         */
        public ArrayList<SysDictsBean> sysDicts;

        public ArrayList<SysDictsBean> getSysDicts() {
            return sysDicts;
        }

        public void setSysDicts(ArrayList<SysDictsBean> sysDicts) {
            this.sysDicts = sysDicts;
        }

        public static class SysDictsBean {
            public String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}

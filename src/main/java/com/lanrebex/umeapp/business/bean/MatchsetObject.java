/*
 * Holds the match settings returned by the settings request in one flat DataBean with no nesting:
 * a position as the doubles lat and lon, the ints distance, agel and ager, and a gender string.
 */
package com.lanrebex.umeapp.business.bean;

import app.http.ApiResponse;

/** Response of POST /api/usermatchset/getuserMatchSettings. */
public class MatchsetObject extends ApiResponse<MatchsetObject.DataBean> {
    /**
     * Type argument of ApiResponse. Unset numbers read as 0 and gender as null, so a distance of 0
     * or a coordinate of 0.0 may also mean the value was never set.
     */
    public static class DataBean {
        public double lat;
        public double lon;
        public int distance;
        public int agel;
        public int ager;
        public String gender;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getAgel() {
            return agel;
        }

        public void setAgel(int agel) {
            this.agel = agel;
        }

        public int getAger() {
            return ager;
        }

        public void setAger(int ager) {
            this.ager = ager;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}

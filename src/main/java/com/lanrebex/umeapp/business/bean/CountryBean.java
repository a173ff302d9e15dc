/*
 * Models one row of a country list, built by one of two constructors. The one-argument form sets
 * only tag and leaves the three country fields null. The three-argument form sets the country
 * fields and leaves tag null. A reader can tell the two kinds apart by which side is null, as long
 * as no setter later fills the other side.
 */
package com.lanrebex.umeapp.business.bean;

/** Country list row: a letter header (tag) or a country with its dialling code; also posted when one is picked. */
public class CountryBean {
    public String tag;
    public String countryName;
    public String tvNum;
    public String abbreviation;

    public CountryBean(String tag) {
        this.tag = tag;
    }

    public CountryBean(String countryName, String tvNum, String abbreviation) {
        this.countryName = countryName;
        this.tvNum = tvNum;
        this.abbreviation = abbreviation;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getTvNum() {
        return tvNum;
    }

    public void setTvNum(String tvNum) {
        this.tvNum = tvNum;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }
}

/*
 * Holds a picked place as name, address and coordinates, plus a delLocation flag. The coordinates
 * are strings, so a caller that needs numbers must parse them. For example,
 * Double.parseDouble(latitude) throws on null or on non-numeric text.
 */
package com.lanrebex.umeapp.business.bean;

/** A place picked on the map; also posted on EventBus (delLocation clears the location). */
public class GoogleAddressBean {
    public String name;
    public String address;
    public String latitude;
    public String longitude;
    /**
     * delLocation defaults to false, so a newly built bean keeps its place fields unless the flag
     * is set.
     */
    public boolean delLocation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isDelLocation() {
        return delLocation;
    }

    public void setDelLocation(boolean delLocation) {
        this.delLocation = delLocation;
    }
}

/*
 * Carries one order as thirteen string fields, filled one setter at a time. Nothing is parsed or
 * checked, so the total and date stay the server's text, and any field left unset reads as null.
 * Only name, mobile, total, date and the three address parts have getters, and those are the
 * values the row adapter shows.
 */
package com.galbeno.amartdelivery.PojoList;

/**
 * One delivery order, as fetched from the server or read back from orderdata.
 */
public class OrderDetailListPojo {

    /**
     * Numbers are kept as text too: a total of "450" is shown as given, and comparing or summing
     * totals would need parsing first.
     */
    private String order_id, mobile_no, name, final_total, order_date, latitude, longitude, area,
            landmark, house, geo_location, restname, order_type;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFinal_total() {
        return final_total;
    }

    public void setFinal_total(String final_total) {
        this.final_total = final_total;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setGeo_location(String geo_location) {
        this.geo_location = geo_location;
    }

    public void setRestname(String restname) {
        this.restname = restname;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }
}

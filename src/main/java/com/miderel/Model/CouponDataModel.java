/*
 * Holds one coupon record as six plain string fields, each with a getter and setter; nothing is
 * validated or converted, so a null or malformed value is stored and returned exactly as given.
 */
package com.miderel.Model;

public class CouponDataModel {

    /**
     * All six fields are package-private, so code in com.miderel.Model can read them without the
     * accessors, and every one starts out null.
     */
    String desc,trackid,couponCode,codeValue,validDate,status;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTrackid() {
        return trackid;
    }

    public void setTrackid(String trackid) {
        this.trackid = trackid;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

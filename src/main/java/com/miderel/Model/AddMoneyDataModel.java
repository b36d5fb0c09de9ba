/*
 * Read-only holder for one add-money record: ten string fields with getters and no setters or
 * constructor, so nothing in this class assigns them and each stays null until filled from
 * outside.
 */
package com.miderel.Model;

public class AddMoneyDataModel {

    String trackid,name,email,mobile,address,city,country,currency,amount,date;

    public String getTrackid() {
        return trackid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}

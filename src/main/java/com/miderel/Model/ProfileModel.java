/*
 * Profile response with its fields flat rather than nested: a status flag and a message sit beside
 * name, email, mobile, area, city and pin. All are strings with getters only.
 */
package com.miderel.Model;

public class ProfileModel {

    boolean status;
    String message,name,email,mobile,area,city,pin;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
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

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getPin() {
        return pin;
    }
}

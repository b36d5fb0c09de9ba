/*
 * Response wrapper around a list of CouponDataModel entries. getData returns the held list itself,
 * so changes to it show in this object.
 */
package com.miderel.Model;

import java.util.ArrayList;

public class CouponModel {

    boolean status;
    String message;
    ArrayList<CouponDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CouponDataModel> getData() {
        return data;
    }
}

/*
 * Shopping response wrapper: status, message and the list of ShoppingDataModel items, returned as
 * the held list itself.
 */
package com.miderel.Model;

import java.util.ArrayList;

public class ShoppingModel {

    boolean status;
    String message;
    ArrayList<ShoppingDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ShoppingDataModel> getData() {
        return data;
    }
}

/*
 * Login response wrapper: status flag, message and a single LoginDataModel, which stays null
 * unless assigned.
 */
package com.miderel.Model;

public class LoginModel {

    boolean status;
    String message;
    LoginDataModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LoginDataModel getData() {
        return data;
    }
}

/*
 * Response wrapper whose payload is a plain string rather than a nested model; status defaults to
 * false.
 */
package com.miderel.Model;

public class CheckStatusModel {

    boolean status;
    String message,data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}

/*
 * Response wrapper: a status flag, a message and one BankDataModel, all read-only here.
 */
package com.miderel.Model;

public class BankModel {

    boolean status;
    String message;
    BankDataModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BankDataModel getData() {
        return data;
    }
}

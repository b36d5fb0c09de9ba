/*
 * Response wrapper holding status, message and a single WalletDataModel object rather than a list.
 */
package com.miderel.Model;

public class WalletModel {

    boolean status;
    String message;
    WalletDataModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public WalletDataModel getData() {
        return data;
    }
}

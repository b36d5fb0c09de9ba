/*
 * Transaction report response: status, message and the row list. getData gives null if the list
 * was never assigned.
 */
package com.miderel.Model;

import java.util.ArrayList;

public class TransactionReportModel {

    boolean status;
    String message;
    ArrayList<TransactionReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<TransactionReportDataModel> getData() {
        return data;
    }
}

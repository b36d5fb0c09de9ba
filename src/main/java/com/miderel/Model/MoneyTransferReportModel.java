/*
 * Report response wrapper: status, message and the list of transfer rows. getData hands out the
 * same list object it holds.
 */
package com.miderel.Model;

import java.util.ArrayList;

public class MoneyTransferReportModel {

    boolean status;
    String message;
    ArrayList<MoneyTransferReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<MoneyTransferReportDataModel> getData() {
        return data;
    }
}

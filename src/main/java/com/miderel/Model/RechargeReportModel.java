/*
 * Recharge report response with a status flag and a row list but, unlike its sibling wrappers, no
 * message.
 */
package com.miderel.Model;

import java.util.ArrayList;

public class RechargeReportModel {

    boolean status;
    ArrayList<RechargeReportDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public ArrayList<RechargeReportDataModel> getData() {
        return data;
    }
}

/*
 * One recharge report row: status, mobile, amount, date, opname and referenceno. Every one is a
 * string that its getter returns unchanged.
 */
package com.miderel.Model;

public class RechargeReportDataModel {

    String status,mobile,amount,date,opname,referenceno;

    public String getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getOpname() {
        return opname;
    }

    public String getReferenceno() {
        return referenceno;
    }
}

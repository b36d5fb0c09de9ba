/*
 * One row of a money-transfer report: amount, bank details, tds, status and date. All are held as
 * strings, so a caller has to parse amount or tds before doing any arithmetic with them.
 */
package com.miderel.Model;

public class MoneyTransferReportDataModel {

    String amount,BankName,AccNo,AccName,Branch,IFSC,tds,status,date;

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return BankName;
    }

    public String getAccNo() {
        return AccNo;
    }

    public String getAccName() {
        return AccName;
    }

    public String getBranch() {
        return Branch;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getTds() {
        return tds;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}

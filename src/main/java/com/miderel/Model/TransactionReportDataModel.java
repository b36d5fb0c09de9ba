/*
 * One transaction line: amount, amount_type, amount_description and date. All are strings that can
 * only be read through their getters.
 */
package com.miderel.Model;

public class TransactionReportDataModel {

    String amount,amount_type,amount_description,date;

    public String getAmount() {
        return amount;
    }

    public String getAmount_type() {
        return amount_type;
    }

    public String getAmount_description() {
        return amount_description;
    }

    public String getDate() {
        return date;
    }
}

/*
 * Read-only bank-account details: seven string fields that this class never assigns. Each getter
 * returns its field as-is, e.g. getIFSC returns IFSC, and null until it is set from outside.
 */
package com.miderel.Model;

public class BankDataModel {

    String BankName,AccountName,BranchName,AccountType,BankAccountNo,IFSC,pan;

    public String getBankName() {
        return BankName;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getAccountType() {
        return AccountType;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getPan() {
        return pan;
    }
}

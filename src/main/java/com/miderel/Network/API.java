/*
 * Collects the backend endpoint paths as string constants that are joined onto BASE_URL to form
 * request URLs. Most are relative paths; the OPERATOR_* group holds complete URLs on a separate
 * host. No requests are made here; Network and Network_2 take the finished URL as a plain string.
 */
package com.miderel.Network;

public class API {

    // The system property "miderel.base_url" points the app at another backend, e.g. the stand-in.
    public static final String BASE_URL = System.getProperty("miderel.base_url", "https://app-backend.example/api/v1/");
    /**
     * Relative to BASE_URL, whose default ends in a slash, so BASE_URL + REGISTER yields
     * .../api/v1/register with no doubled separator.
     */
    public static final String REGISTER = "register";
    public static final String FORGOT_PASSWORD = "forgotpassword";
    public static final String SEND_OTP = "sendotp";
    public static final String CHECK_MOBILE = "checkmobile";
    /**
     * The getoperator1 paths already carry their type query, so any extra parameter must be joined
     * with & rather than a second ?.
     */
    public static final String MOBILE_OPERATOR = "getoperator1?type=mobile";
    public static final String DTH_OPERATOR = "getoperator1?type=DTH";
    public static final String DATACARD_OPERATOR = "getoperator1?type=datacard";
    public static final String TELEPHONE_OPERATOR = "getoperator1?type=telephone";
    public static final String POSTPAID_OPERATOR = "getoperator1?type=postpaid";
    public static final String GAS_OPERATOR = "getoperator1?type=gas";
    public static final String ELECTRICITY_OPERATOR = "getoperator1?type=electricity";
    /**
     * The trailing ? lets a query string follow directly, for example RECHARGE + a=1&b=2 gives
     * recharge?a=1&b=2; paths without it need their own ? or a request body.
     */
    public static final String RECHARGE = "recharge?";

    public static final String WALLET_BALANCE = "walletBalance";
    public static final String CHANGE_PASSWORD = "changepassword?";
    public static final String PROFILE = "profile?";
    public static final String UPDATE_PROFILE = "updateProfile";
    public static final String MEMBER_TREE = "membertree";
    public static final String CHANGE_TRANSACTION_PASSWORD = "changeTrPassword?";
    public static final String LOGIN = "Login";
    public static final String DASHBOARD = "dashboard?";
    public static final String TRANSACTION_REPORT = "transactionReport";
    public static final String RECHARGE_REPORT = "RechargeReport?";
    public static final String WITHDRAWAL_REPORT = "WithdrawalReport";
    /**
     * Unlike the constants around it, this field is not final, so any code can reassign it at
     * runtime; its starting value equals RECHARGE.
     */
    public static String RECHARGE_API_URL = "recharge?";
    public static final String UPDATE_BANK_DETAILS = "updateBankDetails?";
    public static final String BANK_DETAILS = "bankdetail";
    public static final String VALID_SPONSER_ID="ValidSponser";
    public static final String ACTIVATE_ID="ActivateId";

    public static final String GET_PRODUCT = "getproduct";
    public static final String PIN_REPORT = "pinreport";
    public static final String FUND_TRANSFER = "FundTransfer";
    public static final String PURCHASE_PRODUCT = "PurchaseProduct";
    public static final String TOP_UP_DETAILS = "topupdetails";
    public static final String WITHDRAWAL = "withdrawal";
    public static final String UPDATE_USER_PROFILE = "updateprofileimg?";
    public static final String SHOPPING_PRODUCT = "shoppingProduct";
    public static final String ADD_FUND = "AddFund";
    public static final String KYC = "kyc";

    public static final String GET_COUPON_CODE = "CouponCode";
    public static final String CHECK_COUPON_CODE = "CheckCouponCode";


    /**
     * OPERATOR_URL is the base path on the operator host; the constants below spell out the full
     * URL each time instead of concatenating, so a host change must be repeated on every line.
     */
    public static final String OPERATOR_URL = "https://login.operator-host.example/api/v1/";
    /**
     * These fields are static but not final, so they can be reassigned; each starts equal to
     * OPERATOR_URL plus the matching relative path above, for example OPERATOR_URL +
     * MOBILE_OPERATOR equals OPERATOR_MOBILE.
     */
    public  static String OPERATOR_MOBILE = "https://login.operator-host.example/api/v1/getoperator1?type=mobile";
    public  static String OPERATOR_DTH = "https://login.operator-host.example/api/v1/getoperator1?type=DTH";
    public  static String OPERATOR_DATACARD = "https://login.operator-host.example/api/v1/getoperator1?type=datacard";
    public  static String OPERATOR_TELEPHONE = "https://login.operator-host.example/api/v1/getoperator1?type=telephone";
    public  static String OPERATOR_POSTPAID = "https://login.operator-host.example/api/v1/getoperator1?type=postpaid";
    public  static String OPERATOR_GAS= "https://login.operator-host.example/api/v1/getoperator1?type=gas";
    public  static String OPERATOR_ELECTRICITY= "https://login.operator-host.example/api/v1/getoperator1?type=electricity";
}

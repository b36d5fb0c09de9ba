/*
 * Declares the app's HTTP API for Retrofit; each path is resolved against the base URL given to
 * the builder. Thirty-one methods return an RxJava Observable, which the fragments subscribe to;
 * it emits the Gson-parsed reply once or an error. The five JSON endpoints return a Call and take
 * a RequestBody the caller has already built. Most arguments travel as URL query parameters even
 * on POST, and @Field values go in a form-encoded body.
 */
package com.miderel.Interface;

import com.miderel.Model.AddMoneyModel;
import com.miderel.Model.BankModel;
import com.miderel.Model.CheckStatusModel;
import com.miderel.Model.CouponModel;
import com.miderel.Model.LevelModel;
import com.miderel.Model.LoginModel;
import com.miderel.Model.MoneyTransferReportModel;
import com.miderel.Model.OperatorModel;
import com.miderel.Model.ProductModel;
import com.miderel.Model.ProfileModel;
import com.miderel.Model.RechargeReportModel;
import com.miderel.Model.ShoppingModel;
import com.miderel.Model.TransactionReportModel;
import com.miderel.Model.WalletModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestInterface {

    @FormUrlEncoded
    @POST("Login")
    Observable<LoginModel> login(@Query("username") String username,
                                 @Field("password") String password);

    /**
     * Both values are sent in the query string, and the request has no body.
     */
    @POST("sendotp")
    Observable<CheckStatusModel> sendOtp(@Query("mobile") String mobile,
                                         @Query("otp") String otp);

    @POST("checkmobile")
    Observable<CheckStatusModel> checkMobileNo(@Query("mobile") String mobile,
                                               @Query("email") String email);

    /**
     * The caller serializes the JSON and runs the Call itself with execute or enqueue.
     */
    @Headers("Content-Type: application/json")
    @POST("register")
    Call<LoginModel> register(@Body RequestBody body);

    /**
     * Each operator method hits the same getoperator1 path with the type fixed in the annotation.
     * For example, getDTHOperator requests getoperator1?type=DTH.
     */
    @GET("getoperator1?type=mobile")
    Observable<OperatorModel> getMobileOperator();

    @GET("getoperator1?type=DTH")
    Observable<OperatorModel> getDTHOperator();

    @GET("getoperator1?type=gas")
    Observable<OperatorModel> getGasOperator();

    @GET("getoperator1?type=datacard")
    Observable<OperatorModel> getDataCardOperator();

    @GET("getoperator1?type=telephone")
    Observable<OperatorModel> getTelephoneOperator();

    @GET("getoperator1?type=postpaid")
    Observable<OperatorModel> getPostpaidOperator();

    @GET("getoperator1?type=electricity")
    Observable<OperatorModel> getElectricityOperator();

    /**
     * Arguments map to query keys by position, so callers must pass them in this exact order.
     */
    @POST("recharge?")
    Observable<CheckStatusModel> recharge(@Query("uid") String uid,
                                          @Query("trackid") String trackid,
                                          @Query("number") String number,
                                          @Query("provider_id") String provider_id,
                                          @Query("amount") String amount,
                                          @Query("client_id") String client_id,
                                          @Query("opname") String opname);

    /**
     * The key here is uppercase "UID", while rechargeReport sends lowercase "uid". Keys are sent
     * exactly as written.
     */
    @POST("walletBalance")
    Observable<WalletModel> walletBalance(@Query("trackid") String trackid,
                                          @Query("UID") String uid);

    @POST("RechargeReport?")
    Observable<RechargeReportModel> rechargeReport(@Query("trackid") String trackid,
                                                   @Query("uid") String uid);

    @POST("AddFund")
    Observable<CheckStatusModel> addMoney(@Query("trackid") String trackid,
                                          @Query("UID") String uid,
                                          @Query("amount") String amount);

    /**
     * Posts to the same walletBalance endpoint as walletBalance but parses the reply into
     * AddMoneyModel instead.
     */
    @POST("walletBalance")
    Observable<AddMoneyModel> addMoneyReport(@Query("trackid") String trackid,
                                             @Query("UID") String uid);

    /**
     * The source and target wallet names are passed through unchanged as query values.
     */
    @POST("FundTransfer")
    Observable<CheckStatusModel> walletTransfer(@Query("trackid") String trackid,
                                                @Query("UID") String uid,
                                                @Query("trackidto") String trackidto,
                                                @Query("amount") String amount,
                                                @Query("fromwallet") String fromwallet,
                                                @Query("towallet") String towallet);

    /**
     * The type value chooses which transactions the report returns.
     */
    @POST("transactionReport")
    Observable<TransactionReportModel> transactionReport(@Query("trackid") String trackid,
                                                         @Query("UID") String uid,
                                                         @Query("type") String type);

    @POST("CheckCouponCode")
    Observable<CheckStatusModel> checkCouponCode(@Query("trackid") String trackid,
                                                 @Query("UID") String uid,
                                                 @Query("code") String code);


    /**
     * Takes no parameters, so this is a POST without query or body.
     */
    @POST("getproduct")
    Observable<ProductModel> getproduct();

    @POST("shoppingProduct")
    Observable<ShoppingModel> shoppingReport();

    @Headers("Content-Type: application/json")
    @POST("PurchaseProduct")
    Call<CheckStatusModel> purchaseProduct(@Body RequestBody body);

    @POST("CouponCode")
    Observable<CouponModel> getCouponCode(@Query("trackid") String trackid,
                                          @Query("UID") String uid);

    /**
     * This overload sends profile fields as query parameters. A second updateUserProfile, posting
     * JSON, is chosen when a RequestBody is passed.
     */
    @POST("updateProfile")
    Observable<CheckStatusModel> updateUserProfile(@Query("trackid") String trackid,
                                                   @Query("uid") String uid,
                                                   @Query("name") String name,
                                                   @Query("email") String email,
                                                   @Query("mobile") String mobile,
                                                   @Query("area") String area,
                                                   @Query("pin") String pin,
                                                   @Query("city") String city);


    @POST("profile?")
    Observable<ProfileModel> getUserDetails(@Query("trackid") String trackid,
                                            @Query("UID") String uid);

    /**
     * These keys are capitalized, so they must match the server's spelling exactly.
     */
    @POST("updateBankDetails?")
    Observable<CheckStatusModel> updateBankDetails(@Query("trackid") String trackid,
                                                   @Query("uid") String uid,
                                                   @Query("BankName") String bankName,
                                                   @Query("AccountName") String accountname,
                                                   @Query("BranchName") String branchname,
                                                   @Query("AccountType") String accounttype,
                                                   @Query("AccountNo") String accountno,
                                                   @Query("IFSC") String ifsc,
                                                   @Query("pan") String pan);

    @POST("bankdetail")
    Observable<BankModel> getBankDetails(@Query("trackid") String trackid,
                                         @Query("UID") String uid);

    @POST("membertree")
    Observable<LevelModel> memberTree(@Query("trackid") String trackid,
                                      @Query("UID") String uid);

    /**
     * The identifiers go in the URL and both passwords go in the form-encoded body.
     */
    @FormUrlEncoded
    @POST("changepassword?")
    Observable<CheckStatusModel> changePassword(@Query("trackid") String trackid,
                                                @Query("uid") String uid,
                                                @Field("oldpassword") String oldPassword,
                                                @Field("newpassword") String newPassword);

    /**
     * Only trackid is sent.
     */
    @POST("forgotpassword")
    Observable<CheckStatusModel> forgotPassword(@Query("trackid") String trackid);

    @POST("ValidSponser")
    Observable<CheckStatusModel> validSponserId(@Query("trackid") String trackid);


    /**
     * The amount is sent as a string query value.
     */
    @POST("ActivateId")
    Observable<CheckStatusModel> ActivateId(@Query("trackid") String trackid,
                                            @Query("uid") String uid,
                                            @Query("amount") String amount);

    /**
     * The caller builds the JSON body and runs the Call.
     */
    @Headers("Content-Type: application/json")
    @POST("kyc")
    Call<CheckStatusModel> kyc(@Body RequestBody requestBody);


    @Headers("Content-Type: application/json")
    @POST("updateprofileimg?")
    Call<CheckStatusModel> updateUserProfile(@Body RequestBody requestBody);


    /**
     * Posts to the withdrawal endpoint with a JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("withdrawal")
    Call<CheckStatusModel> moneyTransfer(@Body RequestBody requestBody);


    /**
     * Takes the same trackid and UID pair as the other report calls.
     */
    @POST("WithdrawalReport")
    Observable<MoneyTransferReportModel> moneyTransferReport(@Query("trackid") String trackid,
                                                             @Query("UID") String uid);
}

/*
 * Collects a 10-digit mobile number and a country choice, asks the server whether the number is
 * already registered and, if it is not, has the server send a locally generated OTP before opening
 * OtpVerifyActivity with the name, OTP and number. Tapping Next runs validMobileNoNetCall, and
 * only its success handler calls sendOtpNetCall, so the two requests run in that order and each
 * first repeats checkValidation. Both requests run on the io scheduler, deliver results on the
 * main thread and are held in one CompositeDisposable that onDestroy clears. One progress dialog
 * is shown before each request and dismissed in each handler, and the SIM helpers only write
 * device details to the log.
 */
package com.miderel.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Constant.Constant;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CheckStatusModel;
import com.miderel.R;
import com.miderel.TelephonyInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VerifyMobileNoActivity extends AppCompatActivity {
    Button _btnNext;
    EditText _edtMobileNo;
    TextInputLayout _tilMobileNo;
    Spinner _spinnerCountry;
    ArrayList<String> countryArrayList;
    String countryName;
    private View view;
    String _name;
    /**
     * Request code that onRequestPermissionsResult compares against before it reads any grant
     * results.
     */
    public static final int MY_PEQUEST_CODE = 123;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults at index 0, 1 and 2 as
     * phone state, SMS and accounts respectively.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
            Manifest.permission.GET_ACCOUNTS};
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    /**
     * Set in sendOtpNetCall and kept as a field so handleResponseSendOtp forwards the same value
     * that was sent to the server.
     */
    int randomPIN;
    TextView _tvDesc;
    String text = "1.Select your country \n" +
            "2.Enter your Mobile Number \n" +
            "3.You need to give a mis call \n" +
            "4. Or you can request for OTP to verify your";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile_no);
        // Created before any request can start so validMobileNoNetCall and sendOtpNetCall have a
        // container to add their subscriptions to.
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        // Name from the launching intent, forwarded unchanged to OtpVerifyActivity under the same
        // key.
        _name = getIntent().getStringExtra("name");
        _edtMobileNo = findViewById(R.id.edt_verifyMobileActivity_mobileNo);
        _tilMobileNo = findViewById(R.id.til_verifyMobileActivity_mobileNo);
        _btnNext = findViewById(R.id.btn_verifyMobileActivity_next);
        _spinnerCountry = findViewById(R.id.spinner_verifyMobileNoActivity_country);

        _tvDesc = findViewById(R.id.tv_verifyMobileNoActivity_desc);
        _tvDesc.setText(text);

        setCountry();
        _btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validMobileNoNetCall();
            }
        });

        removeError();
    }

    /**
     * Returns true only when the field is non-empty, exactly 10 characters long and
     * Constant.isNetworkAvailable reports a connection; the first two failures set an error on the
     * TextInputLayout and focus it. For example "98765" fails with the 10-digit message, while any
     * 10 characters pass because only the length is checked here.
     */
    private boolean checkValidation() {
        String mobile_no = _edtMobileNo.getText().toString();

        if (mobile_no.equals("")) {
            _tilMobileNo.setError("Please enter the mobile no");
            _tilMobileNo.requestFocus();
            return false;
        } else if (mobile_no.length() != 10) {
            _tilMobileNo.setError("Please enter the 10 digit mobile no");
            _tilMobileNo.requestFocus();
            return false;
        } else {
            if (Constant.isNetworkAvailable(this)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Clears the layout's error as soon as the field holds any text, so an error set by
     * checkValidation disappears while the user types; emptying the field shows no error until the
     * next validation.
     */
    public void removeError() {
        _edtMobileNo.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtMobileNo.getText().toString().length() > 0) {
                    _tilMobileNo.setError(null);
                    _tilMobileNo.setErrorEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Logs the phone number of every active SIM subscription.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void getPhone() {
        // SubscriptionManager needs API 22 (LOLLIPOP_MR1), so on older versions nothing is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(getApplicationContext());

            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

            Log.d("Test", "Current list = " + subscriptionInfoList);

            Iterator<SubscriptionInfo> iterator = subscriptionInfoList.iterator();

            while (iterator.hasNext()) {
                SubscriptionInfo subscriptionInfo = iterator.next();
                Log.d("Test", " Number is  " + subscriptionInfo.getNumber());
            }
        }
    }

    /**
     * Reads the two IMEIs, SIM readiness and the dual-SIM flag from TelephonyInfo and writes them
     * to the log as one multi-line string; nothing is returned.
     */
    private void isDualSimOrNot() {
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);


        String imeiSIM1 = telephonyInfo.getImeiSIM1();
        String imeiSIM2 = telephonyInfo.getImeiSIM2();

        boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
        boolean isSIM2Ready = telephonyInfo.isSIM2Ready();

        boolean isDualSIM = telephonyInfo.isDualSIM();

        String simInfo = " IME1 : " + imeiSIM1 +
                "\n IME2 : " + imeiSIM2 +
                "\n IS DUAL SIM : " + isDualSIM +
                "\n IS SIM1 READY : " + isSIM1Ready +
                "\n IS SIM2 READY : " + isSIM2Ready + "\n";

        Log.i("Dual = ", simInfo);
    }

    /**
     * Fills the spinner from the R.array.country string array and records the chosen item's text
     * in countryName on each selection; countryName stays null until the listener first fires.
     */
    public void setCountry() {
        Resources res = getResources();
        String[] cty = res.getStringArray(R.array.country);
        countryArrayList = new ArrayList<String>(Arrays.asList(cty));

        ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countryArrayList);
        groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerCountry.setAdapter(groupAdapter);

        _spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryName = _spinnerCountry.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns false at the first permission that is not granted; below API 23 (M), or with a null
     * context or permission array, the loop is skipped and it returns true. For example, with
     * READ_SMS denied on M it returns false without checking GET_ACCOUNTS.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on this activity's request code with a non-empty result, and getPhone runs
        // only when all three permissions were granted.
        if (requestCode == MY_PEQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean readPhoneStatePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readSmsPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean getAccountsPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (readPhoneStatePermission && readSmsPermission && getAccountsPermission) {
                    getPhone();
                } else {
                    Snackbar.make(view, "Permission Denied", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * ================ Send otp and Verify Mobile No ============================
     */

    private void validMobileNoNetCall() {
        // First request: validSponserId receives the entered number, and handleResponse treats a
        // true status as an already registered number and anything else as the go-ahead to send
        // the OTP.
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A new Retrofit client is built for each request from API.BASE_URL, with the RxJava2
            // call adapter and Gson conversion of the response body.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // subscribeOn(io) runs the network call off the main thread wherever it sits in the
            // chain, while observeOn(main) lets the handlers touch views, toasts and the dialog.
            mCompositeDisposable.add(requestInterface.validSponserId(_edtMobileNo.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(CheckStatusModel model) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // A true status here means the number exists, so the flow stops with an alert; a false
        // status is the path that triggers the second request.
        if (model.isStatus()) {
            Constant.Alertdialog(this, "Your mobile no is already exist");
        } else {
            sendOtpNetCall();
        }
    }

    /**
     * Shared by both requests, so a failed existence check and a failed OTP send show the same
     * toast.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(this, "Server Error");
    }

    private void sendOtpNetCall() {
        // checkValidation runs again, so if the network dropped between the two requests no OTP is
        // generated or sent.
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // four-digit OTP in the range 1000..9999
            SecureRandom random = new SecureRandom();
            // nextInt(9000) yields 0 to 8999, and adding 1000 maps 0 to 1000 and 8999 to 9999.
            randomPIN = random.nextInt(9000) + 1000;

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The PIN goes to the server as a string next to the number, and the same randomPIN
            // value is later put into the intent.
            mCompositeDisposable.add(requestInterface.sendOtp(_edtMobileNo.getText().toString(), String.valueOf(randomPIN))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseSendOtp, this::handleError));
        }
    }

    private void handleResponseSendOtp(CheckStatusModel model) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // On success OtpVerifyActivity receives the values under the keys name, otp and mobile;
        // finish is not called, so this screen stays on the back stack.
        if (model.isStatus()) {
            Intent intent = new Intent(this, OtpVerifyActivity.class);
            intent.putExtra("name", _name);
            intent.putExtra("otp", String.valueOf(randomPIN));
            intent.putExtra("mobile", _edtMobileNo.getText().toString());
            startActivity(intent);
            Constant.toast(this, "send otp on your mobile no");
        } else {
            Constant.toast(this, model.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests so their handlers do not run against a destroyed activity;
        // clear, unlike dispose, leaves the container usable.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

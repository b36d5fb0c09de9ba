/*
 * Collects sponsor and user details for a new account and registers it with the server. While the
 * sponsor id is typed, a remaining-length counter updates, and once the id is longer than nine
 * characters the sponsor name is looked up and filled in. Submit runs checkValidation, then sends
 * the mobile number and email to a check request; a true status chains into signUpNetCall, which
 * posts the form as JSON. A successful registration stores the returned profile in preferences,
 * sets the "state" flag and opens HomeActivity. The Rx requests share one CompositeDisposable, and
 * all requests share one progress dialog.
 */
package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CheckStatusModel;
import com.miderel.Model.LoginDataModel;
import com.miderel.Model.LoginModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpActivity extends AppCompatActivity  {


    /**
     * Collects the Rx subscriptions of the sponsor lookup, the mobile/email check and the OTP
     * request so onDestroy can dispose them.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Shared by every request; during submission it stays open from the mobile/email check through
     * the registration call.
     */
    CustomProgressDialog progressDialog;
    EditText _edtSponsorId, _edtSponsorName, _edtUserName,
            _edtUserMobileNo, _edtUserEmailId, _edtPassword, _edtConfirmPassword;
    TextView _tvCountNumber ;
    Button _btnSubmit;
    /**
     * Prefill values read from the launching Intent extras "name" and "mobile".
     */
    String _name, _mobile;
    /**
     * Keeps the last generated PIN so the OTP response handler passes the same value on to
     * SendOtpActivity.
     */
    int randomPIN ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign Up");
        _name=getIntent().getStringExtra("name");
        _mobile=getIntent().getStringExtra("mobile");
        initialization();
    }

    /**
     * Must run after setContentView, because every findViewById here searches that layout; the
     * click and text listeners attached here start the network calls.
     */
    public void initialization() {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _edtSponsorId = (EditText) findViewById(R.id.edt_signUpActivity_sponsorId);
        _edtSponsorName = (EditText) findViewById(R.id.edt_signUpActivity_sponsorNme);
        _edtUserName = (EditText) findViewById(R.id.edt_signUpActivity_userName);
        _edtUserMobileNo = (EditText) findViewById(R.id.edt_signUpActivity_mobileNo);
        _edtUserEmailId = (EditText) findViewById(R.id.edt_signUpActivity_emailId);
        _edtPassword = (EditText) findViewById(R.id.edt_signUpActivity_password);
        _edtConfirmPassword = (EditText) findViewById(R.id.edt_signUpActivity_confirmPassword);
        _tvCountNumber = (TextView) findViewById(R.id.tv_signUpActivity_countNumber);
        _edtUserName.setText(_name);
        _edtUserMobileNo.setText(_mobile);

        _btnSubmit = (Button) findViewById(R.id.btn_signUpActivity_submit);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkValidation also requires the network check to pass, so offline the click
                // stops here without a request.
                if (checkValidation()) checkMobileEmailNetCall();
            }
        });

        _edtSponsorId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Looks up the sponsor name once enough characters of the id are typed
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every change: at 10 or more characters each edit starts a new lookup,
                // while at 9 or fewer the sponsor name is cleared, so shortening the id removes a
                // name fetched for a longer one.
                if(_edtSponsorId.getText().toString().length()>9)
                validSponserIdNetCall();
                else
                    _edtSponsorName.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the characters left out of 10: after typing 7 it reads 3, and past 10 the
                // value goes negative, so 12 characters show -2.
                _tvCountNumber.setText(String.valueOf(10 - editable.toString().length()));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and acts as a back press
        // before the superclass sees the item.
        if(item.getItemId()==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting an error on that
     * field and focusing it. The sponsor name is the exception: it gets only a toast, since the
     * lookup fills it. Returns true only when every check passes and the network check succeeds.
     */
    private boolean checkValidation() {
        String sponsorId, sponsorName, userName, email, password, confirmPassword, mobile;
        sponsorId = _edtSponsorId.getText().toString();
        sponsorName = _edtSponsorName.getText().toString();
        userName = _edtUserName.getText().toString();
        email = _edtUserEmailId.getText().toString();
        mobile = _edtUserMobileNo.getText().toString();
        password = _edtPassword.getText().toString();
        confirmPassword = _edtConfirmPassword.getText().toString();
        if (sponsorId.equals("")) {
            _edtSponsorId.setError("Please enter the sponsor id");
            _edtSponsorId.requestFocus();
            return false;
        }else if(sponsorId.length()<9){
            _edtSponsorId.setError("Please enter the 9 Digit sponsor id");
            _edtSponsorId.requestFocus();
            return false;
        }
        else if (sponsorName.equals("")) {
            Constant.toast(SignUpActivity.this,"Please enter the sponsor name");
            return false;
        }
        else if (userName.equals("")) {
            _edtUserName.setError("Please enter the name");
            _edtUserName.requestFocus();
            return false;
        }
        else if (email.equals("")) {
            _edtUserEmailId.setError("Please enter the email id");
            _edtUserEmailId.requestFocus();
            return false;
        }else if(!Constant.isValidMail(email)){
            _edtUserEmailId.setError("Please enter the valid email id");
            _edtUserEmailId.requestFocus();
            return false;
        }
        else if (mobile.equals("")) {
            _edtUserMobileNo.setError("Please enter the mobile no");
            _edtUserMobileNo.requestFocus();
            return false;
        }
        else if (mobile.length()!=10) {
            _edtUserMobileNo.setError("Please enter the 10 digit mobile no");
            _edtUserMobileNo.requestFocus();
            return false;
        }
        else if(password.equals("")){
            _edtPassword.setError("Please enter the password");
            _edtPassword.requestFocus();
            return false;
        }
        else if(confirmPassword.equals("")){
            _edtConfirmPassword.setError("Please enter the confirm password");
            _edtConfirmPassword.requestFocus();
            return false;
        }else if (!password.equals(confirmPassword)) {
            _edtConfirmPassword.setError("password and confirm Password did not match");
            _edtConfirmPassword.requestFocus();
            return false;
        }
        // The network check comes last, so field errors are still reported while offline.
        if (Constant.isNetworkAvailable(SignUpActivity.this))
            return true;
        else
            return false;

    }

    /**
     * Sends the sponsor id text as it reads when the request starts, and handleResponse writes the
     * returned name. The non-cancelable dialog blocks the form during each lookup.
     */
    private void validSponserIdNetCall() {
        if(Constant.isNetworkAvailable(SignUpActivity.this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface ri = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(ri.validSponserId(_edtSponsorId.getText().toString()).
                    observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                    subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * On a true status the server's data string becomes the sponsor name. On false the field keeps
     * its content and the server message is toasted.
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if(progressDialog.isShowing()&&progressDialog!=null)
            progressDialog.dismiss();
        if(checkStatusModel.isStatus()) {
            _edtSponsorName.setText(checkStatusModel.getData());
        }
        else
            Constant.toast(SignUpActivity.this,checkStatusModel.getMessage());
    }

    /**
     * Shared failure handler for the sponsor lookup, the mobile/email check and the OTP request,
     * so each of them shows the same "Server Error" toast.
     */
    private void handleError(Throwable throwable) {
        if(progressDialog.isShowing()&&progressDialog!=null)
            progressDialog.dismiss();
        Constant.toast(SignUpActivity.this,"Server Error");
    }

    /**
     * First step of submission: sends the mobile number and email. On success the dialog opened
     * here is not dismissed, so it covers the following registration request.
     */
    private void checkMobileEmailNetCall(){
        if(Constant.isNetworkAvailable(SignUpActivity.this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface ri = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(ri.checkMobileNo(_edtUserMobileNo.getText().toString(),
                    _edtUserEmailId.getText().toString()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeOn(Schedulers.io()).
                    subscribe(this::handleResponseCheckMobile,this::handleError));
        }
    }

    /**
     * On a true status the dialog stays showing and signUpNetCall runs next; it shows the dialog
     * again and dismisses it when registration finishes. Otherwise the dialog closes here and the
     * server message is toasted.
     */
    private void handleResponseCheckMobile(CheckStatusModel checkStatus) {
        if(checkStatus.isStatus())
            signUpNetCall();
        else {
            if(progressDialog.isShowing()&&progressDialog!=null)
                progressDialog.dismiss();
            Constant.toast(SignUpActivity.this,checkStatus.getMessage());
        }
    }

    /**
     * Re-runs the full validation before sending. nextInt(9000) yields 0 to 8999, so adding 1000
     * puts the PIN between 1000 and 9999.
     */
    private void sendOtpNetCall() {
        if(checkValidation()) {
            // Four-digit one-time PIN
            randomPIN = new SecureRandom().nextInt(9000) + 1000;

            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface ri = retrofit.create(RequestInterface.class);
            // The PIN goes to the server with the mobile number and is also kept in randomPIN for
            // the next screen.
            mCompositeDisposable.add(ri.sendOtp(_edtUserMobileNo.getText().toString(), String.valueOf(randomPIN)).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeOn(Schedulers.io()).
                    subscribe(this::handleResponseSendOtp, this::handleError));
        }
    }

    /**
     * On success, passes every form value plus the PIN as a string to SendOtpActivity through
     * Intent extras keyed "sponserid", "name", "email", "mobile", "password" and "otp". This
     * activity is not finished, so it stays on the back stack.
     */
    private void handleResponseSendOtp(CheckStatusModel checkStatusModel) {
        if(progressDialog.isShowing()&&progressDialog!=null)
            progressDialog.dismiss();
        if (checkStatusModel.isStatus()) {
            Constant.toast(SignUpActivity.this,"send otp your mobile no and email");
            Intent intent = new Intent(SignUpActivity.this, SendOtpActivity.class);
            intent.putExtra("sponserid", _edtSponsorId.getText().toString());
            intent.putExtra("name", _edtUserName.getText().toString());
            intent.putExtra("email", _edtUserEmailId.getText().toString());
            intent.putExtra("mobile", _edtUserMobileNo.getText().toString());
            intent.putExtra("password", _edtPassword.getText().toString());
            intent.putExtra("otp", String.valueOf(randomPIN));
            startActivity(intent);
        }
        else
            Constant.toast(this, checkStatusModel.getMessage());
    }

    /**
     * Builds the registration body from the five form fields. A JSONException is only printed, and
     * the object built up to that point is still returned.
     */
    private String prepareSendToData()  {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("sponserid",_edtSponsorId.getText().toString());
            jsonObject.put("name",_edtUserName.getText().toString());
            jsonObject.put("email",_edtUserEmailId.getText().toString());
            jsonObject.put("mobile",_edtUserMobileNo.getText().toString());
            jsonObject.put("password",_edtPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Unlike the other requests, registration uses a Retrofit Call enqueued with a callback, which
     * Retrofit on Android delivers on the main thread, so views and toasts can be used in it.
     * Without network, the else branch closes the dialog left open by the mobile/email check.
     */
    private void signUpNetCall()  {
        if(Constant.isNetworkAvailable(SignUpActivity.this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit=new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface ri=retrofit.create(RequestInterface.class);

            Call<LoginModel> call=ri.register(RequestBody.create(MediaType.parse("application/json"),prepareSendToData()));
            call.enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    if(progressDialog.isShowing()&&progressDialog!=null)
                        progressDialog.dismiss();
                    // Any non-2xx HTTP code gives "Server Error" without reading the body. On 2xx
                    // the body's status decides between storing the user and toasting the server
                    // message.
                    if(response.isSuccessful()){
                        LoginModel loginModel=response.body();
                        if(loginModel.isStatus()) {
                        LoginDataModel dataModel=loginModel.getData();
                        getUserData(dataModel);
                        }else
                            Constant.toast(SignUpActivity.this,loginModel.getMessage());
                    }
                    else
                        Constant.toast(SignUpActivity.this,"Server Error");
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    // Transport failures such as no connection or a timeout land here, not in
                    // onResponse, and get their own toast.
                    if(progressDialog.isShowing()&&progressDialog!=null)
                        progressDialog.dismiss();
                    Constant.toast(SignUpActivity.this,"Network Connection Problem");
                }
            });

        }
        else if(progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Stores the returned profile under fixed preference keys. "userid" and "uid" are the values
     * ShoppingWalletActivity later reads for its QR code and its wallet request. Then hands over
     * to changeActivity.
     */
    public void getUserData(LoginDataModel dataModel) {
            QuickStartPreferences.setString(this, "userid", dataModel.getTrackid());
            QuickStartPreferences.setString(this, "uid", dataModel.getUID());
            QuickStartPreferences.setString(this, "sponser_id", dataModel.getSponserid());
            QuickStartPreferences.setString(this, "username", dataModel.getName());
            QuickStartPreferences.setString(this, "mobile", dataModel.getMobile());
            QuickStartPreferences.setString(this, "useremail", dataModel.getEmail());
            QuickStartPreferences.setString(this, "userpic", dataModel.getImg());
            QuickStartPreferences.setString(this, "date", dataModel.getDate());
            QuickStartPreferences.setString(this, "active_date", dataModel.getActivedate());
            changeActivity();
        }
    /**
     * Sets the "state" flag before leaving. The CLEAR_TOP and NEW_TASK flags start HomeActivity,
     * and finish removes this screen, so back from HomeActivity does not return to the form.
     */
    public void changeActivity() {
        Constant.toast(this,"Registration Successfully");
        QuickStartPreferences.set_Boolean(this, "state", true);
        Intent in = new Intent(this, HomeActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposes pending Rx subscriptions so none of their handlers run after the activity is
        // destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

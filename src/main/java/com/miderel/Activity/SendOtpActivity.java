/*
 * Runs the final step of sign-up: the launching Intent supplies the user's details and the OTP to
 * expect, and the Verify button compares the entered PIN with that OTP. On a match, the details
 * are posted as a JSON body to the register endpoint. A response with status true has its user
 * record copied into preferences, and a logged-in flag is set. The user then moves to HomeActivity
 * with the back stack cleared. The extras must be read in onCreate before any click, since the
 * click handler and the request body both depend on them.
 */
package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.LoginDataModel;
import com.miderel.Model.LoginModel;
import com.miderel.PinView.PinView_4;
import com.miderel.R;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendOtpActivity extends AppCompatActivity {

    PinView_4 _pvSignUpOtpActivity_pinView;
    CustomProgressDialog progressDialog;
    Button  _btnSignUpOtpActivity_verify;

    /**
     * Each field is set once from the Intent extras in onCreate; a missing extra leaves its field
     * null.
     */
    String name,email,sponserId,mobileNo,password,otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_otp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Otp Verification");

        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        sponserId = getIntent().getStringExtra("sponserid");
        mobileNo = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");
        // This is the only value the PIN is checked against. If the "otp" extra is absent, the
        // field is null, String.equals(null) is false, and every attempt shows the wrong-OTP
        // toast.
        otp = getIntent().getStringExtra("otp");

        /* init view */
        _pvSignUpOtpActivity_pinView = (PinView_4) findViewById(R.id.pv_signUpOtpActivity_pinView);
        _pvSignUpOtpActivity_pinView.setAnimationEnable(true);
        _btnSignUpOtpActivity_verify = (Button) findViewById(R.id.btn_signUpOtpActivity_verify);

        _btnSignUpOtpActivity_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String enteredOtp = _pvSignUpOtpActivity_pinView.getText().toString();

                // The comparison runs only after validation passes. It is exact: case-sensitive
                // and with no trimming, so "1234 " does not match "1234".
                if(checkValidation()){
                    if(enteredOtp.equals(otp))
                        signUpNetCall();
                    else {
                        Constant.toast(SendOtpActivity.this,"your otp is wrong plz enter the right otp");
                    }
                }
            }
        });
    }

    /**
     * Returns false when the PIN is empty, after putting an error on the PinView and focusing it,
     * or when there is no network. The empty check comes first, so an empty PIN while offline
     * shows the PIN error.
     */
    private boolean checkValidation() {
        boolean check=true;

        if (_pvSignUpOtpActivity_pinView.getText().toString().equals("")){
            _pvSignUpOtpActivity_pinView.setError("please enter the otp");
            _pvSignUpOtpActivity_pinView.requestFocus();
            check=false;
        }
        else if (!Constant.isNetworkAvailable(this)){
            check=false;
        }
        return check;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow behaves exactly like the back button.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With org.json, putting a null value removes that key, so any detail missing from the Intent
     * is simply left out of the body. A JSONException is only printed, and whatever was already
     * added is still returned.
     */
    private String prepareSendToData() {
        JSONObject mainObject = new JSONObject();

        try {
            mainObject.put("sponserid",sponserId);
            mainObject.put("name",name);
            mainObject.put("email",email);
            mainObject.put("mobile",mobileNo);
            mainObject.put("password",password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject.toString();
    }

    /**
     * Does nothing while offline, and no dialog appears. Otherwise it shows a non-cancelable
     * progress dialog, builds a fresh Retrofit client, and enqueues register asynchronously.
     * Retrofit delivers both callbacks on the main thread, and each one dismisses the dialog.
     */
    private void signUpNetCall() {
        if (Constant.isNetworkAvailable(this)){
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            requestInterface.register(RequestBody.create(okhttp3.MediaType.parse("application/json"),prepareSendToData()
            )).enqueue(new retrofit2.Callback<LoginModel>()
            {
                @Override
                public void onResponse(Call<LoginModel> responseBodyCall, retrofit2.Response<LoginModel> response)
                {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful())
                    {
                        LoginModel model=response.body();

                        // A 2xx response with status false means the server rejected the sign-up;
                        // its message is shown and the user stays on this screen.
                        if (model.isStatus())
                        {
                            LoginDataModel loginDataModel=model.getData();
                            getUserData(loginDataModel);
                        }
                        else {
                            Constant.toast(SendOtpActivity.this,model.getMessage());
                        }
                    } else {
                        Constant.toast(SendOtpActivity.this,"Server Error");
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t)
                {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Covers transport failures and bodies that Gson could not convert.
                    Constant.toast(SendOtpActivity.this,"Network Connection Problem");
                }
            });
        }
    }

    /**
     * Writes the server's record into preferences. The "userid" key holds the track id and "uid"
     * holds the UID; ShoppingActivity later reads both to identify the user.
     */
    public void getUserData(LoginDataModel model) {
        QuickStartPreferences.setString(this, "userid", model.getTrackid());
        QuickStartPreferences.setString(this, "uid", model.getUID());
        QuickStartPreferences.setString(this, "sponser_id", model.getSponserid());
        QuickStartPreferences.setString(this, "username", model.getName());
        QuickStartPreferences.setString(this, "mobile", model.getMobile());
        QuickStartPreferences.setString(this, "useremail", model.getEmail());
        QuickStartPreferences.setString(this, "userpic", model.getImg());
        QuickStartPreferences.setString(this, "date", model.getDate());
        QuickStartPreferences.setString(this,"active_date",model.getActivedate());
        changeActivity();
    }

    /**
     * Sets the "state" flag to true and opens HomeActivity with CLEAR_TOP and NEW_TASK. It then
     * finishes this screen so that back cannot return to OTP entry.
     */
    public void changeActivity() {
        Constant.toast(this, "Registration Successfully");
        QuickStartPreferences.set_Boolean(this, "state", true);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}

/*
 * Lets the user edit profile fields (name, email, mobile, area, city, pin code) and submit them
 * through a Retrofit request returning an RxJava type. The fields are prefilled from intent
 * extras. On submit, checkValidation stops at the first empty field and marks it with an error,
 * and the text watchers from removeError clear each error once its field has text. The request
 * runs on an io thread and its result is handled on the main thread. The CompositeDisposable
 * holding the subscription is cleared in onDestroy, so the handlers stop once the screen is
 * destroyed.
 */
package com.miderel.Activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CheckStatusModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateUserProfileActivity extends AppCompatActivity {
    /**
     * Each TextInputLayout wraps the EditText with the same suffix and is where that field's
     * validation error is shown.
     */
    TextInputLayout _tilName, _tilEmail, _tilMobile, _tilArea, _tilCity, _tilPinCode;
    EditText _edtName, _edtEmail, _edtMobile, _edtArea, _edtCity, _edtPinCode;
    CustomProgressDialog progressDialog;
    /**
     * Values from the launching intent. They are used only to prefill the inputs; the request
     * reads the EditTexts instead.
     */
    String name, email, mobile, area, city, pincode;
    Button _btnSubmit;
    /**
     * Holds the update request subscriptions from onCreate until onDestroy clears them.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Update Profile");
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(UpdateUserProfileActivity.this,R.drawable.custom_progress_layout);
        _edtName = (EditText) findViewById(R.id.edt_updateUserProfileActivity_name);
        _edtEmail = (EditText) findViewById(R.id.edt_updateUserProfileActivity_email);
        _edtMobile = (EditText) findViewById(R.id.edt_updateUserProfileActivity_mobile);
        _edtArea = (EditText) findViewById(R.id.edt_updateUserProfileActivity_area);
        _edtCity = (EditText) findViewById(R.id.edt_updateUserProfileActivity_city);
        _edtPinCode = (EditText) findViewById(R.id.edt_updateUserProfileActivity_pinCode);
        _tilName = (TextInputLayout) findViewById(R.id.til_updateUserProfileActivity_name);
        _tilEmail = (TextInputLayout) findViewById(R.id.til_updateUserProfileActivity_email);
        _tilMobile = (TextInputLayout) findViewById(R.id.til_updateUserProfileActivity_mobile);
        _tilArea = (TextInputLayout) findViewById(R.id.til_updateUserProfileActivity_area);
        _tilCity = (TextInputLayout) findViewById(R.id.til_updateUserProfileActivity_city);
        _tilPinCode = (TextInputLayout) findViewById(R.id.til_updateUserProfileActivity_pinCode);
        // An absent extra gives null, and setText(null) leaves the field empty, which validation
        // then treats as missing.
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        mobile = getIntent().getStringExtra("mobile");
        area = getIntent().getStringExtra("area");
        city = getIntent().getStringExtra("city");
        pincode = getIntent().getStringExtra("pin");
        _edtName.setText(name);
        _edtEmail.setText(email);
        _edtMobile.setText(mobile);
        _edtArea.setText(area);
        _edtCity.setText(city);
        _edtPinCode.setText(pincode);
        _btnSubmit = (Button)findViewById(R.id.btn_updateUserProfileActivity_submit);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateUserProfileNetCall();
            }
        });
        // The watchers are attached after the prefill setText calls, so prefilling does not fire
        // them.
        removeError();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks fields in screen order and returns false at the first empty one, so each attempt
     * shows only one error. For example, if email and city are both blank, only email is marked.
     * There is no trim, so a field holding only spaces passes. The network check runs last and
     * fails without setting any field error here.
     */
    private boolean checkValidation() {
        String fullName = _edtName.getText().toString();
        String email = _edtEmail.getText().toString();
        String phoneNumber = _edtMobile.getText().toString();
        String area = _edtArea.getText().toString();
        String city = _edtCity.getText().toString();
        String pinCode = _edtPinCode.getText().toString();


        if (fullName.equals("")) {
            _tilName.setError("Please enter the Name");
            _tilName.requestFocus();
            return false;
        } else if (email.equals("")) {
            _tilEmail.setError("Please enter the email");
            _tilEmail.requestFocus();
            return false;
        } else if (phoneNumber.equals("")) {
            _tilMobile.setError("Please enter the mobile number");
            _tilMobile.requestFocus();
            return false;
        } else if (area.equals("")) {
            _tilArea.setError("Please enter the area");
            _tilArea.requestFocus();
            return false;
        } else if (city.equals("")) {
            _tilCity.setError("Please enter the city");
            _tilCity.requestFocus();
            return false;
        } else if (pinCode.equals("")) {
            _tilPinCode.setError("Please enter the pincode");
            _tilPinCode.requestFocus();
            return false;
        } else if(!Constant.isNetworkAvailable(UpdateUserProfileActivity.this))
        {
            return false;
        }


        return true;
    }

    /**
     * Adds one watcher per field. Each watcher clears and disables its layout's error as soon as
     * the field holds at least one character. Emptying the field again does not restore the error;
     * only the next submit does.
     */
    public void removeError() {
        _edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtName.getText().toString().length() > 0) {
                    _tilName.setError(null);
                    _tilName.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtEmail.getText().toString().length() > 0) {
                    _tilEmail.setError(null);
                    _tilEmail.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtMobile.getText().toString().length() > 0) {
                    _tilMobile.setError(null);
                    _tilMobile.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _edtArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtArea.getText().toString().length() > 0) {
                    _tilArea.setError(null);
                    _tilArea.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _edtCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtCity.getText().toString().length() > 0) {
                    _tilCity.setError(null);
                    _tilCity.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _edtPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtPinCode.getText().toString().length() > 0) {
                    _tilPinCode.setError(null);
                    _tilPinCode.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Does nothing unless checkValidation passes. Otherwise it shows a non-cancelable progress
     * dialog that only handleResponse or handleError dismisses, so the request must end in one of
     * them.
     */
    private void UpdateUserProfileNetCall(){
        if(checkValidation()){
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A new Retrofit instance is built on every submit. It uses API.BASE_URL, Gson for
            // body conversion, and the RxJava 2 adapter so the interface method can return a
            // reactive type.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Sends the stored userid and uid from QuickStartPreferences, then the current field
            // text. Pin code is passed before city, and this positional order must match the
            // parameters of RequestInterface.updateUserProfile.
            mCompositeDisposable.add(requestInterface.updateUserProfile(QuickStartPreferences.getString(UpdateUserProfileActivity.this,"userid"),
                    QuickStartPreferences.getString(UpdateUserProfileActivity.this,"uid"),
                    _edtName.getText().toString(),_edtEmail.getText().toString(),_edtMobile.getText().toString()
                    ,_edtArea.getText().toString(),_edtPinCode.getText().toString(),_edtCity.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * The status flag decides the outcome. On success it sets the static
     * UserProfileActivity.refresh to 1, empties every input and shows the server message.
     * Otherwise it shows the server message and keeps the inputs for another attempt.
     */
    private void handleResponse(CheckStatusModel updateUserProfileModel) {
        if(progressDialog.isShowing() && progressDialog != null){
            progressDialog.dismiss();
        }
        if(updateUserProfileModel.isStatus()){
            UserProfileActivity.refresh = 1;
            // Clearing the inputs fires their watchers, but each watcher acts only when the length
            // is above zero, so no error state changes.
            _edtName.setText("");
            _edtEmail.setText("");
            _edtMobile.setText("");
            _edtArea.setText("");
            _edtPinCode.setText("");
            _edtCity.setText("");
            Constant.toast(UpdateUserProfileActivity.this,updateUserProfileModel.getMessage());
        }
        else{
            Constant.toast(UpdateUserProfileActivity.this,updateUserProfileModel.getMessage());
        }
    }

    /**
     * Transport, HTTP status and parsing failures from the Retrofit call all end here and show a
     * fixed message instead of server text.
     */
    private void handleError(Throwable error) {
        if(progressDialog.isShowing() && progressDialog != null){
            progressDialog.dismiss();
        }
        Constant.toast(UpdateUserProfileActivity.this,"Network Connection Error");

    }

    @Override
    protected void onDestroy() {
        // clear disposes any pending request, so its handlers, which use the dialog and views, do
        // not run after destruction. It is done before super.onDestroy.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

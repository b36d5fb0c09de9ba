package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Model.ProfileModel;
import com.miderel.Network.API;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the member's profile and opens its edit screen, prefilled. After a successful edit
 * UpdateUserProfileActivity sets refresh to 1, and the profile loads again on return.
 */
public class UserProfileActivity extends AppCompatActivity {

    public static int refresh = 0;
    TextView _tvName, _tvEmail, _tvMobile, _tvArea, _tvCity, _tvPin;
    Button _btnEdit;
    ProfileModel profileModel;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _tvName = (TextView) findViewById(R.id.tv_userProfileActivity_name);
        _tvEmail = (TextView) findViewById(R.id.tv_userProfileActivity_email);
        _tvMobile = (TextView) findViewById(R.id.tv_userProfileActivity_mobile);
        _tvArea = (TextView) findViewById(R.id.tv_userProfileActivity_area);
        _tvCity = (TextView) findViewById(R.id.tv_userProfileActivity_city);
        _tvPin = (TextView) findViewById(R.id.tv_userProfileActivity_pin);
        _btnEdit = (Button) findViewById(R.id.btn_userProfileActivity_edit);
        _btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserProfileActivity.this, UpdateUserProfileActivity.class);
                // Before the profile has loaded the edit form opens empty.
                if (profileModel != null) {
                    intent.putExtra("name", profileModel.getName());
                    intent.putExtra("email", profileModel.getEmail());
                    intent.putExtra("mobile", profileModel.getMobile());
                    intent.putExtra("area", profileModel.getArea());
                    intent.putExtra("city", profileModel.getCity());
                    intent.putExtra("pin", profileModel.getPin());
                }
                startActivity(intent);
            }
        });
        refresh = 0;
        getUserDetailsNetCall();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (refresh == 1) {
            refresh = 0;
            getUserDetailsNetCall();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getUserDetailsNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getUserDetails(QuickStartPreferences.getString(this, "userid"),
                    QuickStartPreferences.getString(this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(ProfileModel model) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (model.isStatus()) {
            profileModel = model;
            _tvName.setText(model.getName());
            _tvEmail.setText("Email: " + model.getEmail());
            _tvMobile.setText("Mobile: " + model.getMobile());
            _tvArea.setText("Area: " + model.getArea());
            _tvCity.setText("City: " + model.getCity());
            _tvPin.setText("Pin code: " + model.getPin());
        } else {
            Constant.toast(this, model.getMessage());
        }
    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Constant.toast(this, "Network Connection Problem");
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

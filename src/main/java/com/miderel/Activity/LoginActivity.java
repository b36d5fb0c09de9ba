/*
 * Signs a member in with an agent id and password, or forwards straight to the home screen when an
 * earlier login left the "state" preference true. The login button validates the two fields and
 * checks the network, then sends a login request on an IO thread. A successful reply is stored
 * field by field in preferences under keys such as "userid" and "uid", which the other screens
 * read for their own requests. The "state" flag is then set and home is opened as a fresh task.
 * Links lead to sign-up and forgot-password screens.
 */
package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.miderel.Model.LoginDataModel;
import com.miderel.Model.LoginModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity
{
    EditText _edtMobileNo,_edtPassword;
    Button _btnLogin;
    TextView _tvForgotPassword,_tvSignUp;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The action bar is hidden, so onOptionsItemSelected never receives a home click from this
        // screen.
        getSupportActionBar().hide();
        initialization();

    }

    public void initialization()
    {

        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        _edtMobileNo = (EditText)findViewById(R.id.edt_signUpActivity_mobileNo);
        _edtPassword = (EditText)findViewById(R.id.edt_signUpActivity_password);
        _btnLogin = (Button)findViewById(R.id.btn_signUpActivity_login);
        _tvForgotPassword = (TextView)findViewById(R.id.tv_signUpActivity_forgotpass);
        _tvSignUp = (TextView)findViewById(R.id.tv_signUpActivity_signup);

        _tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this,NameActivity.class);
                startActivity(intent);
            }
        });

        _tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        _btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getLoginNetCall();
            }
        });


        // "state" is set true only in changeActivity after a successful login. On later launches
        // this screen opens home and finishes, although the listeners above are already attached.
        if(QuickStartPreferences.get_Boolean(getApplicationContext(), "state"))
        {
            startActivity(new Intent(this,HomeActivity.class));
            finish();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId()==android.R.id.home)
        {
           onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Checks run in order and the first failure wins: an empty id marks and focuses that field,
     * then an empty password does the same. With no network it returns false without marking a
     * field.
     */
    private boolean checkValidation()
    {
        String mobileNo = _edtMobileNo.getText().toString();
        String password = _edtPassword.getText().toString();

        // Only an exactly empty string fails, so input made only of spaces passes to the request.
        if(mobileNo.equals(""))
        {
            _edtMobileNo.setError("Please enter the agent id");
            _edtMobileNo.requestFocus();
            return false;
        }
        else if(password.equals(""))
        {
            _edtPassword.setError("Please Enter the Password");
            _edtPassword.requestFocus();
            return false;
        }
        else if(Constant.isNetworkAvailable(this))
        {
            return true;
        }
        return false;
    }

    private void getLoginNetCall()
    {
        if(checkValidation())
        {
            progressDialog.show();
            // The dialog cannot be cancelled by the user. Only handleResponse or handleError
            // closes it.
            progressDialog.setCancelable(false);
            // create retrofit object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // create instance for the Request Interface
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The field texts are read again here, after validation, and sent as typed. The
            // request runs on the IO scheduler and the handlers on the main thread.
            mCompositeDisposable.add(requestInterface.login(_edtMobileNo.getText().toString(),_edtPassword.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(LoginModel loginModel)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
        // A true status stores the profile and moves on. A false one keeps the user here with the
        // server message in an alert.
        if(loginModel.isStatus()==true)
        {
            getUserData(loginModel.getData());
        }
        else
        {
            Constant.Alertdialog(this,loginModel.getMessage());
        }
    }

    private void handleError(Throwable error)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Any error the call signals, from the connection or from converting the response, gives
        // this one toast and keeps the entered text.
        Constant.toast(this,"Network Connection Problem");
    }

    /**
     * Copies the login data into preferences before leaving. "userid" takes the Trackid value and
     * "uid" the UID value, the pair later sent with the level, income and wallet requests.
     */
    public void getUserData(LoginDataModel loginDataModel)
    {
            QuickStartPreferences.setString(this, "userid", loginDataModel.getTrackid());
            QuickStartPreferences.setString(this, "uid", loginDataModel.getUID());
            QuickStartPreferences.setString(this, "sponser_id", loginDataModel.getSponserid());
            QuickStartPreferences.setString(this, "username", loginDataModel.getName());
            QuickStartPreferences.setString(this, "mobile", loginDataModel.getMobile());
            QuickStartPreferences.setString(this, "useremail", loginDataModel.getEmail());
            QuickStartPreferences.setString(this, "userpic", loginDataModel.getImg());
            QuickStartPreferences.setString(this, "date", loginDataModel.getDate());
            QuickStartPreferences.setString(this, "active_date", loginDataModel.getActivedate());
            changeActivity();
    }

    public void changeActivity()
    {
        Constant.toast(this,"Login Successfully");
        // Setting "state" true here is what makes the check in initialization skip this screen on
        // later launches.
        QuickStartPreferences.set_Boolean(this,"state",true);
        Intent intent = new Intent(this,HomeActivity.class);
        // CLEAR_TOP together with NEW_TASK opens home in a fresh task rather than on top of a
        // stack that still holds this screen.
        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing removes the login screen so back from home does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposes of a pending login request so its handlers never run after the activity is
        // gone.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

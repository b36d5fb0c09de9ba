/*
 * Checks the PIN typed into the pin view against the "otp" string passed in by the previous
 * screen. On a match it opens SignUpActivity, carrying the "name" and "mobile" extras forward. The
 * comparison is made locally against the extra, and no request is sent from this screen.
 */
package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miderel.Constant.Constant;
import com.miderel.PinView.PinView_4;
import com.miderel.R;

public class OtpVerifyActivity extends AppCompatActivity {

    TextView _tvMobile;
    PinView_4 pinView_4;
    Button _btnSubmit;
    TextView _tvDesc;
    String _name;
    String _mobile;
    String _otp;
    String text ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        _name=getIntent().getStringExtra("name");
        _mobile=getIntent().getStringExtra("mobile");
        _otp=getIntent().getStringExtra("otp");

        // The description and the heading both show the mobile number with a fixed +91 prefix and
        // end with a prompt to change the number.
        text = "Waiting to automatically detect an SMS sent to +91 " +_mobile+".\n" +" Change Number ?";

        pinView_4 = (PinView_4) findViewById(R.id.pv_otpVerifyActivity_pinView);
        _tvMobile = (TextView) findViewById(R.id.tv_otpVerifyActivity_mobileNo);
        _btnSubmit=(Button)findViewById(R.id.btn_otpVerifyActivity_next);
        _tvDesc=(TextView)findViewById(R.id.tv_otpVerifyActivity_desc);
        _tvDesc.setText(text);
        _tvMobile.setText("Verify "+" +91 "+_mobile);

        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(checkValidation()){
                    // Matching is an exact string comparison: an entry of 1234 passes only if the
                    // "otp" extra is exactly "1234". Any other text, or a missing extra, shows the
                    // wrong-OTP toast.
                    if(pinView_4.getText().toString().equals(_otp)){

                        Intent intent=new Intent(OtpVerifyActivity.this,SignUpActivity.class);
                        intent.putExtra("name",_name);
                        intent.putExtra("mobile",_mobile);
                        startActivity(intent);
                    }else {
                        Constant.toast(OtpVerifyActivity.this,"your otp is wrong plz enter the right otp");
                    }

                }
            }
        });

    }
    private boolean checkValidation() {

        // An empty PIN sets an error on the pin view and focuses it. A filled PIN passes only when
        // a network is available; otherwise false is returned with no error set here.
        if (pinView_4.getText().toString().equals("")) {
            pinView_4.setError("Please enter the otp");
            pinView_4.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(this)) {
            return true;

        }
        return false;
    }
}

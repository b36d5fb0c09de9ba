/*
 * First sign-up step: the user types a name, and the Next button opens VerifyMobileNoActivity with
 * that name in the "name" extra once checkValidation passes. removeError adds a text watcher that
 * clears the field's error as soon as the field holds text again.
 */
package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miderel.Constant.Constant;
import com.miderel.R;

public class NameActivity extends AppCompatActivity {

    EditText _edtName;
    TextInputLayout _tilName;
    Button _btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);

        _edtName = (EditText) findViewById(R.id.edt_nameActivity_name);
        _tilName = (TextInputLayout) findViewById(R.id.til_nameActivity_name);
        _btnNext = (Button) findViewById(R.id.btn_nameActivity_next);

        _btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkValidation()) {

                    Intent intent =new Intent(NameActivity.this,VerifyMobileNoActivity.class);
                    intent.putExtra("name",_edtName.getText().toString());
                    startActivity(intent);
                }

            }
        });

        // The watcher is added once here; each further call to removeError would add another
        // listener.
        removeError();
    }
    private boolean checkValidation() {

        // An empty name sets an error on the TextInputLayout and moves focus to it. A non-empty
        // name passes only when a network is available; otherwise false is returned with no error
        // set here.
        if (_edtName.getText().toString().equals("")) {
            _tilName.setError("Please enter the name");
            _tilName.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(this)) {
            return true;

        }
        return false;
    }
    public void removeError() {

        _edtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text, even a single character, clears and hides the error set by
                // checkValidation.
                if (_edtName.getText().toString().length() > 0) {
                    _tilName.setError(null);
                    _tilName.setErrorEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}

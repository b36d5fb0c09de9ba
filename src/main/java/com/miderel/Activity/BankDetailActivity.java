/*
 * Lets the user view and update their bank account details. onCreate binds the fields, attaches
 * error-clearing text watchers, fills the account-type spinner at its first entry, and then loads
 * any saved details with getBankDetailsNetCall. A successful load fills the fields and reselects
 * the saved account type through setAccountType. Tapping the upload button runs checkValidation
 * and, if it passes, sends every field through bankDetailUploadNetCall. Both requests share one
 * progress dialog, use the userid and uid stored in QuickStartPreferences, deliver results on the
 * main thread, and register in mCompositeDisposable, which onDestroy clears.
 */
package com.miderel.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.BankDataModel;
import com.miderel.Model.BankModel;
import com.miderel.Model.CheckStatusModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BankDetailActivity extends AppCompatActivity {
    EditText _edtBankName,_edtAccountName,_edtBranchName,_edtAccountNo,_edtIfscCode,_edtPanNo;
    Button _btnUpload;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    Spinner _spinnerAccountType;
    TextInputLayout _tilBankName,_tilAccountName,_tilBranchName,_tilAccountNo,_tilIfscCode,_tilPanNo;
    /**
     * Rebuilt from the account_type string array on every setAccountType call, and used as the
     * spinner adapter's data.
     */
    ArrayList<String> accountTypeArrayList;
    /**
     * Stays null until the spinner first reports a selection to the listener installed by
     * setAccountType.
     */
    String selectedAccountType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bank Details");
        mCompositeDisposable=new CompositeDisposable();
        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _spinnerAccountType=(Spinner)findViewById(R.id.spinner_bankDetailActivity_accountType);
        _edtBankName = (EditText) findViewById(R.id.edt_bankDetailActivity_bankName);
        _edtAccountName = (EditText) findViewById(R.id.edt_bankDetailActivity_accountName);
        _edtBranchName = (EditText) findViewById(R.id.edt_bankDetailActivity_branchName);
        _edtAccountNo = (EditText) findViewById(R.id.edt_bankDetailActivity_accountNo);
        _edtIfscCode = (EditText) findViewById(R.id.edt_bankDetailActivity_ifscCode);
        _edtPanNo = (EditText) findViewById(R.id.edt_bankDetailActivity_panNo);
        _tilBankName = (TextInputLayout) findViewById(R.id.til_bankDetailActivity_bankName);
        _tilAccountName = (TextInputLayout) findViewById(R.id.til_bankDetailActivity_accountName);
        _tilBranchName = (TextInputLayout) findViewById(R.id.til_bankDetailActivity_branchName);
        _tilAccountNo = (TextInputLayout) findViewById(R.id.til_bankDetailActivity_accountNo);
        _tilIfscCode = (TextInputLayout) findViewById(R.id.til_bankDetailActivity_ifscCode);
        _tilPanNo = (TextInputLayout) findViewById(R.id.til_bankDetailActivity_panNo);
        _btnUpload = (Button) findViewById(R.id.btn_bankDetailActivity_upload);
        _btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankDetailUploadNetCall();
            }
        });
        // Attached once here. Every later setText on these fields, including the fill from the
        // server and the reset after an upload, runs these watchers too.
        removeError();
        // Fills the spinner right away so it has entries even when the load below is skipped or
        // fails. A later successful load replaces this adapter.
        setAccountType("");
        getBankDetailsNetCall();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Checks the fields in form order and stops at the first problem, so only one error shows at a
     * time. For example, with the bank name filled and the account name empty, only the
     * account-name layout gets an error and focus. Returns true only when every check passes and
     * the network is available; with no network it returns false without any message.
     */
    private boolean checkValidation(){

        String bankName=_edtBankName.getText().toString();
        String accountName=_edtAccountName.getText().toString();
        String branchName=_edtBranchName.getText().toString();
        // Stays empty while the spinner has no selected item.
        String accountType="";
        String accountNo=_edtAccountNo.getText().toString();
        String ifscCode=_edtIfscCode.getText().toString();
        String panNo=_edtPanNo.getText().toString();
        if (_spinnerAccountType.getSelectedItem()!=null)
        {
             accountType=_spinnerAccountType.getSelectedItem().toString();
        }

        if (bankName.equals(""))
        {
            _tilBankName.setError("Please enter the bank Name");
            _tilBankName.requestFocus();
            return false;
        }
        else if (accountName.equals(""))
        {
            _tilAccountName.setError("Please enter the account name");
            _tilAccountName.requestFocus();
            return false;
        }
        else if (branchName.equals(""))
        {
            _tilBranchName.setError("Please enter the branch name");
            _tilBranchName.requestFocus();
            return false;
        }
        else if (_spinnerAccountType.getSelectedItem()!=null&&accountType.equals("Select Account Type"))
        {
            Constant.toast(this,"Please select the account type");
            return false;
        }
        else if (accountNo.equals(""))
        {
            _tilAccountNo.setError("Please enter the account no");
            _tilAccountNo.requestFocus();
            return false;
        }
        else if (ifscCode.equals(""))
        {
            _tilIfscCode.setError("Please enter the ifsc");
            _tilIfscCode.requestFocus();
            return false;
        }
        else if (panNo.equals(""))
        {
            _tilPanNo.setError("Please enter the pan no");
            _tilPanNo.requestFocus();
            return false;
        }
        else if (Constant.isNetworkAvailable(this))
        {
            return true;
        }
        return false;
    }
    /**
     * Adds one watcher for each of the bank name, account name, branch, account number and IFSC
     * fields. Each watcher clears its layout's error once the field holds at least one character.
     * Deleting the text back to empty does not bring the error back.
     */
    public void removeError() {
        _edtBankName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (_edtBankName.getText().toString().length() > 0) {
                    _tilBankName.setError(null);
                    _tilBankName.setErrorEnabled(false);
                }

            }

        });
        _edtAccountName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (_edtAccountName.getText().toString().length() > 0) {
                    _tilAccountName.setError(null);
                    _tilAccountName.setErrorEnabled(false);
                }

            }

        });
        _edtBranchName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (_edtBranchName.getText().toString().length() > 0) {
                    _tilBranchName.setError(null);
                    _tilBranchName.setErrorEnabled(false);
                }

            }

        });
        _edtAccountNo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (_edtAccountNo.getText().toString().length() > 0) {
                    _tilAccountNo.setError(null);
                    _tilAccountNo.setErrorEnabled(false);
                }

            }

        });
        _edtIfscCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (_edtIfscCode.getText().toString().length() > 0) {
                    _tilIfscCode.setError(null);
                    _tilIfscCode.setErrorEnabled(false);
                }

            }

        });
    }
    /**
     * The account type sent is selectedAccountType, which only the spinner's selection listener
     * assigns. It is not the local value read in checkValidation.
     */
    private void bankDetailUploadNetCall(){
        // The network check is part of checkValidation, so the dialog is shown only when the
        // request is actually sent.
        if (checkValidation())
        {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface ri=retrofit.create(RequestInterface.class);
            // The text fields are read from the views again here; checkValidation's local copies
            // are not reused.
            mCompositeDisposable.add(ri.updateBankDetails(
                    QuickStartPreferences.getString(this,"userid"),
                    QuickStartPreferences.getString(this,"uid"),
                    _edtBankName.getText().toString(),
                    _edtAccountName.getText().toString(),
                    _edtBranchName.getText().toString(),
                    selectedAccountType,
                    _edtAccountNo.getText().toString(),
                    _edtIfscCode.getText().toString(),
                    _edtPanNo.getText().toString())
            .observeOn(AndroidSchedulers.mainThread())
             .subscribeOn(Schedulers.io())
            .subscribe(this::handleResponseUpdate, this::handleError));
        }

    }
    private void handleResponseUpdate(CheckStatusModel model )
    {
        if (progressDialog.isShowing()&&progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        // On success the form is emptied and the spinner is reset to its first entry. If that
        // changes the selection, the listener fires and updates selectedAccountType. The server's
        // message is shown in both branches.
        if (model.isStatus())
        {
            _edtBankName.setText("");
            _edtAccountName.setText("");
            _edtBranchName.setText("");
            _spinnerAccountType.setSelection(0);
            _edtAccountNo.setText("");
            _edtIfscCode.setText("");
            _edtPanNo.setText("");
            Constant.toast(this,model.getMessage());
        }
        else
        {
            Constant.toast(this,model.getMessage());
        }
    }
    /**
     * Serves both the load and the upload. Either failure shows the same message and leaves the
     * form as it is.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()&&progressDialog!=null)
        {
            progressDialog.dismiss();
        }
      Constant.toast(this,"Network Connection Error");
    }
    /**
     * Runs only when the network is available. Otherwise the form stays empty, with the spinner
     * filled by onCreate.
     */
    private void getBankDetailsNetCall(){
        if (Constant.isNetworkAvailable(this))
        {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface ri=retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(ri.getBankDetails(
                    QuickStartPreferences.getString(this,"userid"),
                    QuickStartPreferences.getString(this,"uid"))
            .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse,this::handleError));
        }
    }
    /**
     * A true status fills the form. Otherwise the spinner is rebuilt at its first entry and the
     * server's message is shown, leaving the text fields unchanged.
     */
    private void handleResponse(BankModel model)
    {
        if (progressDialog.isShowing()&&progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        if (model.isStatus()) {
            BankDataModel bankDataModel = model.getData();
            setBankDetails(bankDataModel);
        }
        else
        {
           setAccountType("");
           Constant.toast(this,model.getMessage());
        }

    }
    /**
     * Each setText also runs the matching watcher from removeError, which clears any error shown
     * on that field. The account type is matched against the spinner entries by setAccountType.
     */
    public void setBankDetails(BankDataModel bankDataModel)
    {
        _edtBankName.setText(bankDataModel.getBankName());
        _edtAccountName.setText(bankDataModel.getAccountName());
        _edtBranchName.setText(bankDataModel.getBranchName());
        _edtAccountNo.setText(bankDataModel.getBankAccountNo());
        _edtIfscCode.setText(bankDataModel.getIFSC());
        _edtPanNo.setText(bankDataModel.getPan());
        setAccountType(bankDataModel.getAccountType());
    }
    /**
     * Builds a new adapter from the account_type array and selects the entry equal to accountType.
     * The loop keeps the last matching index. When nothing matches, pos stays 0, so a value not in
     * the array shows the first entry. Each call also installs a new listener in place of the
     * previous one.
     */
    public void setAccountType(String accountType)
    {
        Resources res = getResources();
         accountTypeArrayList = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.account_type)));
        int pos=0;
        for (int i=0;i<accountTypeArrayList.size();i++)
        {
            if (accountTypeArrayList.get(i).equals(accountType))
            {
              pos=i;
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BankDetailActivity.this,
                android.R.layout.simple_spinner_item, accountTypeArrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerAccountType.setAdapter(dataAdapter);
        // The selection is set before the listener is attached. selectedAccountType is assigned
        // only when the spinner reports a selection to the listener.
        _spinnerAccountType.setSelection(pos);
        _spinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The value comes from the same list the adapter holds, so it is always one of the
                // account_type entries.
                selectedAccountType = _spinnerAccountType.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposes any pending load or upload so its handler does not run against a destroyed
        // screen.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

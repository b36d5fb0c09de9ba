/*
 * Lets the user move an amount from one of their wallets into a chosen target wallet, using a
 * track id that is typed in or read from a QR scan. Listeners on the two radio groups store the
 * chosen wallet codes in two string fields. The transfer button runs checkValidation and then
 * sends the stored user ids from preferences, the form values and both codes through a Retrofit
 * RxJava call. The success and error handlers both dismiss the progress dialog and show a toast,
 * and only a successful status clears the form. The QR icon asks for camera permission first and,
 * once it is granted, starts the scanner, whose result fills the track id field.
 */
package com.miderel.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CheckStatusModel;
import com.miderel.QRCodeScanner.ScanActivity;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WalletTransferActivity extends AppCompatActivity {

    public EditText _edtAmount, _edtTrackId;
    /**
     * Wallet codes sent to the server, set only by the radio group listeners: "main", "shopping"
     * or "loyalty" for the source and "main" or "shopping" for the target. They start null. After
     * clearCheck they keep their last value, because the listener gets -1 and that matches no
     * branch, so checkValidation's checked-id test is what stops a request without a selection.
     */
    String checkTransferWallet, checkUserWallet;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    RadioButton _rbUserMainWallet, _rbUserShoppingWaallet, _rbUserLoyaltyWallet, _rbTransferMainWallet, _rbTransferShoppingWallet;
    RadioGroup _rgUserWallet, _rgTransferWallet;
    ImageView _ivQrScan;

    /**
     * Request code that links onActivityResult to the scanner, whether the scanner was started
     * from the QR icon or from the permission callback.
     */
    private final int ScanBarItem = 111;
    Button _btnTransfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Wallet Transfer");

        initialization();
    }

    public void initialization() {

        // Holds the transfer subscription so that onDestroy can dispose of it.
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _edtAmount = (EditText) findViewById(R.id.edt_walletTransfer_amount);
        _edtTrackId = (EditText) findViewById(R.id.edt_walletTransfer_userId);
        _btnTransfer = (Button) findViewById(R.id.btn_walletTransfer_transfer);

        _btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletTransferNetCall();
            }
        });

        _rgUserWallet = (RadioGroup) findViewById(R.id.rg_walletTransfer_userWallet);
        _rgTransferWallet = (RadioGroup) findViewById(R.id.rg_walletTransfer_transferWallet);

        _rbUserMainWallet = (RadioButton) findViewById(R.id.rb_walletTransfer_userMainWallet);
        _rbUserShoppingWaallet = (RadioButton) findViewById(R.id.rb_walletTransfer_userShoppingWallet);
        _rbUserLoyaltyWallet = (RadioButton) findViewById(R.id.rb_walletTransfer_userLoyaltyWallet);

        _rbTransferMainWallet = (RadioButton) findViewById(R.id.rb_walletTransfer_transferMainWallet);
        _rbTransferShoppingWallet = (RadioButton) findViewById(R.id.rb_walletTransfer_transferShoppingWallet);

        _ivQrScan = (ImageView) findViewById(R.id.iv_walletTransfer_scanQrCode);
        _ivQrScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored so that onRequestPermissionsResult has a view to anchor the denial
                // Snackbar on.
                WalletTransferActivity.this.view = view;

                // hasPermissions returns true below API 23, so on older devices a tap goes
                // straight to the scanner without a runtime request.
                if (!hasPermissions(WalletTransferActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(WalletTransferActivity.this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    Intent _intent = new Intent(WalletTransferActivity.this, ScanActivity.class);
                    startActivityForResult(_intent, ScanBarItem);
                }
            }
        });

        _rgUserWallet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {

                // Any id other than these three leaves checkUserWallet unchanged, including the -1
                // that clearCheck reports.
                if (selectedId == R.id.rb_walletTransfer_userMainWallet) {
                    checkUserWallet = "main";
                } else if (selectedId == R.id.rb_walletTransfer_userShoppingWallet) {
                    checkUserWallet = "shopping";
                } else if (selectedId == R.id.rb_walletTransfer_userLoyaltyWallet) {
                    checkUserWallet = "loyalty";
                }
            }
        });

        _rgTransferWallet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                if (selectedId == R.id.rb_walletTransfer_transferMainWallet) {
                    checkTransferWallet = "main";
                } else if (selectedId == R.id.rb_walletTransfer_transferShoppingWallet) {
                    checkTransferWallet = "shopping";
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for ScanBarItem writes the field, so a cancelled scan leaves the typed
        // track id as it was.
        if (requestCode == ScanBarItem && resultCode == RESULT_OK) {
            String strData = data.getStringExtra("qrCode");
            _edtTrackId.setText(strData);
        }
    }

    public static final int MY_PEQUEST_CODE = 123;
    /**
     * Only the camera is requested, which is why the permission callback reads just
     * grantResults[0].
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private View view;

    /**
     * Stops at the first permission that is not granted. It returns true when the API level is
     * below 23 (permissions are granted at install) and also when context or permissions is null.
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
        switch (requestCode) {
            case MY_PEQUEST_CODE: {

                // An empty results array, which happens when the request is interrupted, falls
                // through and does nothing.
                if (grantResults.length > 0) {

                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted) {
                        Intent _intent = new Intent(WalletTransferActivity.this, ScanActivity.class);
                        startActivityForResult(_intent, ScanBarItem);
                    } else {
                        Snackbar.make(view, "Permission Denied", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
            break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure: source wallet, target wallet,
     * track id, amount, then network. A missing wallet shows a toast, and an empty field gets an
     * inline error and the focus. The text is compared exactly with "", so an amount of " " passes
     * and is sent as it is.
     */
    private boolean checkValidation() {
        String Id = _edtTrackId.getText().toString();
        String amount = _edtAmount.getText().toString();

        if (_rgUserWallet.getCheckedRadioButtonId() == -1) {
            Constant.toast(this, "please select user wallet");
            return false;
        }

        if (_rgTransferWallet.getCheckedRadioButtonId() == -1) {
            Constant.toast(this, "please select Transfer wallet");
            return false;
        }

        if (Id.equals("")) {
            _edtTrackId.setError("Please Enter the Track Id");
            _edtTrackId.requestFocus();
            return false;
        } else if (amount.equals("")) {
            _edtAmount.setError("Please Enter the amount");
            _edtAmount.requestFocus();
            return false;
        } else if (!Constant.isNetworkAvailable(this)) {
            return false;
        }

        return true;
    }

    private void walletTransferNetCall() {
        if (checkValidation()) {
            // The dialog is made non-cancelable so it stays up until handleResponseWalletTransfer
            // or handleError dismisses it.
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The source ids come from preferences stored under "userid" and "uid".
            // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
            // lets both handlers touch views. Adding the subscription to the composite lets
            // onDestroy cancel it.
            mCompositeDisposable.add(requestInterface.walletTransfer(QuickStartPreferences.getString(this, "userid"),
                    QuickStartPreferences.getString(this, "uid"),
                    _edtTrackId.getText().toString(),
                    _edtAmount.getText().toString(),
                    checkUserWallet,
                    checkTransferWallet)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWalletTransfer, this::handleError));
        }
    }

    private void handleResponseWalletTransfer(CheckStatusModel checkStatusModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // On success both groups and both fields are reset for the next transfer. In either case
        // the server's own message is shown.
        if (checkStatusModel.isStatus()) {
            _rgUserWallet.clearCheck();
            _rgTransferWallet.clearCheck();
            _edtTrackId.setText("");
            _edtAmount.setText("");

            Constant.toast(this, checkStatusModel.getMessage());
        } else {
            Constant.toast(this, checkStatusModel.getMessage());
        }
    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Every failure, whether a network problem, an HTTP error status from the RxJava adapter
        // or a parse error, shows the same generic toast.
        Constant.toast(this, "Server Error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Disposing of the pending call here means its handlers never run against a destroyed
        // activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

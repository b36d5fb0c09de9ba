/*
 * Shows the user's wallet balance and lets them top it up. When the view is created it fetches the
 * balance. Tapping the button validates the amount and the stored profile fields, then starts
 * PaymentActivity for a result with the amount as an extra. Only a RESULT_OK return whose "result"
 * extra is "success" leads to addMoneyNetCall, which posts the amount to the server. Both requests
 * run on an IO thread, deliver on the main thread, show a non-cancelable progress dialog, and are
 * held in one CompositeDisposable that is cleared in onDestroyView.
 */
package com.miderel.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.miderel.Model.WalletDataModel;
import com.miderel.Model.WalletModel;
import com.miderel.R;

import gateway.PaymentActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddMoneyFragment extends Fragment {

    /**
     * Holds the live subscriptions. It is created in onCreateView and cleared in onDestroyView so
     * that callbacks stop once the view is gone.
     */
    private  CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    EditText _edtMoney;
    TextInputLayout _tilMoney;
    Button _btnAddMoney;
    TextView _tvWalletBalance;

    /**
     * onActivityResult matches this code to recognise the payment activity's result.
     */
    public static final int REQUEST_CODE=1;

    public AddMoneyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_money, container, false);

        // Must exist before walletNetCall below, which adds its subscription to it.
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        _edtMoney = (EditText) view.findViewById(R.id.edt_addMoneyActivity_amount);
        _tilMoney = (TextInputLayout) view.findViewById(R.id.til_addMoneyActivity_amount);
        _btnAddMoney = (Button) view.findViewById(R.id.btn_addMoneyActivity_addMoney);
        _tvWalletBalance = (TextView) view.findViewById(R.id.txtWalletBalance);

        _btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("amount", _edtMoney.getText().toString());
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

        removeError();

        walletNetCall();

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE==requestCode)
        {
            if (resultCode== Activity.RESULT_OK)
            {
                // The "result" extra comes from the payment screen. Only the exact string
                // "success" triggers the credit call, and any other value does nothing.
                String result=data.getExtras().getString("result");

                if (result.equals("success"))
                {
                    // The amount sent is the current edit-text content, which is the same text
                    // given to the payment screen unless it was edited since.
                    addMoneyNetCall();
                }
            }
        }
    }


    /**
     * Checks run in order and stop at the first failure. An empty amount shows an inline error. An
     * empty username, mobile or email shows a toast. Network availability is checked last. Returns
     * true only when every check passes, and the amount is tested only for emptiness, not for its
     * numeric value.
     */
    private boolean checkValidation() {

        String money = _edtMoney.getText().toString();
        String username= QuickStartPreferences.getString(getActivity(), "username");
        String mobile= QuickStartPreferences.getString(getActivity(), "mobile");
        String email= QuickStartPreferences.getString(getActivity(), "useremail");

        if (money.equals("")) {
            _tilMoney.setError("Please Enter the money");
            _tilMoney.requestFocus();
            return false;
        }
        else if (username.equals("")) {

            Constant.toast(getActivity(), "Please update your name after that pay payment");
            return false;
        }
        else if (mobile.equals("")) {

            Constant.toast(getActivity(), "Please update your mobile no after that pay payment");
            return false;
        }
        else if (email.equals("")) {

            Constant.toast(getActivity(), "Please update your email after that pay payment");
            return false;
        }
        else if (Constant.isNetworkAvailable(getActivity())) {

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Clears the inline amount error set by checkValidation as soon as the field holds text again.
     */
    public void removeError() {
        _edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtMoney.getText().toString().length() > 0) {
                    _tilMoney.setError(null);
                    _tilMoney.setErrorEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Fetches the balance using the stored "userid" and "uid". With no network it returns without
     * showing the dialog or making a request.
     */
    private void walletNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            // A new Retrofit instance is built for each call, with the RxJava2 adapter so that
            // interface methods return observables and Gson to parse the JSON into model objects.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // subscribeOn puts the request on the IO scheduler, and observeOn delivers the result
            // on the main thread so the handlers can touch views.
            mCompositeDisposable.add(requestInterface.walletBalance(QuickStartPreferences.getString(getActivity(), "userid"),
                    QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));
        }
    }

    /**
     * Dismisses the dialog, then shows the main wallet value when status is true, or toasts the
     * server message otherwise.
     */
    private void handleResponseWallet(WalletModel walletModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (walletModel.isStatus()) {
            WalletDataModel walletDataModel=walletModel.getData();
            _tvWalletBalance.setText(walletDataModel.getMainWallet());

        } else {
            Constant.toast(getActivity(), walletModel.getMessage());
        }
    }

    /**
     * Both requests share this error path, so any failure, whether network, HTTP or parsing, shows
     * the same generic toast.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Network Connection Problem");
    }


    private void addMoneyNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.addMoney(QuickStartPreferences.getString(getActivity(), "userid"),
                    QuickStartPreferences.getString(getActivity(), "uid"),
                    _edtMoney.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * Both branches toast the server's message, so status only picks the branch. The balance text
     * is not refreshed here.
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (checkStatusModel.isStatus()) {

            Constant.toast(getActivity(), checkStatusModel.getMessage());


        } else {
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending subscriptions but leaves the container usable.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}

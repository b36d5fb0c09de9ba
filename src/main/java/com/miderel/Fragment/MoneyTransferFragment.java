/*
 * Runs a bank money-transfer form that shows the wallet balance, checks the bank details the user
 * types in, and posts them as JSON to the transfer endpoint. onCreateView binds the views, adds
 * watchers that clear field errors, fills the account-type spinner and starts the wallet-balance
 * request. That request is an RxJava subscription kept in mCompositeDisposable, and onDestroyView
 * clears it. The transfer button runs checkValidation, then builds the body with prepareSendToData
 * and sends it as an enqueued Retrofit Call. Both requests share one progress dialog: it is shown
 * before each request and dismissed by whichever handler answers.
 */
package com.miderel.Fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MoneyTransferFragment extends Fragment {
    /**
     * Holds only the wallet-balance subscription. The transfer request is a plain Call, so it is
     * not tracked here; its callbacks check getActivity() instead.
     */
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    TextView _tvWalletBalance;
    Spinner _spinnerAccountType;
    EditText _edtBankName,_edtAccountHolderName,_edtBranchName,_edtAmount,_edtAccountNo,_edtIfscCode;
    TextInputLayout _tilBankName,_tilAccountHolderName,_tilBranchName,_tilAmount,_tilAccountNo,_tilIfscCode;
    Button _btnTransfer;
    SwipeRefreshLayout sw_refresh;
    ScrollView scrollView;
    ArrayList<String> accountTypeArrayList;
    /**
     * Written only by the spinner listener and read by prepareSendToData, so it is null until the
     * spinner reports its first selection.
     */
    String selectedAccountType;
    public MoneyTransferFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before removeError and setAccountType run, because both touch these
        // fields at once. The progress dialog must exist before walletNetCall shows it.
        View view = inflater.inflate(R.layout.fragment_money_transfer, container, false);
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _tvWalletBalance = view.findViewById(R.id.txtWalletBalance);
        _spinnerAccountType = view.findViewById(R.id.spinner_moneyTransfer_accountType);
        _edtBankName = view.findViewById(R.id.edt_moneyTransfer_bankName);
        _edtAccountHolderName = view.findViewById(R.id.edt_moneyTransfer_accountHolderName);
        _edtBranchName = view.findViewById(R.id.edt_moneyTransfer_branchName);
        _edtAmount = view.findViewById(R.id.edt_moneyTransfer_amount);
        _edtAccountNo = view.findViewById(R.id.edt_moneyTransfer_accountNo);
        _edtIfscCode = view.findViewById(R.id.edt_moneyTransfer_ifscCode);
        _tilBankName = view.findViewById(R.id.til_moneyTransfer_bankName);
        _tilAccountHolderName = view.findViewById(R.id.til_moneyTransfer_accountHolderName);
        _tilBranchName = view.findViewById(R.id.til_moneyTransfer_branchName);
        _tilAmount = view.findViewById(R.id.til_moneyTransfer_amount);
        _tilAccountNo = view.findViewById(R.id.til_moneyTransfer_accountNo);
        _tilIfscCode = view.findViewById(R.id.til_moneyTransfer_ifscCode);
        _btnTransfer = view.findViewById(R.id.btn_moneyTransfer_transfer);
        _btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moneyTransferNetCall();
            }
        });
        removeError();
        setAccountType();
        // The balance is fetched each time the view is created; nothing else in this class
        // requests it again.
        walletNetCall();
        scrollView = view.findViewById(R.id.sv_moneyTransfer);
        sw_refresh = view.findViewById(R.id.sw_refresh_moneyTransfer);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture only hides the indicator again: no reload is started, so the
                // balance shown is not refreshed.
                sw_refresh.setRefreshing(false);
            }
        });
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is enabled only when the form is scrolled to the very top. For
                // example, scrollY 0 enables it, while scrollY 120 disables it, so a downward drag
                // scrolls the form back up instead of starting a refresh.
                if (scrollView.getScrollY() == 0)
                    sw_refresh.setEnabled(true);
                else
                    sw_refresh.setEnabled(false);
            }
        });
        return view;
    }

    //validation
    private boolean checkValidation() {
        // Fields are checked in a fixed order, and the first empty one stops the check, so at most
        // one error is shown at a time. Only exact emptiness is tested: a single space passes, and
        // the amount is never parsed as a number.
        String bankName = _edtBankName.getText().toString();
        String accountHolderName = _edtAccountHolderName.getText().toString();
        String branchName = _edtBranchName.getText().toString();
        String amount = _edtAmount.getText().toString();
        String accountType = _spinnerAccountType.getSelectedItem().toString();
        String accountNo = _edtAccountNo.getText().toString();
        String ifscCode = _edtIfscCode.getText().toString();
        if (bankName.equals("")) {
            _tilBankName.setError("Please enter the bank Name");
            _edtBankName.requestFocus();
            return false;
        }if (accountHolderName.equals("")) {
            _tilAccountHolderName.setError("Please enter the account name");
            _tilAccountHolderName.requestFocus();
            return false;
        }

        if (branchName.equals("")) {
            _tilBranchName.setError("Please enter the branch name");
            _tilBranchName.requestFocus();
            return false;
        }

        if (amount.equals("")) {
            _tilAmount.setError("Please enter the amount");
            _tilAmount.requestFocus();
            return false;
        }
        if (_spinnerAccountType.getSelectedItem() != null) {
            // The spinner has no TextInputLayout, so a toast is used instead. The check is an
            // exact text match against the placeholder entry.
            if (accountType.equals("Select Account Type")) {
                Constant.toast(getActivity(), "Please select the account type");
                return false;
            }
        }
        if (accountNo.equals("")) {
            _tilAccountNo.setError("Please enter the account no");
            _tilAccountNo.requestFocus();
            return false;
        }
        if (ifscCode.equals("")) {
            _tilIfscCode.setError("Please enter the ifsc");
            _tilIfscCode.requestFocus();
            return false;
        }
        // Once every field passes, the result depends only on connectivity. This method shows no
        // message of its own when it returns false here.
        if (Constant.isNetworkAvailable(getActivity())) {
            return true;
        }
        return false;

    }
    //remove error
    public void removeError() {
        // Each watcher clears its layout's error as soon as its field holds any text. An error
        // comes back only on the next checkValidation. Turning errorEnabled off also frees the
        // space reserved for the error line.
        _edtBankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_edtBankName.getText().toString().length() > 0) {

                    // Setting the error to null and disabling it must happen together, so the
                    // label does not keep an empty error slot.
                    _tilBankName.setError(null);
                    _tilBankName.setErrorEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _edtAccountHolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_edtAccountHolderName.getText().toString().length() > 0) {

                    _tilAccountHolderName.setError(null);
                    _tilAccountHolderName.setErrorEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _edtBranchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_edtBranchName.getText().toString().length() > 0) {

                    _tilBranchName.setError(null);
                    _tilBranchName.setErrorEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_edtAmount.getText().toString().length() > 0) {

                    _tilAmount.setError(null);
                    _tilAmount.setErrorEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _edtAccountNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_edtAccountNo.getText().toString().length() > 0) {

                    _tilAccountNo.setError(null);
                    _tilAccountNo.setErrorEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _edtIfscCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_edtIfscCode.getText().toString().length() > 0) {

                    _tilIfscCode.setError(null);
                    _tilIfscCode.setErrorEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //sending data
    private String prepareSendToData() {

        // Values are sent exactly as typed, amount included, as strings. The server keys "trackid"
        // and "UID" take the stored "userid" and "uid" preferences.
        JSONObject obj = new JSONObject();
        try {
            obj.put("trackid", QuickStartPreferences.getString(getActivity(), "userid"));
            obj.put("UID", QuickStartPreferences.getString(getActivity(), "uid"));
            obj.put("BankName", _edtBankName.getText().toString());
            obj.put("amount", _edtAmount.getText().toString());
            obj.put("AccNo", _edtAccountNo.getText().toString());
            obj.put("AccName", _edtAccountHolderName.getText().toString());
            obj.put("AccType", selectedAccountType);
            obj.put("Branch", _edtBranchName.getText().toString());
            obj.put("IFSC", _edtIfscCode.getText().toString());


        } catch (JSONException e) {
            // If a put fails, the JSON still holds the fields added before it and is sent as it
            // is.
            e.printStackTrace();
        }
        return obj.toString();
    }
    //net call
    private void moneyTransferNetCall() {
        // When validation fails, no request is made and the progress dialog is never shown.
        if (checkValidation()) {
            progressDialog.show();
            // Making the dialog non-cancelable keeps the form covered until the callback dismisses
            // it, so a second transfer cannot be submitted while one is pending.
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface service = retrofit.create(RequestInterface.class);
            // The JSON string becomes the raw request body with an application/json content type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), prepareSendToData());
            Call<CheckStatusModel> call = service.moneyTransfer(body);
            call.enqueue(new Callback<CheckStatusModel>() {
                @Override
                public void onResponse(Call<CheckStatusModel> call, Response<CheckStatusModel> response) {
                    // A reply can arrive after the fragment is detached, and the toasts below need
                    // an activity, so all UI work is skipped then.
                    if (getActivity() == null) return;
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // isSuccessful covers only the HTTP status. Whether the server accepted the
                    // transfer is decided by model.isStatus(), and its message is shown in both
                    // cases.
                    if (response.isSuccessful()) {
                        CheckStatusModel model = response.body();
                        if (model.isStatus()) {
                            // The form is emptied only after an accepted transfer. These
                            // setText("") calls fire the watchers, but those only act on non-empty
                            // text, so no error is raised.
                            _edtBankName.setText("");
                            _edtAccountHolderName.setText("");
                            _edtBranchName.setText("");
                            _edtAmount.setText("");
                            _spinnerAccountType.setSelection(0);
                            _edtAccountNo.setText("");
                            _edtIfscCode.setText("");
                            Constant.toast(getActivity(), model.getMessage());

                        } else {
                            Constant.toast(getActivity(), model.getMessage());
                        }
                    } else {
                        // Reached for HTTP status codes outside 2xx; the response body is not
                        // read.
                        Constant.toast(getActivity(), "Server Error");
                    }
                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t) {
                    if (getActivity() == null) return;
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Retrofit calls onFailure for network failures and for bodies that cannot be
                    // converted, so both show this same message.
                    Constant.toast(getActivity(), "Network Connection Problem");
                }
            });
        }
    }

    //spinner
    public void setAccountType() {
        // Spinner entries come from R.array.account_type. selectedAccountType is overwritten with
        // the displayed text on every selection, including the initial one.
        Resources res = getResources();
        // The resource array is copied into a mutable ArrayList, which the adapter then holds.
        accountTypeArrayList = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.account_type)));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, accountTypeArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerAccountType.setAdapter(adapter);
        _spinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The value is read back from the spinner rather than from position i, so it is
                // always the text of the current selection.
                selectedAccountType = _spinnerAccountType.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // net call for wallet
    private void walletNetCall() {
        // When offline, no request is made and the balance view keeps whatever it showed before.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            final Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            final RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
            // delivers the result where the views can be changed. Adding the subscription to the
            // composite lets onDestroyView cancel it before the views go away.
            mCompositeDisposable.add(requestInterface.walletBalance(QuickStartPreferences.getString(getActivity(), "userid"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));
        }
    }

    private void handleResponseWallet(WalletModel walletModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // A balance is shown only when status is true. Otherwise the server's message is shown and
        // the balance text is left unchanged.
        if (walletModel.isStatus()) {
            WalletDataModel dataModel = walletModel.getData();
            _tvWalletBalance.setText(dataModel.getMainWallet());
        } else {
            Constant.toast(getActivity(), walletModel.getMessage());
        }
    }

    /**
     * With the RxJava2 adapter, HTTP error codes also arrive here as exceptions, so server errors
     * and connectivity failures share one message.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Network Connection Problem");
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes the pending wallet request, so handleResponseWallet cannot run against
        // views that have been destroyed.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}

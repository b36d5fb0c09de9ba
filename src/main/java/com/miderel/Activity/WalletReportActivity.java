/*
 * Shows the stored user's transaction report in a RecyclerView and reloads it on pull-to-refresh.
 * initialization connects the adapter to the transactionReportArrayList field and then requests
 * the report with the userid and uid read from QuickStartPreferences. A successful response
 * replaces that list's contents and notifies the adapter, while a false status or a failed call
 * ends in a toast. Requests are tracked in a CompositeDisposable that onDestroy clears.
 */
package com.miderel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Adapter.TransactionReportAdapter;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.TransactionReportDataModel;
import com.miderel.Model.TransactionReportModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WalletReportActivity extends AppCompatActivity {

    RecyclerView _recyclerView;
    TransactionReportAdapter transactionReportAdapter;
    /**
     * Created once and handed to the adapter; handleResponse clears and refills this same instance
     * instead of assigning a new list, so the instance the adapter was given is the one that
     * changes.
     */
    ArrayList<TransactionReportDataModel> transactionReportArrayList = new ArrayList<>();
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    private CompositeDisposable mCompositeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Transaction Report");

        initialization();

    }

    public void initialization() {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _recyclerView = findViewById(R.id.recyclerView_transactionReportFragment);

        transactionReportAdapter = new TransactionReportAdapter(this, transactionReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setAdapter(transactionReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = findViewById(R.id.sw_refresh_transactionReportFragment);
        // The swipe spinner is stopped right after the request starts, and the progress dialog
        // shown by transactionReportNetCall indicates loading instead.
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                transactionReportNetCall();
                sw_refresh.setRefreshing(false);
            }
        });
        // Loads the report once when the screen opens; later loads come only from pull-to-refresh.
        transactionReportNetCall();
    }

    /**
     * ================= Transaction Report Api ==========================
     */

    private void transactionReportNetCall() {
        // With no network nothing is requested, no dialog is shown and the current rows stay as
        // they are.
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL).
                    addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // userid and uid are read from preferences on every call, so a refresh picks up any
            // newly stored values.
            mCompositeDisposable.add(requestInterface.transactionReport(QuickStartPreferences.getString(this, "userid"),
                    QuickStartPreferences.getString(this, "uid"), "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(TransactionReportModel model) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only a true status changes the list; otherwise the server's message is shown as a toast
        // and the previous rows remain.
        if (model.isStatus()) {
            transactionReportArrayList.clear();
            transactionReportArrayList.addAll(model.getData());
            transactionReportAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(this, model.getMessage());
        }
    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Any failure, whether in the request or in parsing, gets this same message.
        Constant.toast(this, "Network Connection Problem");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and the call still falls through to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending report request so its handler never updates views after the activity
        // is gone.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

/*
 * Shows the member's level-income transactions as a list. On creation and on each swipe-to-refresh
 * it sends a transaction-report request with the stored "userid" and "uid" preferences and the
 * label "level income". A successful reply replaces the rows rendered by a
 * TransactionReportAdapter. The request runs on an IO thread with results handled on the main
 * thread, and a non-cancelable progress dialog covers the wait. Pending requests are held in a
 * composite disposable cleared in onDestroy.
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

public class Level_incomeActivity extends AppCompatActivity {


    RecyclerView _recyclerView;
    TransactionReportAdapter transactionReportAdapter;
    /**
     * Rows are changed in place by handleResponse and then the adapter it was given to is
     * notified.
     */
    ArrayList<TransactionReportDataModel> transactionReportArrayList = new ArrayList<>();

    SwipeRefreshLayout sw_refresh;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_level_income);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Level Income");

    initialization();
  }


  /**
   * Must run after setContentView, since every findViewById here looks up views in that layout. It
   * ends by starting the first load.
   */
  public  void initialization()
  {
      mCompositeDisposable = new CompositeDisposable();
      progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);
      _recyclerView = (RecyclerView)findViewById(R.id.recyclerView_levelIncomeActivity);
      transactionReportAdapter = new TransactionReportAdapter(this,transactionReportArrayList);
      _recyclerView.setLayoutManager(new LinearLayoutManager(this));
      _recyclerView.setAdapter(transactionReportAdapter);
      _recyclerView.setItemAnimator(new DefaultItemAnimator());
      _recyclerView.setNestedScrollingEnabled(false);

      sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_levelIncomeActivity);
      sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
      {
        @Override
        public void onRefresh() {

            transactionReportNetCall();
          // The swipe spinner stops immediately, and the progress dialog stands in for it while a
          // request runs.
          sw_refresh.setRefreshing(false);
        }
      });

      transactionReportNetCall();
  }

    private void transactionReportNetCall() {
        // With no network, no request or dialog appears and the current rows remain.
        if(Constant.isNetworkAvailable(this))
        {
            progressDialog.show();
            // Non-cancelable, so only one of the two handlers closes the dialog.
            progressDialog.setCancelable(false);
            // create retrofit object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // create instance for the Request Interface
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The request runs on the IO scheduler and the handlers run on the main thread, so
            // they may touch views.
            mCompositeDisposable.add(requestInterface.transactionReport(QuickStartPreferences.getString(this, "userid"),QuickStartPreferences.getString(this, "uid"),"level income")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(TransactionReportModel transactionReportModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only a true status replaces the rows: clear first, then copy the new data, then redraw.
        if (transactionReportModel.isStatus() == true) {
            transactionReportArrayList.clear();
            transactionReportArrayList.addAll(transactionReportModel.getData());
            transactionReportAdapter.notifyDataSetChanged();

        } else {
            // On a false status the previous rows stay visible and only the server message is
            // toasted.
            Constant.toast(this,transactionReportModel.getMessage());
        }
    }

    private void handleError(Throwable error)
    {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Every error the call signals, whether from the connection or from response conversion,
        // gives the same toast and keeps the current rows.
        Constant.toast(this,"Network Connection Problem");
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow behaves like the back button.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

    @Override
    protected void onDestroy() {
        // Disposes of any pending request so its handlers never reach a destroyed activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

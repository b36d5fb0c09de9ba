/*
 * Lets the user pick or type a coupon code and validates it with the server before returning it to
 * the caller. On start it requests the user's coupons and fills couponArrayList, which backs the
 * RecyclerView through CouponAdapter; tapping the submit icon sends the typed code for checking.
 * Both requests share the progress dialog, the error handler and mCompositeDisposable. The
 * overloaded handleResponse is picked by response type: CouponModel for the list and
 * CheckStatusModel for the check. A valid code ends the screen with RESULT_OK and the code in the
 * "couponCode" extra.
 */
package com.miderel.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Adapter.CouponAdapter;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CheckStatusModel;
import com.miderel.Model.CouponDataModel;
import com.miderel.Model.CouponModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PurchaseShoppingActivity extends AppCompatActivity {

    EditText _edtCouponCode;
    RecyclerView _recyclerView;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * The same list instance is handed to CouponAdapter, so the handlers change it in place and
     * then notify the adapter instead of replacing it.
     */
    public ArrayList<CouponDataModel> couponArrayList = new ArrayList<>();
    CouponAdapter couponAdapter;
    ImageView _ivSubmitCouponCode;
    SwipeRefreshLayout sw_refresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_shopping);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Apply Coupon Code");

        initialization();
    }

    public void initialization() {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _edtCouponCode = (EditText) findViewById(R.id.edt_couponActivity_couponCode);
        _ivSubmitCouponCode = (ImageView) findViewById(R.id.iv_couponActivity_submitCouponCode);
        _recyclerView = (RecyclerView) findViewById(R.id.recyclerView_couponActivity);
        couponAdapter = new CouponAdapter(this, couponArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setAdapter(couponAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);


        _ivSubmitCouponCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCouponNetCall();
            }
        });

        // The coupon list is loaded once, when the screen is set up.
        getShoppingNetCall();

    }

    private void checkCouponNetCall() {
        // checkValidation requires a non-empty code and an available network, so the dialog is
        // shown only when a request is actually sent.
        if (checkValidation()) {

            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface request = retrofit.create(RequestInterface.class);
            // The request carries the stored "userid" and "uid" preferences plus the typed code.
            mCompositeDisposable.add(request.checkCouponCode(
                    QuickStartPreferences.getString(this, "userid"),
                    QuickStartPreferences.getString(this, "uid"),
                    _edtCouponCode.getText().toString()
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(CheckStatusModel model) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        if(model.isStatus()){
            Intent intent =new Intent();
            intent.putExtra("couponCode",_edtCouponCode.getText().toString());
            // setResult has to be called before finish so the caller's onActivityResult receives
            // RESULT_OK with the "couponCode" extra. On a false status the screen stays open and
            // shows the server's message.
            setResult(Activity.RESULT_OK,intent);
            finish();

        }else {
            Constant.toast(this, model.getMessage());
        }

    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Any failure of either request, the list load or the coupon check, ends with the same
        // "Server Error" toast.
        Constant.toast(this, "Server Error");
    }


    private void getShoppingNetCall() {
        if (Constant.isNetworkAvailable(this)) {

            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface request = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(request.getCouponCode(
                    QuickStartPreferences.getString(this, "userid"),
                    QuickStartPreferences.getString(this, "uid")
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));

        }
    }

    private void handleResponse(CouponModel model) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // The list is cleared before the status is checked. A false status therefore empties any
        // coupons shown earlier, and the adapter is still notified so it redraws the empty list.
        couponArrayList.clear();
        if (model.isStatus()) {

            // If the server returns 3 coupons, the list holds exactly those 3 afterwards, because
            // it was emptied first.
            couponArrayList.addAll(model.getData());
            couponAdapter.notifyDataSetChanged();
        } else {
            couponAdapter.notifyDataSetChanged();
            Constant.toast(this, model.getMessage());
        }
    }

    private boolean checkValidation() {

        // An empty code puts the error on the EditText itself and focuses it. A non-empty code
        // passes only when a network is available; otherwise false is returned with no error set
        // here.
        if (_edtCouponCode.getText().toString().equals("")) {
            _edtCouponCode.setError("Please enter the coupon code");
            _edtCouponCode.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(this)) {
            return true;

        }
        return false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes any pending list or coupon request, so no handler runs against the
        // finished activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

/*
 * Shows a shopping wallet screen: a QR code built from the stored user id, plus a wallet balance
 * and a coupon code with its description fetched from the server. onCreate wires the views, then
 * starts the wallet request and draws the QR code, and a pull-to-refresh repeats both. The wallet
 * request goes through Retrofit with an RxJava adapter, runs on the IO scheduler and reports back
 * on the main thread. There handleResponseWallet or handleError dismisses the shared progress
 * dialog and updates the screen. The pending subscription lives in one CompositeDisposable, which
 * is cleared when the activity is destroyed.
 */
package com.miderel.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CouponDataModel;
import com.miderel.Model.WalletDataModel;
import com.miderel.Model.WalletModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShoppingWalletActivity extends AppCompatActivity {

    /**
     * Shown by walletNetCall before the request and dismissed by whichever handler receives the
     * outcome.
     */
    CustomProgressDialog progressDialog;
    /**
     * Holds the wallet request subscriptions so onDestroy can dispose them together.
     */
    private CompositeDisposable mCompositeDisposable;

    ImageView _ivQrImage;
    TextView _tvWalletBalance, _tvCouponCode, _tvCouponCodeDesc;
    ScrollView scrollView;
    SwipeRefreshLayout sw_refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Shopping Wallet");
        mCompositeDisposable=new CompositeDisposable();
        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        _ivQrImage = (ImageView) findViewById(R.id.iv_shoppingWallet_qrCode);
        _tvWalletBalance = (TextView) findViewById(R.id.tv_walletFragment_walletBalance);
        _tvCouponCode = (TextView) findViewById(R.id.tv_shoppingWalletActivity_couponCode);
        _tvCouponCodeDesc = (TextView) findViewById(R.id.tv_shoppingWalletActivity_couponCodeDesc);
        scrollView= (ScrollView) findViewById(R.id.scrollView_shoppingWallet);
        sw_refresh= (SwipeRefreshLayout) findViewById(R.id.sw_refresh_shoppingWallet);
        // Each pull redraws the QR code and repeats the wallet request, and the spinner is stopped
        // at once because the progress dialog opened by walletNetCall covers the request itself.
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setQrCode();
                walletNetCall();
                sw_refresh.setRefreshing(false);
            }
        });

        // Pull-to-refresh is only allowed while the content is scrolled to the top
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // At scrollY 0 the swipe gesture is enabled, and scrolled down by any amount, for
                // example 120 px, it is disabled, so a downward drag scrolls the content instead
                // of refreshing.
                if (scrollView.getScrollY() == 0)
                    sw_refresh.setEnabled(true);
                else
                    sw_refresh.setEnabled(false);

            }
        });
        // The wallet result is delivered on the main thread and cannot be handled before onCreate
        // returns, so the QR code below is drawn before any wallet values appear.
        walletNetCall();
        setQrCode();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is treated as a back
        // press, and the item is still passed to the superclass afterwards.
        if(item.getItemId()==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void setQrCode() {
        // Draws only when the stored "userid" preference is non-empty; otherwise the image view
        // keeps whatever it showed before.
        if (!(QuickStartPreferences.getString(ShoppingWalletActivity.this,"userid")).equals("")) {
            _ivQrImage.setImageBitmap(generateQRBitMap(QuickStartPreferences.getString(ShoppingWalletActivity.this,
                    "userid")));
        }
    }

    /**
     * Encodes content as a 512 by 512 QR matrix and renders it with the ZXing BarcodeEncoder. On
     * WriterException the stack trace is printed and null is returned, which setImageBitmap shows
     * as no image.
     */
    private Bitmap generateQRBitMap(String content) {
        Bitmap bitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, 512, 512);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a fresh Retrofit client on each call and requests the balance for the stored "userid"
     * and "uid". When the network check fails, nothing is sent and no dialog appears. subscribeOn
     * keeps the request off the main thread, while observeOn hands the result to the handlers on
     * the main thread so they can touch views.
     */
    private void walletNetCall() {
        if(Constant.isNetworkAvailable(ShoppingWalletActivity.this)) {
            progressDialog.show();
            // Non-cancelable, so the user cannot close it while the request is pending; only the
            // handlers close it.
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface ri = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(ri.walletBalance(QuickStartPreferences.getString(ShoppingWalletActivity.this,"userid"),
                    QuickStartPreferences.getString(ShoppingWalletActivity.this,"uid")).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeOn(Schedulers.io()).
                    subscribe(this::handleResponseWallet, this::handleError));
        }
    }

    /**
     * Dismisses the dialog first, so it closes whatever the status. On a true status it fills the
     * balance, coupon code and description from the data; otherwise it toasts the server's message
     * and leaves the previous values on screen.
     */
    private void handleResponseWallet(WalletModel walletModel) {
        if(progressDialog.isShowing()&&progressDialog!=null)
            progressDialog.dismiss();
        if(walletModel.isStatus()){
            WalletDataModel dataModel=walletModel.getData();
            CouponDataModel couponDataModel=walletModel.getData().getCoupon();
            _tvWalletBalance.setText(dataModel.getShoppingWallet());
            _tvCouponCode.setText(couponDataModel.getCouponCode());
            _tvCouponCodeDesc.setText(couponDataModel.getDesc());
        }else
            Constant.toast(ShoppingWalletActivity.this,walletModel.getMessage());
    }

    /**
     * Any failure, whatever its type, produces the same toast, and the values on screen stay
     * unchanged.
     */
    private void handleError(Throwable throwable) {
        if(progressDialog.isShowing()&&progressDialog!=null)
            progressDialog.dismiss();
        Constant.toast(ShoppingWalletActivity.this,"Network Connection Problem");
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending subscription here keeps a late response from reaching handlers
        // that would update views of a destroyed activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

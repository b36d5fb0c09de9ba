/*
 * Shows the signed-in user's main wallet: a QR code built from the stored "userid" preference and
 * a balance fetched from the server. onCreate binds the views and then runs setQrCode and
 * walletNetCall once, and a pull-to-refresh gesture runs both again. walletNetCall keeps its
 * Retrofit/RxJava subscription in mCompositeDisposable. The success handler and the error handler
 * each dismiss the shared progress dialog, then either update the balance text or show a toast.
 * onDestroy clears the disposables so a pending result cannot arrive after the screen is gone.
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
import com.miderel.Model.WalletDataModel;
import com.miderel.Model.WalletModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainWalletActivity extends AppCompatActivity {

    CustomProgressDialog progressDialog;
    ImageView _ivQrImage;
    TextView _tvWalletBalance;
    /**
     * Holds every in-flight wallet request so onDestroy can cancel them together.
     */
    private CompositeDisposable mCompositeDisposable;
    SwipeRefreshLayout sw_refresh;
    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Main Wallet");
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _ivQrImage = (ImageView) findViewById(R.id.iv_mainWallet_qrCode);
        _tvWalletBalance = (TextView) findViewById(R.id.tv_walletFragment_walletBalance);
        scrollView = (ScrollView) findViewById(R.id.scrollView_mainWallet);
        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_mainWallet);

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setQrCode();
                walletNetCall();
                // The swipe spinner is stopped at once because walletNetCall shows its own
                // non-cancelable progress dialog while the request runs.
                sw_refresh.setRefreshing(false);
            }
        });

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Swipe-to-refresh is enabled only while the ScrollView is at its very top
                // (scrollY 0). At scrollY 120, for example, it is disabled, so a downward drag
                // scrolls the content instead of starting a refresh.
                int scrollY = scrollView.getScrollY();
                if (scrollY == 0) sw_refresh.setEnabled(true);
                else sw_refresh.setEnabled(false);
            }
        });

        setQrCode();
        walletNetCall();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setQrCode()
    {
        // An empty user id leaves the image untouched, so no QR code is drawn until a user id has
        // been stored.
        if (!QuickStartPreferences.getString(this,"userid").equals(""))
        {
            _ivQrImage.setImageBitmap(generateQRBitMap(QuickStartPreferences.getString(this,"userid")));
        }

    }

    /**
     * Encodes data as a 512 by 512 QR matrix and turns it into a Bitmap. On a WriterException it
     * prints the trace and returns null, which setQrCode passes to setImageBitmap and so leaves
     * the image empty.
     */
    private Bitmap generateQRBitMap(String data) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(
                    data, BarcodeFormat.QR_CODE, 512, 512);

            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void walletNetCall() {

        // Without a network, this method does nothing: it shows no dialog, sends no request and
        // gives no message.
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            // The user cannot dismiss the dialog, so it stays until handleResponseWallet or
            // handleError closes it.
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface request = retrofit.create(RequestInterface.class);
            // The work runs on the io scheduler while results are delivered on the main thread,
            // where the handlers can touch views. The request sends the stored "userid" and "uid"
            // preferences.
            mCompositeDisposable.add(request.walletBalance(
                    QuickStartPreferences.getString(this, "userid"), QuickStartPreferences.getString(this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));
        }

    }

    private void handleResponseWallet(WalletModel walletModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // A false status keeps the previous balance on screen and shows the server's message
        // instead.
        if (walletModel.isStatus()) {
            WalletDataModel dataModel = walletModel.getData();
            _tvWalletBalance.setText(dataModel.getMainWallet());
        } else {
            Constant.toast(this, walletModel.getMessage());
        }
    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(this, "Network Connection Problem");
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

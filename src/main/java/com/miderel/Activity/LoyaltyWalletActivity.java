/*
 * Shows the member's loyalty-wallet balance next to a QR code made from the stored "userid".
 * Creation and each swipe-to-refresh both redraw the QR code and send a wallet-balance request
 * with the stored "userid" and "uid". A successful reply sets the balance text. A scroll listener
 * keeps swipe-to-refresh enabled only while the scroll view is at its top. Requests run on an IO
 * thread with a non-cancelable progress dialog, and pending ones are held in a composite
 * disposable cleared in onDestroy.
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

public class LoyaltyWalletActivity extends AppCompatActivity {

    TextView _tvWalletBalance;
    ScrollView scrollView;
    SwipeRefreshLayout sw_refresh;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    ImageView _ivQrImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_loyalty_wallet);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Loyalty Wallet");

    _ivQrImage = (ImageView)findViewById(R.id.iv_loyaltyWallet_qrCode);
    _tvWalletBalance = (TextView)findViewById(R.id.tv_walletFragment_walletBalance);
    mCompositeDisposable = new CompositeDisposable();
    progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);

    scrollView = (ScrollView)findViewById(R.id.scrollView_loyaltyWallet);
    sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_loyaltyWallet);
    sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public void onRefresh() {
          // The QR code is redrawn as well, so a changed "userid" preference shows up on refresh.
          setQrCode();
          walletNetCall();
        // The swipe spinner stops at once, and the progress dialog marks a running request
        // instead.
        sw_refresh.setRefreshing(false);
      }
    });

    // Pull-to-refresh is only enabled while the scroll view is at the top
    scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
    {
      @Override
      public void onScrollChanged()
      {
        int scrollY = scrollView.getScrollY(); // For ScrollView
        if(scrollY==0)
        {
          sw_refresh.setEnabled(true);
        }
        else
        {
          // Any scroll offset above 0, e.g. 40 pixels, turns refreshing off, so a downward drag
          // inside scrolled content scrolls back instead of reloading.
          sw_refresh.setEnabled(false);
        }
      }
    });

      // QR code and balance are both loaded when the screen opens, in the same order as on
      // refresh.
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
        // With an empty stored id, no QR code is made and the image view keeps its layout content.
        if(!QuickStartPreferences.getString(this,"userid").equals(""))
        {
            _ivQrImage.setImageBitmap(generateQRBitMap(QuickStartPreferences.getString(this,"userid")));
        }
    }


    /**
     * Encodes the id into a 512 by 512 QR bit matrix and turns it into a Bitmap. On a
     * WriterException it returns null, and setImageBitmap(null) then leaves the image view empty.
     */
    private Bitmap generateQRBitMap(String agentId)
    {
        Bitmap bitmapImage = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try
        {
            BitMatrix bitMatrix = multiFormatWriter.encode(agentId, BarcodeFormat.QR_CODE,512,512);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
             bitmapImage = barcodeEncoder.createBitmap(bitMatrix);

        }
        catch(WriterException e)
        {
            e.printStackTrace();
        }
        return bitmapImage;

    }

    private void walletNetCall()
    {
        // With no network, neither a request nor a dialog appears and the last balance stays
        // shown.
        if(Constant.isNetworkAvailable(this))
        {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // create retrofit object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // create instance for the Request Interface
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The request runs on the IO scheduler and the handlers run on the main thread, where
            // the text view and dialog are touched.
            mCompositeDisposable.add(requestInterface.walletBalance(QuickStartPreferences.getString(this,"userid"),QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));
        }
    }

    private void handleResponseWallet(WalletModel walletModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only a true status updates the balance text. A false one keeps the old value and toasts
        // the server message.
        if (walletModel.isStatus() == true)
        {
            WalletDataModel walletDataModel = walletModel.getData();
            _tvWalletBalance.setText(walletDataModel.getLoyalityWallet());

        }
        else
        {
            Constant.toast(this,walletModel.getMessage());
        }
    }

    private void handleError(Throwable error)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
        // Every error the call signals gives the same toast, and the shown balance is unchanged.
        Constant.toast(this,"Network Connection Problem");
    }

    @Override
    protected void onDestroy() {
        // Disposes of a pending wallet request so its handlers never run after destruction.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

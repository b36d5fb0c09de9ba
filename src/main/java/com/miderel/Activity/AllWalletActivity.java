/*
 * Shows the user's main, shopping and loyalty wallet balances, and opens a separate screen for
 * each wallet or for a wallet transfer when its row is tapped. onCreate binds the views, wires the
 * row clicks and pull-to-refresh, then calls walletNetCall once; each later refresh calls it
 * again. walletNetCall sends the stored userid and uid through Retrofit with RxJava, and the reply
 * reaches handleResponseWallet or handleError on the main thread. Both handlers dismiss the shared
 * progress dialog. Each subscription is kept in mCompositeDisposable, which onDestroy clears so no
 * late callback touches the views.
 */
package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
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

public class AllWalletActivity extends AppCompatActivity {
    /**
     * Collects the subscription of every balance request. Clearing it in onDestroy drops a reply
     * that arrives after the screen is gone.
     */
    private CompositeDisposable mCompositeDisposable;
    LinearLayout _llMainWallet,_llShoppingWallet,_llLoyaltyWallet,_llWalletTransfer;
    CustomProgressDialog progressDialog;
    TextView _tvMainWallet,_tvShoppingWallet,_tvLoyaltyWallet;
    SwipeRefreshLayout sw_refresh;
    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Wallet");
        // walletNetCall shows this dialog, and either result handler dismisses it.
        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        mCompositeDisposable=new CompositeDisposable();
        _llMainWallet = (LinearLayout) findViewById(R.id.ll_mainWallet_AllWalletActivity);
        _llShoppingWallet=(LinearLayout)findViewById(R.id.ll_shoppingWallet_AllWalletActivity);
        _llLoyaltyWallet=(LinearLayout)findViewById(R.id.ll_loyaltyWallet_AllWalletActivity);
        _llWalletTransfer=(LinearLayout)findViewById(R.id.ll_WalletTransfer_AllWalletActivity);
        _tvMainWallet=(TextView)findViewById(R.id.tv_allWalletActivity_mainWalletBalance);
        _tvShoppingWallet=(TextView)findViewById(R.id.tv_allWalletActivity_shoppingWalletBalance);
        _tvLoyaltyWallet=(TextView)findViewById(R.id.tv_allWalletActivity_loyaltyWalletBalance);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        sw_refresh= (SwipeRefreshLayout)findViewById(R.id.sw_refresh_AllWalletActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                walletNetCall();
                // The swipe indicator is stopped at once, and the progress dialog from
                // walletNetCall marks the load instead. With no network, nothing is shown at all.
                sw_refresh.setRefreshing(false);
            }
        });
        _llMainWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AllWalletActivity.this,MainWalletActivity.class);
                startActivity(intent);
            }
        });
        _llShoppingWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AllWalletActivity.this,ShoppingWalletActivity.class);
                startActivity(intent);
            }
        });
        _llLoyaltyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AllWalletActivity.this,LoyaltyWalletActivity.class);
                startActivity(intent);
            }
        });
        _llWalletTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AllWalletActivity.this,WalletTransferActivity.class);
                startActivity(intent);
            }
        });
        // pull-to-refresh is only allowed while the scroll view is at the top
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                    if(scrollView.getScrollY() == 0) {
                        sw_refresh.setEnabled(true);
                    } else {
                        sw_refresh.setEnabled(false);
                    }
            }
        });
        // Initial load. The balance TextViews keep whatever text they already had until a
        // successful reply arrives.
        walletNetCall();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After going back, the item still falls through to super, whose result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * With no network the method returns at once, with no dialog, request or message.
     */
    private void walletNetCall(){
        if (Constant.isNetworkAvailable(this))
        {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A new Retrofit client is built on every call, using the API base URL, the RxJava2
            // call adapter and Gson to parse the reply into a WalletModel.
            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface ri=retrofit.create(RequestInterface.class);
            // subscribeOn runs the request on the IO scheduler. observeOn delivers the WalletModel
            // or the error on the main thread, where the handlers may update views.
            mCompositeDisposable.add(ri.walletBalance(
                    QuickStartPreferences.getString(this,"userid"),
                    QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));
        }
    }
    private void handleResponseWallet(WalletModel model )
    {
        if (progressDialog.isShowing()&&progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        // Only a true status fills the three balances from getData. Otherwise the server's message
        // is toasted and the previous values stay on screen.
        if (model.isStatus())
        {
            WalletDataModel walletDataModel=model.getData();
            _tvMainWallet.setText(walletDataModel.getMainWallet());
            _tvShoppingWallet.setText(walletDataModel.getShoppingWallet());
            _tvLoyaltyWallet.setText(walletDataModel.getLoyalityWallet());
        }
        else
        {
            Constant.toast(this,model.getMessage());
        }
    }
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()&&progressDialog!=null)
        {
            progressDialog.dismiss();
        }
      // Every error the stream reports gets this same fixed message, whatever its cause.
      Constant.toast(this,"Network Connection Problem");
    }

    @Override
    protected void onDestroy() {
        // Disposes any pending balance request before the activity is torn down.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

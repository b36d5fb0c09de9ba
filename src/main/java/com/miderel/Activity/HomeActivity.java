/*
 * Builds a home screen of four lists: three grids of service tiles filled from fixed data and one
 * horizontal shopping strip loaded from a server. onCreate hands each RecyclerView an adapter
 * built on one of the field lists. The fill methods and the network handlers add to those same
 * lists and then notify the adapter. The shopping request runs on an IO thread through RxJava, and
 * its result or error is delivered on the main thread. The subscription is held in a
 * CompositeDisposable that is cleared in onDestroy. Pull-to-refresh repeats only the shopping
 * request.
 */
package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Adapter.BankingServiceAdapter;
import com.miderel.Adapter.RechargeAdapter;
import com.miderel.Adapter.ShoppingHomeAdapter;
import com.miderel.Adapter.TravelEntertainmentAdapter;
import com.miderel.Constant.Constant;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.MainActivity;
import com.miderel.Model.RechargeModel;
import com.miderel.Model.ShoppingDataModel;
import com.miderel.Model.ShoppingModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeActivity extends MainActivity {

    RecyclerView _rvRecharge,_rvBankingService,_rvTravelEntertainment,_rvShopping;
    TextView _tvShoppingMore;
    RechargeAdapter rechargeAdapter;
    BankingServiceAdapter bankingServiceAdapter;
    TravelEntertainmentAdapter travelEntertainmentAdapter;
    ShoppingHomeAdapter shoppingHomeAdapter;
    /**
     * Holds the shopping request subscriptions so onDestroy can cancel them; it must be created
     * before the first getShoppingNetCall adds to it.
     */
    CompositeDisposable mCompositeDisposable;
    /**
     * Modal loading dialog shown while a shopping request is in flight and dismissed by either
     * handleResponse or handleError.
     */
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    /**
     * These lists are given to the adapters in onCreate and later filled by appending, so they are
     * created here, before any adapter exists.
     */
    ArrayList<RechargeModel> rechargeArrayList = new ArrayList<>();
    ArrayList<RechargeModel> bankingServiceArrayList = new ArrayList<>();
    ArrayList<RechargeModel> travelArrayList = new ArrayList<>();
    ArrayList<ShoppingDataModel> shoppingArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_drawerlayout);
        setUp();
        getSupportActionBar().setTitle("Recharge");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        mCompositeDisposable = new CompositeDisposable();

        _rvRecharge = (RecyclerView) findViewById(R.id.rv_rechargeActivity);
        // Four columns, so the ten recharge tiles fill rows of 4, 4 and 2, the eight banking tiles
        // fill two full rows, and the five travel tiles fill rows of 4 and 1.
        _rvRecharge.setLayoutManager(new GridLayoutManager(this, 4));
        rechargeAdapter = new RechargeAdapter(this, rechargeArrayList);
        _rvRecharge.setAdapter(rechargeAdapter);

        _rvBankingService = (RecyclerView) findViewById(R.id.recyclerView_bankingService);
        _rvBankingService.setLayoutManager(new GridLayoutManager(this, 4));
        bankingServiceAdapter = new BankingServiceAdapter(this, bankingServiceArrayList);
        _rvBankingService.setAdapter(bankingServiceAdapter);

        _rvTravelEntertainment = (RecyclerView) findViewById(R.id.recyclerView_travelAndEntertainment);
        _rvTravelEntertainment.setLayoutManager(new GridLayoutManager(this, 4));
        travelEntertainmentAdapter = new TravelEntertainmentAdapter(this, travelArrayList);
        _rvTravelEntertainment.setAdapter(travelEntertainmentAdapter);

        _rvShopping = (RecyclerView) findViewById(R.id.recyclerView_shopping);
        shoppingHomeAdapter = new ShoppingHomeAdapter(this,shoppingArrayList);
        // A single horizontal row that scrolls sideways rather than a grid.
        _rvShopping.setLayoutManager(new LinearLayoutManager(HomeActivity.this,LinearLayoutManager.HORIZONTAL,false));
        _rvShopping.setAdapter(shoppingHomeAdapter);
        _rvShopping.setItemAnimator(new DefaultItemAnimator());

        //scroll issue
        _rvRecharge.setNestedScrollingEnabled(false);
        _rvBankingService.setNestedScrollingEnabled(false);
        _rvTravelEntertainment.setNestedScrollingEnabled(false);
        _rvShopping.setNestedScrollingEnabled(false);

        _tvShoppingMore = (TextView) findViewById(R.id.tv_shopping_more);
        _tvShoppingMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,ShoppingActivity.class);
                startActivity(intent);
            }
        });

        // Only the shopping strip is reloaded on refresh, because the tile lists come from fixed
        // data.
        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_rechargeActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShoppingNetCall();
                // The spinner is cleared at once because the request is asynchronous; while
                // online, the progress dialog shown by getShoppingNetCall marks the load instead.
                sw_refresh.setRefreshing(false);
            }
        });

        // The request's result is posted to the main thread, so it is handled only after onCreate
        // returns and the three tile lists below are already filled.
        getShoppingNetCall();
        setRechargeData();
        setBankingServiceData();
        setTravelEntertainmentData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow behaves like Back; the superclass is still called and its
        // result returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Appends ten tiles whose name, color and icon are chosen by the loop index; for example, i =
     * 3 gives "DTH" with color4 and ic_dish. Every index from 0 to 9 matches a case, so no tile
     * keeps the null name or zero resources. Calling this again appends ten more tiles rather than
     * replacing them.
     */
    public void setRechargeData(){

        for (int i =0;i<10; i++) {
            RechargeModel rechargeModel = new RechargeModel();
            String name=null;

            int color=0,icon=0;
            switch (i) {
                case 0:
                    name = "Mobile Prepaid";
                    color = R.color.color1;
                    icon = R.drawable.ic_mobile;
                    break;
                case 1:
                    name = "Mobile Postpaid";
                    color = R.color.color2;
                    icon = R.drawable.ic_mobile;
                    break;
                case 2:
                    name = "Electricity";
                    color = R.color.color3;
                    icon = R.drawable.ic_electricity;
                    break;
                case 3:
                    name = "DTH";
                    color = R.color.color4;
                    icon = R.drawable.ic_dish;
                    break;
                case 4:
                    name = "Datacard";
                    color = R.color.color5;
                    icon = R.drawable.ic_datacard;
                    break;
                case 5:
                    name = "Landline";
                    color = R.color.color2;
                    icon = R.drawable.ic_landline;
                    break;
                case 6:
                    name = "Broadband";
                    color = R.color.color2;
                    icon = R.drawable.ic_broadband;
                    break;
                case 7:
                    name = "Water";
                    color = R.color.color6;
                    icon = R.drawable.ic_water;
                    break;
                case 8:
                    name = "Gas";
                    color = R.color.color1;
                    icon = R.drawable.ic_gas;
                    break;
                case 9:
                    name = "Cable TV";
                    color = R.color.color3;
                    icon = R.drawable.ic_cable_tv;
                    break;
            }

                rechargeModel.setColor(color);
                rechargeModel.setIcon(icon);
                rechargeModel.setName(name);
                rechargeArrayList.add(rechargeModel);
                // Notifying inside the loop refreshes the grid once per added tile.
                rechargeAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Starts each tile from color1 and ic_rupees and overrides only what a case sets; for example,
     * "Pay" keeps both defaults, and "Main Wallet" keeps color1 but takes ic_wallet. Like the
     * other fill methods, it appends, so repeated calls add duplicates.
     */
    public void setBankingServiceData(){

        for (int i =0;i<8; i++) {
            RechargeModel rechargeModel = new RechargeModel();
            String name = null;

            int color = R.color.color1;
            int icon = R.drawable.ic_rupees;
            switch (i) {
                case 0:
                    name = "Pay";
                    break;
                case 1:
                    name = "Add Money";
                    color = R.color.color2;
                    break;
                case 2:
                    name = "Money Transfer";
                    color = R.color.color3;
                    icon = R.drawable.ic_transfer_rupee;
                    break;
                case 3:
                    name = "Accept Payment";
                    color = R.color.color4;
                    break;
                case 4:
                    name = "Shopping Wallet";
                    color = R.color.color5;
                    icon = R.drawable.ic_wallet;
                    break;
                case 5:
                    name = "Loyalty Wallet";
                    color = R.color.color2;
                    icon = R.drawable.ic_wallet;
                    break;
                case 6:
                    name = "Main Wallet";
                    icon = R.drawable.ic_wallet;
                    break;
                case 7:
                    name = "Wallet Transfer";
                    color = R.color.color2;
                    icon = R.drawable.ic_wallet;
                    break;
            }

            rechargeModel.setColor(color);
            rechargeModel.setIcon(icon);
            rechargeModel.setName(name);
            bankingServiceArrayList.add(rechargeModel);
            bankingServiceAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Appends five travel tiles; for example, i = 2 gives "Flight Booking" with color3 and
     * ic_aeroplane. All five indexes match a case.
     */
    public void setTravelEntertainmentData(){

        for (int i =0;i<5; i++) {
            RechargeModel rechargeModel = new RechargeModel();
            String name = null;

            int color=0,icon=0;
            switch (i) {
                case 0:
                    name = "Bus Booking";
                    color = R.color.color1;
                    icon = R.drawable.ic_bus;
                    break;
                case 1:
                    name = "Train Booking";
                    color = R.color.color2;
                    icon = R.drawable.ic_train;
                    break;
                case 2:
                    name = "Flight Booking";
                    color = R.color.color3;
                    icon = R.drawable.ic_aeroplane;
                    break;
                case 3:
                    name = "Hotel Booking";
                    color = R.color.color4;
                    icon = R.drawable.ic_hotel;
                    break;
                case 4:
                    name = "Movie Tickets";
                    color = R.color.color5;
                    icon = R.drawable.ic_movie;
                    break;
            }

            rechargeModel.setColor(color);
            rechargeModel.setIcon(icon);
            rechargeModel.setName(name);
            travelArrayList.add(rechargeModel);
            travelEntertainmentAdapter.notifyDataSetChanged();


        }
    }

    private void getShoppingNetCall(){
        // When offline, nothing happens: no dialog, no toast, and the shopping list keeps its
        // current contents.
        if (Constant.isNetworkAvailable(HomeActivity.this)){
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss the dialog; only one of the two handlers
            // closes it.
            progressDialog.setCancelable(false);

           // A new Retrofit client is built on each call. The RxJava2 adapter lets the interface
           // return a reactive type, and Gson turns the JSON body into a ShoppingModel.
           Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // subscribeOn(io) moves the request off the main thread whatever its place in the
            // chain. observeOn(mainThread) delivers both callbacks on the UI thread, so they can
            // touch views and adapters.
            mCompositeDisposable.add(requestInterface.shoppingReport()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse,this::handleError));

        }
    }

    /**
     * The list is emptied before the status is checked. A true status replaces the strip with the
     * server's data, while a false one leaves it empty and shows the server's message as a toast.
     */
    private void handleResponse(ShoppingModel shoppingModel){
        if (progressDialog.isShowing()&&progressDialog!=null){
            progressDialog.dismiss();
        }
        shoppingArrayList.clear();
        if (shoppingModel.isStatus()){
            shoppingArrayList.addAll(shoppingModel.getData());
            shoppingHomeAdapter.notifyDataSetChanged();
        }
        else {
            shoppingHomeAdapter.notifyDataSetChanged();
            Constant.toast(HomeActivity.this,shoppingModel.getMessage());
        }
    }

    /**
     * Any failure, such as no response or a body Gson cannot parse, gives the same generic toast,
     * and the shopping list keeps whatever it held before.
     */
    private void handleError(Throwable error){
        if (progressDialog.isShowing()&&progressDialog!=null){
            progressDialog.dismiss();
        }
        Constant.toast(HomeActivity.this,"Server Error");
    }


    /**
     * While isEnable is false, onInterceptTouchEvent returns true. The RecyclerView then routes
     * the rest of each gesture to onTouchEvent, which ignores it, so scrolling and item taps are
     * blocked. The constructor sets the starting state, and setEnable switches it at runtime.
     */
    public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {

        boolean isEnable = true;

        public RecyclerViewDisabler(boolean isEnable) {
            this.isEnable = isEnable;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean isEnable) {
            this.isEnable = isEnable;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return !isEnable; // disable action if it is not enabled
        }

        /**
         * Left empty so intercepted events are simply dropped.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the pending shopping request so its handlers do not run against a
        // destroyed screen. This happens before the superclass teardown.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

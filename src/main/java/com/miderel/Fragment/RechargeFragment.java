/*
 * Shows a fixed grid of ten recharge categories together with the user's wallet balance.
 * setRechargeData fills the adapter's list locally, with no network. walletNetCall fetches the
 * balance on an IO thread and writes it into the balance TextView on the main thread. Both run
 * once in onCreateView. Swipe-to-refresh repeats only the balance request, and onDestroyView
 * cancels any request still running.
 */
package com.miderel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Adapter.RechargeAdapter;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.RechargeModel;
import com.miderel.Model.WalletDataModel;
import com.miderel.Model.WalletModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeFragment extends Fragment {

    TextView _tvWalletBalance;
    RecyclerView _rvRecharge;
    /**
     * This list is shared with the adapter by reference and refilled in place by setRechargeData.
     */
    ArrayList<RechargeModel> rechargeArrayList = new ArrayList<>();
    RechargeAdapter rechargeAdapter;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;

    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        mCompositeDisposable = new CompositeDisposable();

        _rvRecharge = (RecyclerView) view.findViewById(R.id.rv_rechargeActivity);
        // Four columns lay out the ten tiles in rows of 4, 4 and 2.
        _rvRecharge.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rechargeAdapter = new RechargeAdapter(getActivity(), rechargeArrayList);
        _rvRecharge.setAdapter(rechargeAdapter);
        _tvWalletBalance = (TextView) view.findViewById(R.id.txtWalletBalance);

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_recharge);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only the balance, because the tiles are static.
                walletNetCall();
                sw_refresh.setRefreshing(false);
            }
        });

        // This must follow the adapter's creation, because setRechargeData calls
        // notifyDataSetChanged on rechargeAdapter.
        setRechargeData();
        walletNetCall();

        return view;
    }

    /**
     * Clears first, so repeated calls do not duplicate tiles. The loop index picks each tile's
     * name, color and icon. Some values repeat: indices 1, 5 and 6 all use color2, and indices 0
     * and 1 share ic_mobile. Each index from 0 to 9 needs a case; without one the tile would get a
     * null name and 0 for color and icon.
     */
    public void setRechargeData() {
        rechargeArrayList.clear();
        for (int i = 0; i < 10; i++) {
            RechargeModel rechargeModel = new RechargeModel();
            String name = null;
            int color = 0, icon = 0;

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
            // The adapter is notified after every add, so one call triggers ten refreshes.
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Offline, nothing happens at all. Unlike the report screen, this shows the dialog without
     * checking isShowing. The stored "userid" is sent as trackid and "uid" as UID.
     */
    private void walletNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The request runs on an IO thread and results return on the main thread, where the
            // handlers update views.
            mCompositeDisposable.add(requestInterface.walletBalance(QuickStartPreferences.getString(getActivity(), "userid"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));

        }
    }

    /**
     * On success the TextView shows the main-wallet string exactly as received. On failure the
     * server's own message is toasted and the previous balance stays.
     */
    private void handleResponseWallet(WalletModel walletModel) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();

        if (walletModel.isStatus()) {
            WalletDataModel walletDataModel = walletModel.getData();
            _tvWalletBalance.setText(walletDataModel.getMainWallet());
        } else {
            Constant.toast(getActivity(), walletModel.getMessage());
        }
    }

    /**
     * The balance text is left unchanged, and only a generic message is shown.
     */
    private void handleError(Throwable t) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();

        Constant.toast(getActivity(), "Network Connection Problem");
    }

    @Override
    public void onDestroyView() {
        // Cancels pending balance requests so handleResponseWallet never writes into a destroyed
        // view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}

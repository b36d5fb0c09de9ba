/*
 * Shows the signed-in user's recharge history as a vertical list and reloads it on open and on
 * every swipe-to-refresh. getRechangeHistoryCall posts the stored "userid" and "uid" preferences
 * to the report endpoint on an IO thread. The reply comes back on the main thread, where
 * handleResponseRechargeReport refills the list that the adapter holds. One CompositeDisposable,
 * created in onCreateView and cleared in onDestroyView, tracks every pending request.
 */
package com.miderel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Adapter.RechargeDetailsAdapter;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.RechargeReportDataModel;
import com.miderel.Model.RechargeReportModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeDetailsFragment extends Fragment {

    TextView _walletBalance;
    ProgressBar _progressBar;
    RecyclerView recyclerView;
    SwipeRefreshLayout sw_refresh;
    RechargeDetailsAdapter rechargeDetailsAdapter;
    /**
     * The adapter receives this same list object, so it is always refilled in place; assigning a
     * new list would leave the adapter showing the old rows.
     */
    ArrayList<RechargeReportDataModel> rechargeReportArrayList = new ArrayList<>();
    CustomProgressDialog progressDialog;
    /**
     * Created in onCreateView before the first request, because getRechangeHistoryCall adds to it
     * and would fail if it were still null.
     */
    private CompositeDisposable mCompositeDisposable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_details, container, false);


        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_rechargeDetails_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        rechargeDetailsAdapter = new RechargeDetailsAdapter(getActivity(), rechargeReportArrayList);
        recyclerView.setAdapter(rechargeDetailsAdapter);

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_rechargeDetails);
        // Starts a new request and hides the swipe spinner at once, so the progress dialog is the
        // only loading indicator while the request runs.
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRechangeHistoryCall();
                sw_refresh.setRefreshing(false);
            }
        });

        getRechangeHistoryCall();
        return view;
    }

    /**
     * Does nothing when offline: no dialog and no toast. The isShowing check keeps overlapping
     * refreshes from opening the dialog twice. A new Retrofit instance is built on each call.
     */
    private void getRechangeHistoryCall() {

        if (Constant.isNetworkAvailable(getActivity())) {

            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // subscribeOn runs the request on an IO thread and observeOn delivers results on the
            // main thread, so both handlers can touch views.
            mCompositeDisposable.add(requestInterface.rechargeReport(QuickStartPreferences.getString(getActivity(), "userid"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRechargeReport, this::handleError));

        }
    }

    private void handleResponseRechargeReport(RechargeReportModel rechargeReportModel) {

        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();

        // Clearing before the status check means a failed reply leaves an empty list rather than
        // stale rows.
        rechargeReportArrayList.clear();
        if (rechargeReportModel.isStatus()) {
            rechargeReportArrayList.addAll(rechargeReportModel.getData());
            rechargeDetailsAdapter.notifyDataSetChanged();
        } else {
            rechargeDetailsAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), "Failed to fetch data");
        }
    }

    /**
     * Unlike a failed status, a transport error leaves the current rows on screen.
     */
    private void handleError(Throwable t) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();

        Constant.toast(getActivity(), "Network Connection Problem");
    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests so their handlers never run against a destroyed view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}

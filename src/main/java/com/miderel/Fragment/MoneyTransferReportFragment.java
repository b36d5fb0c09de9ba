/*
 * Shows the list of past money transfers. On view creation and on each swipe refresh, it fetches
 * the report for the stored "userid" and "uid" through an RxJava subscription. A successful reply
 * replaces the contents of transferReportArrayList in place and notifies the adapter. The adapter
 * holds that same list instance, so the list must be changed in place, never reassigned. A
 * progress dialog covers each request, and onDestroyView cancels any request still running.
 */
package com.miderel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Adapter.MoneyTransferReportAdapter;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.MoneyTransferReportDataModel;
import com.miderel.Model.MoneyTransferReportModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MoneyTransferReportFragment extends Fragment {
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    RecyclerView _recyclerView;
    /**
     * Created with the fragment instance rather than the view, so rows already loaded remain in it
     * if the view is rebuilt.
     */
    ArrayList<MoneyTransferReportDataModel> transferReportArrayList = new ArrayList<>();
    MoneyTransferReportAdapter moneyTransferReportAdapter;
    SwipeRefreshLayout sw_refresh;

    public MoneyTransferReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_money_transfer_report, container, false);
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        mCompositeDisposable = new CompositeDisposable();
        _recyclerView = view.findViewById(R.id.recyclerView_MoneyTransferReportFragment);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        moneyTransferReportAdapter = new MoneyTransferReportAdapter(getActivity(), transferReportArrayList);
        _recyclerView.setAdapter(moneyTransferReportAdapter);
        // Fixed size lets the RecyclerView skip re-measuring itself when notifyDataSetChanged
        // changes the item count.
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        sw_refresh = view.findViewById(R.id.sw_refresh_MoneyTransferReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMoneyTransferReportNetCall();
                // The swipe indicator is hidden at once; while the request runs, the progress
                // dialog shows loading instead.
                sw_refresh.setRefreshing(false);
            }
        });
        getMoneyTransferReportNetCall();
        return view;
    }

    private void getMoneyTransferReportNetCall() {
        // When offline, nothing is requested and the rows already shown stay.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            final Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            final RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.moneyTransferReport(QuickStartPreferences.getString(getActivity(), "userid"),
                    QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(MoneyTransferReportModel transferReportModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        if (transferReportModel.isStatus()) {
            // Clearing before addAll makes a refresh replace the rows rather than append to them.
            transferReportArrayList.clear();
            transferReportArrayList.addAll(transferReportModel.getData());
            moneyTransferReportAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(getActivity(), transferReportModel.getMessage());
        }
    }

    /**
     * Every error from the stream, including HTTP error codes, ends here with the same message,
     * and the current rows are left in place.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Network Connection Problem");
    }

    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}

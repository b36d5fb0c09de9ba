/*
 * Lists the user's add-money transactions in a RecyclerView with pull-to-refresh. The report loads
 * when the view is created and again on each swipe, through transactionReport with the stored
 * "userid" and "uid" and the literal "payu". A successful response replaces the contents of
 * transactionReportArrayList, the same list object the adapter was given, and then notifies the
 * adapter. The subscriptions live in a CompositeDisposable that is cleared in onDestroyView.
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
import com.miderel.Adapter.TransactionReportAdapter;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.AddMoneyDataModel;
import com.miderel.Model.TransactionReportDataModel;
import com.miderel.Model.TransactionReportModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddMoneyReportFragment extends Fragment {

    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;
    TransactionReportAdapter transactionReportAdapter;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    /**
     * The adapter holds this list by reference. It is changed in place so the adapter sees new
     * rows without being rebuilt.
     */
    ArrayList<TransactionReportDataModel> transactionReportArrayList = new ArrayList<>();
    ArrayList<AddMoneyDataModel> addMoneyArrayList = new ArrayList<>();

    public AddMoneyReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_add_money_report, container, false);

        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        mCompositeDisposable = new CompositeDisposable();

        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_addMoneyReportFragment);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the field list itself, so handleResponse only has to mutate that
        // list and call notifyDataSetChanged.
        transactionReportAdapter = new TransactionReportAdapter(getActivity(), transactionReportArrayList);
        _recyclerView.setAdapter(transactionReportAdapter);
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_addMoneyReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is only started here. It completes later, and the progress dialog
                // shows the loading state.
                getAddMoneyReportNetCall();
                // The swipe spinner is hidden right away, before the response arrives.
                sw_refresh.setRefreshing(false);
            }
        });

        getAddMoneyReportNetCall();

        return view;
    }


    private void getAddMoneyReportNetCall() {
        // With no network, nothing is requested and the current rows remain.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The two stored ids identify the user, and the third argument is sent unchanged.
            mCompositeDisposable.add(requestInterface.transactionReport(QuickStartPreferences.getString(getActivity(), "userid"),
                    QuickStartPreferences.getString(getActivity(), "uid"),
                    "payu")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * On success the list is cleared before addAll, so a refresh replaces the rows instead of
     * appending: 5 old rows followed by 3 returned rows leave 3. On failure the old rows stay and
     * the server message is toasted.
     */
    private void handleResponse(TransactionReportModel transactionReportModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (transactionReportModel.isStatus()) {
            transactionReportArrayList.clear();
            transactionReportArrayList.addAll(transactionReportModel.getData());
            transactionReportAdapter.notifyDataSetChanged();

        } else {
            Constant.toast(getActivity(), transactionReportModel.getMessage());
        }
    }

    /**
     * Any request failure keeps the current rows and shows a generic network toast.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Network Connection Problem");
    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests so that handleResponse no longer updates the adapter after the
        // view is destroyed.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
